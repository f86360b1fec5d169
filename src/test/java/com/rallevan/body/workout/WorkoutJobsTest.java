/*
 * Exercises the workout details screen and what follows finishing a workout, through AppDriver and
 * the WorkoutScreens helpers. Each test starts the app as a guest or a signed-in user, opens a
 * workout by id with open, acts on its views, then checks up to three places: the visible views,
 * the stored data read back by DataModel2.restoreData or held in UserData2, and the server through
 * serverProgress or AppDriver.api. Wherever work finishes asynchronously, such as image loads,
 * uploads or list fills, the test polls with AppDriver.waitUntil rather than asserting at once.
 * Only the checked helper is defined here.
 */
package com.rallevan.body.workout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.FullScreenPhotoActivity;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.ShareActivity;
import com.rallevan.body.activity.WebviewActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.dialog.CongratulationsDialog;
import com.rallevan.body.dialog.CongratulationsShareDialog;
import com.rallevan.body.dialog.RateUsDialog;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.model2.DataModel2;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.BodySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import java.util.List;
import java.util.function.Supplier;

import static com.rallevan.body.workout.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the workout screen and of what follows a finished workout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutJobsTest {


    @Test
    public void openWorkoutFromHomeShowsItsMovesMusclesAndDuration() {
        Activity main = mainAsGuest();
        ViewGroup latest = main.findViewById(R.id.latest_videos_recycler);
        // The home list fills asynchronously, so the row is waited for before it is clicked.
        AppDriver.waitUntil(() -> row(latest, "5 Min Abs Burn") != null);
        click(row(latest, "5 Min Abs Burn"));
        Activity details = AppDriver.follow(main);
        assertTrue(details instanceof WorkoutDetailsActivity);
        List<String> texts = AppDriver.visibleTexts(root(details));
        // Title, duration, both muscles, a count and a move name must all be visible; the message
        // prints everything that was.
        assertTrue(texts.toString(), texts.containsAll(List.of("5 Min Abs Burn", "5 min", "Abs", "Obliques", "1", "Crunch")));
        RecyclerView.Adapter moves = ((RecyclerView) details.findViewById(R.id.moves_recycler)).getAdapter();
        // The sample workout has three moves.
        assertEquals(3, moves.getItemCount());
        // A row that showed the last move and then shows another move draws its line again.
        RecyclerView.ViewHolder row = moves.createViewHolder(details.findViewById(R.id.moves_recycler), 0);
        // Binding the last position, then the first, into one holder checks that the adapter shows
        // the line again after hiding it for the last move.
        moves.bindViewHolder(row, 2);
        moves.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.vertical_line_view).getVisibility());

        // A challenge day's workout shows its repeats instead of the minutes.
        Activity day = open(main, "ch-7day-abs-d1-w1", true);
        texts = AppDriver.visibleTexts(root(day));
        // A challenge day shows a repeat count such as "x 3" where a plain workout would show its
        // minutes.
        assertTrue(texts.toString(), texts.contains("x 3") && !texts.contains("6 min"));

        // Started without a workout, the screen closes.
        assertTrue(AppDriver.start(new Intent(main, WorkoutDetailsActivity.class)).isFinishing());
    }

    @Test
    public void photosOnlyWorkoutShowsSlideshowAndFullScreenPhotos() {
        Activity main = mainAsGuest();
        WorkoutDetailsActivity details = open(main, "w-stretch-photos", false);
        ImageView slide = details.findViewById(R.id.thumbnail);
        // The slideshow's first image loads asynchronously.
        AppDriver.waitUntil(() -> slide.getDrawable() != null);
        assertTrue(slide.isShown());
        assertFalse(details.findViewById(R.id.activity_player_player_view).isShown());
        assertFalse(details.findViewById(R.id.play_button).isShown());

        // The play button's photo branch (the button itself is hidden for such workouts).
        details.findViewById(R.id.play_button).performClick();
        Activity photos = AppDriver.follow(details);
        assertTrue(photos.getClass().getName(), photos instanceof FullScreenPhotoActivity);
        ImageView image = photos.findViewById(R.id.image);
        AppDriver.waitUntil(() -> image.getDrawable() != null);
        click(image);
        click(photos.findViewById(R.id.btn_back));
        assertTrue(photos.isFinishing());

        // Leaving the screen ends its slideshow's timer thread.
        Supplier<Long> timerThreads = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
        // Baseline taken before a second screen starts its own slideshow timer.
        long timers = timerThreads.get();
        // A separately built instance on the same intent, so its lifecycle can be driven to
        // destroy and its timer must end with it.
        Robolectric.buildActivity(WorkoutDetailsActivity.class, details.getIntent()).setup().pause().stop().destroy();
        AppDriver.waitUntil(() -> timerThreads.get() == timers);
    }

    @Test
    public void favouriteIsSavedAndUploaded() throws Exception {
        Activity main = mainSignedIn();
        WorkoutDetailsActivity details = open(main, "w-arms-10", false);
        ImageView heart = details.findViewById(R.id.workout_like);
        click(heart);
        // getCreatedFromResId shows which resource the heart's drawable came from: the filled
        // heart.
        assertEquals(R.drawable.ic_challenges_like_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // restoreData reads the stored data, so the favourite must have been saved, not only held
        // in memory.
        assertTrue(DataModel2.restoreData().getUserData2().getFavoriteWorkouts().contains("w-arms-10"));
        // The upload is asynchronous, so the server copy is polled until it lists the workout.
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("w-arms-10"));
        // A signed-in user is not asked to sign up.
        assertNull(dialog(SignUpDialog.class));
    }

    @Test
    public void finishWorkoutSavesUploadsCongratulatesAndShares() throws Exception {
        Activity main = mainSignedIn();
        WorkoutDetailsActivity details = open(main, "w-legs-15", false);
        click(details.findViewById(R.id.finish_workout_button));
        assertFalse(details.findViewById(R.id.finish_workout_button).isShown());
        // The server keys completed workouts by this date string, which the poll below looks for.
        String today = UserData2.getDateKey(LocalDate.now());
        assertTrue(DataModel2.restoreData().getUserData2().getCompleteWorkouts(LocalDate.now()).contains("w-legs-15"));
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains(today));

        Dialog congrats = dialog(CongratulationsDialog.class);
        assertNotNull(congrats);
        LottieAnimationView confetti = congrats.findViewById(R.id.animation_view);
        // The confetti animation loads asynchronously; closing before it loads would skip that
        // path.
        AppDriver.waitUntil(() -> confetti.getComposition() != null);
        // Closing the congratulations dialog brings up the share dialog.
        click(congrats.findViewById(R.id.close_button));

        Dialog share = dialog(CongratulationsShareDialog.class);
        assertNotNull(share);
        click(share.findViewById(R.id.action_button));
        // The share screen is started for a result and carries the finished workout's id.
        Intent started = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("w-legs-15", started.getStringExtra("workout_id"));
        assertTrue(details.isFinishing());

        // Opened again the same day, it can no longer be finished.
        assertFalse(open(main, "w-legs-15", false).findViewById(R.id.finish_workout_button).isShown());
    }

    @Test
    public void ratingIsSentAndItsAverageShowsAfterTheNextStatisticsLoad() throws Exception {
        Activity main = mainSignedIn();
        WorkoutDetailsActivity details = open(main, "w-total-20", false);
        click(details.findViewById(R.id.finish_workout_button));
        Dialog congrats = dialog(CongratulationsDialog.class);
        // This user rates 3 and chooses difficulty 2.
        click(congrats.findViewById(R.id.rate_button_3));
        click(congrats.findViewById(R.id.difficulty_button_2));
        click(congrats.findViewById(R.id.close_button));
        // With a second vote of 5 and 3, averages are (3+5)/2 = 4.0 and (2+3)/2 = 2.5, the figures
        // the statistics poll expects.
        voteAsAnotherUser("w-total-20", 5, 3);
        AppDriver.waitUntil(() -> AppDriver.api("GET", "statistic/workout", null, null).toString().contains("{\"workoutId\":\"w-total-20\",\"rating\":4.0,\"complexity\":2.5}"));

        // Starting the main screen again reloads statistics, which brings in the new averages.
        AppDriver.start(new Intent(main, MainActivity.class));
        AppDriver.waitUntil(() -> BodyApplication.getInstance().getModel2().getStatistic("w-total-20") != null);
        Activity again = open(main, "w-total-20", false);
        assertTrue(again.findViewById(R.id.users_difficulty_container).isShown());
        // An average of 4.0 lights the first four of five rating buttons.
        assertEquals(List.of(true, true, true, true, false), checked(again, R.id.rate_button_1, R.id.rate_button_2,
                R.id.rate_button_3, R.id.rate_button_4, R.id.rate_button_5));
        // An average of 2.5 lights all three difficulty buttons.
        assertEquals(List.of(true, true, true), checked(again, R.id.difficulty_button_1, R.id.difficulty_button_2, R.id.difficulty_button_3));
    }

    @Test
    public void rateUsAfterASecondDayOpensTheFeedbackForm() throws Exception {
        Activity main = mainSignedIn();
        // Two earlier days with a finished workout make this finish the moment to ask.
        BodyApplication.getInstance().getModel2().getUserData2().addCompleteWorkout(LocalDate.now().minusDays(2), "w-abs-5");
        BodyApplication.getInstance().getModel2().getUserData2().addCompleteWorkout(LocalDate.now().minusDays(1), "w-abs-5");
        WorkoutDetailsActivity details = open(main, "w-warmup-5", false);
        click(details.findViewById(R.id.finish_workout_button));
        click(dialog(CongratulationsDialog.class).findViewById(R.id.close_button));

        Dialog rateUs = dialog(RateUsDialog.class);
        assertNotNull(rateUs);
        // Showing the dialog is recorded at once, before the user answers it.
        assertTrue(BodySharedPreferences.getInstance().isRateUsShown());
        // Disliking opens the feedback form in a web view and marks the app as rated.
        click(rateUs.findViewById(R.id.btn_not_like));
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(BodySharedPreferences.getInstance().isRateUsRated());
        assertTrue(details.isFinishing());
    }

    @Test
    public void favouritesListsShowWorkoutsAndChallengesAndUnfavouriteInPlace() throws Exception {
        Activity main = mainSignedIn();
        UserData2 data = BodyApplication.getInstance().getModel2().getUserData2();
        data.addFavoriteWorkout("w-abs-5");
        data.addFavoriteWorkout("w-legs-15");
        data.addFavoriteChallenge("2c85c857-22de-43f3-a698-9fc729da19b4");

        // Opens a list from the profile badge and returns its recycler view.
        ViewGroup list = fromProfile(main, R.id.favorite_videos_badge, R.id.workouts_recycler);
        AppDriver.waitUntil(() -> list.getChildCount() == 2);
        // The row's like icon unfavourites the workout, which leaves the list without reopening
        // the screen.
        click(row(list, "5 Min Abs Burn").findViewById(R.id.challenge_like));
        AppDriver.waitUntil(() -> row(list, "5 Min Abs Burn") == null);
        assertNotNull(row(list, "15 Min Legs & Butt"));
        assertEquals(List.of("w-legs-15"), data.getFavoriteWorkouts());
        // The server's copy must shrink to the one remaining workout.
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("\"favoriteWorkouts\":[\"w-legs-15\"]"));

        // Back returns to the profile so the challenges badge can be used.
        click(main.findViewById(R.id.back));
        ViewGroup challenges = fromProfile(main, R.id.favorite_challenges_badge, R.id.challenges_recycler);
        AppDriver.waitUntil(() -> row(challenges, "Abs Kickstart") != null);
    }

    @Test
    public void completedListGroupsWorkoutsByTime() {
        Activity main = mainAsGuest();
        UserData2 data = BodyApplication.getInstance().getModel2().getUserData2();
        data.addCompleteWorkout(LocalDate.now(), "w-abs-5");
        data.addCompleteWorkout(LocalDate.now().minusDays(1), "w-arms-10");
        ViewGroup list = fromProfile(main, R.id.complete_workouts_badge, R.id.workouts_recycler);
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        // Rows are grouped under one day header each, with the count in brackets, newest day
        // first.
        assertEquals(List.of("Today (1)", "5 Min Abs Burn", "Yesterday (1)", "10 Min Toned Arms"), allRows(list));
        // One item decoration on the list.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) list).getItemDecorationCount());
    }

    /**
     * Returns each ToggleButton's checked state in the order of the given ids; an id that is not a
     * ToggleButton fails the cast.
     */
    private static List<Boolean> checked(Activity activity, int... ids) {
        List<Boolean> states = new java.util.ArrayList<>();
        for (int id : ids) {
            states.add(((ToggleButton) activity.findViewById(id)).isChecked());
        }
        return states;
    }
}
