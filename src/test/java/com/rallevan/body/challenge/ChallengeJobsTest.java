/*
 * Challenge and program jobs are driven end to end through MainActivity using helpers imported
 * from ChallengeScreens. Every test calls loadContent before signedIn, which takes either no
 * progress or a UserData2 built in the test. The tests then open tabs or details, tap, settle
 * pending work and confirm dialogs. Assertions read the views shown, BodyApplication's local
 * UserData2 and the JSON returned by serverProgress. The stop test builds a second MainActivity
 * after signing in and works on that one so it can pause and resume it.
 */
package com.rallevan.body.challenge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.LocalDate;

import java.util.List;

import static com.rallevan.body.challenge.ChallengeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per challenge and program job, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {


    @Test
    public void listShowsVisibleChallengesWithTheirMarks() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        RecyclerView list = openTab(a, "Challenges", R.id.challenges_recycler);

        // The list holds exactly three challenges; the badge assertions below pin the featured,
        // premium and time-limited marks on specific rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View abs = row(list, "Abs Kickstart");
        View butt = row(list, "Butt Lift");
        View arms = row(list, "Arm Challenge");
        assertTrue(abs.findViewById(R.id.workout_featured_badge).isShown());
        assertFalse(abs.findViewById(R.id.workout_premium_badge).isShown());
        assertFalse(abs.findViewById(R.id.challenge_started_badge).isShown());
        assertTrue(butt.findViewById(R.id.workout_premium_badge).isShown());
        assertTrue(arms.findViewById(R.id.time_limited_challenge_countdown_container).isShown());
        String countdown = ((TextView) arms.findViewById(R.id.time_limited_challenge_countdown_text)).getText().toString();
        // The regex accepts only a remaining time of two or three days followed by hours, minutes
        // and seconds, for example "2d 5h 3m 9s".
        assertTrue(countdown, countdown.matches("[23]d \\d+h \\d+m \\d+s"));

        // before its start date the time-limited challenge does not open
        click(arms);
        assertTrue(shown(a, R.id.challenges_recycler));

        // once the list is left, its countdowns stop
        nav(a, R.id.nav_home);
        TextView left = arms.findViewById(R.id.time_limited_challenge_countdown_text);
        String shownWhenLeft = left.getText().toString();
        // The test sleeps just over a second of real time and then settles; any countdown still
        // ticking would have changed its seconds, so equal text means it stopped.
        Thread.sleep(1100);
        settle();
        assertEquals(shownWhenLeft, left.getText().toString());
    }

    @Test
    public void openChallengeShowsWhatWhyDatesAndDays() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        openChallenge(a, "Abs Kickstart");

        List<String> texts = AppDriver.visibleTexts(container(a));
        assertTrue(texts.toString(), texts.contains("What: A short core challenge"));
        assertTrue(texts.contains("Why: build the habit."));
        assertTrue(texts.contains("3 days, one short workout a day"));
        // The planned duration spans today to two days ahead, which for the three-day challenge is
        // its first and last day.
        assertEquals(month(LocalDate.now()) + " – " + month(LocalDate.now().plusDays(2)), text(a, R.id.challenge_planned_duration));
        assertEquals(3, dayHeaders(a));
        assertTrue(shown(a, R.id.start_challenge));
        assertEquals("Start today", text(a, R.id.start_challenge));
    }

    @Test
    public void startedChallengeIsMarkedStartedAndUploaded() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        openChallenge(a, "Abs Kickstart");
        click(a.findViewById(R.id.start_challenge));

        // After the challenge starts, the list shows its started badge, the bottom navigation has
        // moved to workouts, and the uploaded progress names the challenge.
        RecyclerView list = openTab(a, "Challenges", R.id.challenges_recycler);
        assertTrue(row(list, "Abs Kickstart").findViewById(R.id.challenge_started_badge).isShown());
        assertEquals(R.id.nav_workouts, ((BottomNavigationView) a.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
        assertTrue(serverProgress().toString().contains(ABS));
    }

    @Test
    public void startedChallengeShowsProgressDayStripAndOpensTodaysWorkout() throws Exception {
        loadContent();
        UserData2 progress = new UserData2();
        // Starting one day ago with the day-1 workout done yesterday puts the user on day 2; one
        // of three days is 33%.
        startedDaysAgo(progress, ABS, 1);
        done(progress, LocalDate.now().minusDays(1), "ch-7day-abs-d1-w1");
        MainActivity a = signedIn(progress);
        openChallenge(a, "Abs Kickstart");

        assertEquals("Exercises for Day 2", text(a, R.id.current_day));
        assertEquals("You completed 33% of Abs Kickstart", text(a, R.id.text_progress));
        RecyclerView strip = a.findViewById(R.id.rv_challenge_day);
        // The day strip has three items: the first is marked done, and the second reads "Today"
        // without the done mark.
        assertEquals(3, strip.getChildCount());
        assertTrue(strip.getChildAt(0).findViewById(R.id.iv_completed_day_indicator).isShown());
        assertEquals("Today", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_hardcode_day)).getText().toString());
        assertFalse(strip.getChildAt(1).findViewById(R.id.iv_completed_day_indicator).isShown());

        // The first workout row opens WorkoutDetailsActivity for the day-2 workout.
        click(((RecyclerView) a.findViewById(R.id.recyclerview_workouts)).getChildAt(0));
        Intent details = nextStarted();
        assertEquals(WorkoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ch-7day-abs-d2-w1", ((ContentWorkout) details.getParcelableExtra("ARGS_WORKOUT")).getId());
    }

    @Test
    public void stoppedChallengeStaysStoppedOnReturn() throws Exception {
        loadContent();
        UserData2 progress = new UserData2();
        startedDaysAgo(progress, ABS, 0);
        signedIn(progress);
        // A fresh MainActivity is built and set up after signing in, and this one is driven so
        // that it can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity a = main.get();
        openChallenge(a, "Abs Kickstart");
        assertFalse(shown(a, R.id.btn_back));

        // Stop first shows the confirm layout; only after confirm does the start button return and
        // the local started list empty.
        click(a.findViewById(R.id.stop_challenge));
        assertTrue(shown(a, R.id.layout_challenge_day));
        confirm();
        assertTrue(shown(a, R.id.start_challenge));
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges().isEmpty());

        // After pause and resume the start button stays and the uploaded progress no longer names
        // the challenge, so the stop persisted.
        main.pause().resume();
        settle();
        assertTrue(shown(a, R.id.btn_back));
        assertTrue(shown(a, R.id.start_challenge));
        assertFalse(serverProgress().toString().contains(ABS));
    }

    @Test
    public void favouriteChallengeFromTheList() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        RecyclerView list = openTab(a, "Challenges", R.id.challenges_recycler);
        ImageView heart = row(list, "Abs Kickstart").findViewById(R.id.challenge_like);

        // Each tap toggles the heart: the first sets the full drawable and adds the id to
        // favoriteChallenges in the uploaded progress, and the second restores the empty heart and
        // empties the local favourites.
        click(heart);
        assertEquals(R.drawable.ic_challenges_like_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(serverProgress().getAsJsonArray("favoriteChallenges").toString().contains(ABS));

        click(heart);
        assertEquals(R.drawable.ic_challenges_like_transparent, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().getFavoriteChallenges().isEmpty());
    }

    @Test
    public void programStartedFromTabGoesToCalendarAndStopsFromHome() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        openProgram(a, "Tone Up");
        click(a.findViewById(R.id.start_program));

        // A just-started program shows zero completed, missed and progress, with an end date three
        // days ahead, and its id appears in the uploaded startedPrograms.
        assertTrue(shown(a, R.id.program_started_container));
        assertEquals("0", text(a, R.id.completed_workouts_value));
        assertEquals("0", text(a, R.id.missed_workouts_value));
        assertEquals("0", text(a, R.id.program_progress_value));
        assertEquals(month(LocalDate.now().plusDays(3)), text(a, R.id.program_end_value));
        assertTrue(serverProgress().getAsJsonArray("startedPrograms").toString().contains(TONE));

        // Going to content selects the calendar tab without raising any subscription dialog for
        // this program.
        click(a.findViewById(R.id.go_to_content_button));
        assertEquals(R.id.nav_calendar, ((BottomNavigationView) a.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
        assertEquals(0, subscriptionDialogs());

        nav(a, R.id.nav_home);
        // From home, the program card reopens the started program, where stop followed by confirm
        // clears the local started programs.
        click(a.findViewById(R.id.new_challenge_container));
        assertTrue(shown(a, R.id.program_started_container));
        assertEquals("Stop program", text(a, R.id.stop_program));
        click(a.findViewById(R.id.stop_program));
        confirm();
        assertTrue(shown(a, R.id.start_program));
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().getStartedPrograms().isEmpty());
    }

    @Test
    public void printChallengePlanOpensPrintPreview() throws Exception {
        loadContent();
        MainActivity a = signedIn(null);
        openChallenge(a, "Abs Kickstart");
        click(a.findViewById(R.id.challenge_print_button));

        // The print intent carries the challenge's own print picture as image_url and "Challenge
        // plan" as ARGS_TITLE.
        Intent print = nextStarted();
        assertEquals(PrintPreviewActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(challenge(ABS).getPrintPicture(), print.getStringExtra("image_url"));
        assertEquals("Challenge plan", print.getStringExtra("ARGS_TITLE"));
    }
}
