/*
 * Drives the workout screens under Robolectric and checks what the app saves, uploads and shows.
 * Each test enters through mainSignedIn (a user registered under a random name, whose token the
 * app then holds) or mainAsGuest. It then opens WorkoutDetailsActivity or a profile list with the
 * WorkoutScreens helpers and clicks views. Each click runs the main looper's due work before the
 * next step. Uploads are checked by polling serverProgress with AppDriver.waitUntil, while guest
 * tests check only local UserData2, drawables and dialogs.
 */
package com.rallevan.body.workout;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.dialog.CongratulationsDialog;
import com.rallevan.body.dialog.CongratulationsShareDialog;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.model2.DataModel2;
import com.rallevan.body.model2.UserData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.List;

import static com.rallevan.body.workout.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the workout jobs rest on: upload body, favourite toggling, the guest prompts, completed groups. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRulesTest {


    @Test
    public void finishUploadsTheWholeProgress() throws Exception {
        Activity main = mainSignedIn();
        WorkoutDetailsActivity details = open(main, "w-cardio-30", false);
        // Liking before finishing means the same upload carries w-cardio-30 both as a favourite
        // and as a completion.
        click(details.findViewById(R.id.workout_like));
        click(details.findViewById(R.id.finish_workout_button));
        // String.valueOf turns a null progress (nothing uploaded yet) into "null", so the poll
        // keeps waiting instead of failing until an entry object appears in completedWorkouts.
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("completedWorkouts\":[{"));
        // JsonObject equality compares every member, so an extra or missing key, another version
        // or a nonzero counter fails the test; the date key is built for today, so the upload and
        // this check must fall on the same day.
        JsonObject expected = JsonParser.parseString("{\"completedWorkouts\":[{\"workouts\":[\"w-cardio-30\"],\"calendarProgress\":0,"
                + "\"challengeProgress\":0,\"workoutProgress\":0,\"date\":\"" + UserData2.getDateKey(LocalDate.now()) + "\"}],"
                + "\"startedChallenges\":[],\"favoriteChallenges\":[],\"favoriteWorkouts\":[\"w-cardio-30\"],\"startedPrograms\":[],\"version\":1}")
                .getAsJsonObject();
        assertEquals(expected, serverProgress());
    }

    @Test
    public void favouriteTogglesBothWaysOnDetailsAndInTheList() throws Exception {
        Activity main = mainSignedIn();
        UserData2 data = BodyApplication.getInstance().getModel2().getUserData2();
        // Added straight to the model, so the favourites list must show the row without any click.
        data.addFavoriteWorkout("w-arms-10");
        // fromProfile may return on the empty state before the row is bound, hence the further
        // wait for the row itself.
        ViewGroup list = fromProfile(main, R.id.favorite_videos_badge, R.id.workouts_recycler);
        AppDriver.waitUntil(() -> row(list, "10 Min Toned Arms") != null);
        click(row(list, "10 Min Toned Arms"));
        // Picks up the details activity that the row's click started, so the list's own way of
        // opening a workout is what is tested.
        Activity details = AppDriver.follow(main);

        ImageView heart = details.findViewById(R.id.workout_like);
        // The workout starts as a favourite, so this first click removes it, both on the heart and
        // in what DataModel2.restoreData returns.
        click(heart);
        assertEquals(R.drawable.ic_challenges_like_transparent, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(DataModel2.restoreData().getUserData2().getFavoriteWorkouts().contains("w-arms-10"));
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("\"favoriteWorkouts\":[]"));
        click(heart);
        assertEquals(R.drawable.ic_challenges_like_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Each upload is awaited, so that none overtakes the next.
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("\"favoriteWorkouts\":[\"w-arms-10\"]"));
        // Three clicks in all (remove, add, remove) leave it out again.
        click(heart);
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("\"favoriteWorkouts\":[]"));
        details.finish();

        // Back on the list the row is still there; its heart favourites the workout again.
        click(row(list, "10 Min Toned Arms").findViewById(R.id.challenge_like));
        // List.of equality also fails on a duplicate or leftover id, so this proves the list heart
        // added it exactly once.
        assertEquals(List.of("w-arms-10"), DataModel2.restoreData().getUserData2().getFavoriteWorkouts());
        AppDriver.waitUntil(() -> String.valueOf(serverProgress()).contains("\"favoriteWorkouts\":[\"w-arms-10\"]"));
    }

    @Test
    public void guestFavouritePromptsSignUpAtMostOnceADay() {
        Activity main = mainAsGuest();
        WorkoutDetailsActivity details = open(main, "w-warmup-5", false);
        // The first like as a guest prompts sign-up; skip dismisses it, so dialog() no longer
        // returns it.
        click(details.findViewById(R.id.workout_like));
        Dialog prompt = dialog(SignUpDialog.class);
        assertNotNull(prompt);
        click(prompt.findViewById(R.id.skip));

        click(details.findViewById(R.id.workout_like));
        click(details.findViewById(R.id.workout_like));
        // dialog() returns only a SignUpDialog still showing, so null means neither later like
        // opened a new one.
        assertNull(dialog(SignUpDialog.class));
        // Three clicks (add, remove, add) leave it a favourite, so the prompted click toggled it
        // as well.
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().isWorkoutExistInFavourites("w-warmup-5"));

        // 25 * 60 * 60 * 1000 = 90,000,000 ms, which is 25 hours, more than a day, so the next
        // like prompts again.
        BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        click(details.findViewById(R.id.workout_like));
        assertNotNull(dialog(SignUpDialog.class));
    }

    @Test
    public void guestFinishPromptsSignUpUntilSkippedThenOffersShare() {
        Activity main = mainAsGuest();
        WorkoutDetailsActivity details = open(main, "w-abs-5", false);
        click(details.findViewById(R.id.finish_workout_button));
        // Closing the congratulations is what brings up the guest's sign-up prompt.
        click(dialog(CongratulationsDialog.class).findViewById(R.id.close_button));
        Dialog prompt = dialog(SignUpDialog.class);
        assertNotNull(prompt);
        click(prompt.findViewById(R.id.skip));
        // After skip, this details screen no longer shows its finish button.
        assertFalse(details.findViewById(R.id.finish_workout_button).isShown());

        details = open(main, "w-arms-10", false);
        click(details.findViewById(R.id.finish_workout_button));
        click(dialog(CongratulationsDialog.class).findViewById(R.id.close_button));
        // With sign-up skipped once, the next finish on a new details screen leads to the share
        // dialog.
        assertNotNull(dialog(CongratulationsShareDialog.class));
    }

    @Test
    public void completedWorkoutsAreGroupedNewestFirstWithCounts() {
        Activity main = mainAsGuest();
        UserData2 data = BodyApplication.getInstance().getModel2().getUserData2();
        LocalDate today = LocalDate.now();
        // Added out of date order, with two on today, so the list has to group and sort rather
        // than keep insertion order.
        data.addCompleteWorkout(today.minusDays(120), "w-warmup-5");
        data.addCompleteWorkout(today, "w-abs-5");
        data.addCompleteWorkout(today.minusDays(60), "w-legs-15");
        data.addCompleteWorkout(today, "w-arms-10");
        data.addCompleteWorkout(today.minusDays(1), "w-total-20");
        ViewGroup list = fromProfile(main, R.id.complete_workouts_badge, R.id.workouts_recycler);
        // allRows binds every adapter position into a new holder, so rows off screen are counted
        // too.
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        // Groups older than yesterday are headed by month and year in this pattern, in the default
        // locale, followed by the count.
        DateTimeFormatter month = DateTimeFormatter.ofPattern("LLLL yyyy");
        // Headers come newest first, each followed by its workouts; 60 and 120 days ago always
        // fall in different months, and inside Today abs comes before arms, the order they were
        // added.
        assertEquals(List.of("Today (2)", "5 Min Abs Burn", "10 Min Toned Arms", "Yesterday (1)", "20 Min Total Body",
                today.minusDays(60).format(month) + " (1)", "15 Min Legs & Butt", today.minusDays(120).format(month) + " (1)", "5 Min Warm Up"),
                allRows(list));
    }
}
