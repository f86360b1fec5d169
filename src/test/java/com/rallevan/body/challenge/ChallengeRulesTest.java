/*
 * Robolectric tests of the rules behind challenges and programs, driven through the shared steps
 * in ChallengeScreens. Each test loads content and seeds a UserData2 record, which signedIn
 * uploads to the server before logging in through the app. The test then opens challenge or
 * program details and checks what the screen shows, starts or stores. The tests cover the cap on
 * running challenges and programs, how challenge and program days map onto calendar dates, and the
 * premium gate on starting and printing. They also cover restoring progress from the login reply,
 * and round-tripping the started records and the older UserData through a Parcel.
 */
package com.rallevan.body.challenge;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.UserData;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model2.UserData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import static com.rallevan.body.challenge.ChallengeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the challenge and program jobs rest on: limits, day arithmetic, the premium gate, restore at login. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {


    @Test
    public void atMostFiveChallengesAndOneProgramRun() throws Exception {
        loadContent();
        UserData2 progress = new UserData2();
        // Three Butt Lift runs started today; with the two ARMS entries below they make five
        // counted challenges.
        for (int i = 0; i < 3; i++) startedDaysAgo(progress, BUTT, 0);
        // scheduled for a later start date: counts; ended ten days ago: does not
        for (int i = 0; i < 2; i++) {
            // These start times come from the challenge's own getStartDate at local midnight
            // rather than from daysAgo.
            progress.getStartedChallenges().add(new UserData2.ChallengeStartedData(challenge(ARMS),
                    challenge(ARMS).getStartDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        startedDaysAgo(progress, ABS, 10);
        // Tone Up started today fills the program slot that the last part of the test checks.
        progress.getStartedPrograms().add(new UserData2.ProgramStartedData(program(TONE), daysAgo(0)));
        MainActivity a = signedIn(progress);

        openChallenge(a, "Abs Kickstart");
        // With five counted runs a sixth is refused: the start button is hidden and the days_left
        // field carries the limit message.
        assertFalse(shown(a, R.id.start_challenge));
        assertEquals("You can run at most 5 challenges at a time", text(a, R.id.days_left));

        // Stopping one Butt Lift run and confirming the dialog drops the count to four, so Abs
        // Kickstart can be started again.
        openChallenge(a, "Butt Lift");
        click(a.findViewById(R.id.stop_challenge));
        confirm();
        openChallenge(a, "Abs Kickstart");
        assertTrue(shown(a, R.id.start_challenge));
        assertFalse(shown(a, R.id.layout_cant_start_challenge));

        // Premium is set so the program screen reaches the running-program check rather than the
        // subscribe gate seen in the premium test.
        BodyApplication.getInstance().getModel2().getUser().setServerPremium(true);
        openProgram(a, "Bootcamp");
        assertFalse(shown(a, R.id.start_program));
        // The wait is reported as 4 days, with Tone Up started today as the running program, and
        // the message names the program being opened.
        assertEquals("Another program is running: 4 days left before you can start Bootcamp", text(a, R.id.days_left));
    }

    @Test
    public void startedChallengeMapsDaysToDatesAndChecksOnlyItsOwnWorkouts() throws Exception {
        loadContent();
        UserData2 progress = new UserData2();
        // Abs Kickstart started yesterday, so its day 1 falls on yesterday and its day 3 on
        // tomorrow.
        startedDaysAgo(progress, ABS, 1);
        // another running challenge, its first day done: must not tick Abs Kickstart's first day
        startedDaysAgo(progress, BUTT, 1);
        done(progress, LocalDate.now().minusDays(1), "ch-butt-lift-d1-w1");
        progress.getStartedPrograms().add(new UserData2.ProgramStartedData(program(TONE), daysAgo(2)));
        // Tone Up started two days ago, with its day 1 workout done on that date.
        done(progress, LocalDate.now().minusDays(2), "pr-21-tone-d1-w1");
        MainActivity a = signedIn(progress);

        openChallenge(a, "Abs Kickstart");
        // The planned span runs from the start date yesterday to tomorrow, three days in all, each
        // shown as short month and day.
        assertEquals(month(LocalDate.now().minusDays(1)) + " – " + month(LocalDate.now().plusDays(1)), text(a, R.id.challenge_planned_duration));
        RecyclerView strip = a.findViewById(R.id.rv_challenge_day);
        // The only completion yesterday has a Butt Lift workout id, so Abs Kickstart's first day
        // must show no tick.
        assertFalse(strip.getChildAt(0).findViewById(R.id.iv_completed_day_indicator).isShown());

        click(strip.getChildAt(0).findViewById(R.id.day_container));
        assertEquals("Exercises for Day 1", text(a, R.id.current_day));
        click(((RecyclerView) a.findViewById(R.id.recyclerview_workouts)).getChildAt(0));
        // Opening a workout from day 1 passes that day's date, yesterday, to the started screen
        // under ARGS_USER_SELECTED_DATE.
        assertEquals(LocalDate.now().minusDays(1), nextStarted().getSerializableExtra("ARGS_USER_SELECTED_DATE"));

        // a day still ahead shows its workouts but does not open them
        click(strip.getChildAt(2).findViewById(R.id.day_container));
        assertEquals("Exercises for Day 3", text(a, R.id.current_day));
        click(((RecyclerView) a.findViewById(R.id.recyclerview_workouts)).getChildAt(0));
        // No activity is started for a workout on a future day.
        assertNull(nextStarted());

        // program: day 1 done, day 2 passed undone, day 3 is today; 1 of 4 workouts
        openProgram(a, "Tone Up");
        assertEquals("1", text(a, R.id.completed_workouts_value));
        assertEquals("1", text(a, R.id.missed_workouts_value));
        // Progress is completed over total as a percentage: 1 of 4 workouts gives 25.
        assertEquals("25", text(a, R.id.program_progress_value));
        assertEquals(month(LocalDate.now().minusDays(2)), text(a, R.id.program_start_value));
        // Four days from a start two days ago end tomorrow.
        assertEquals(month(LocalDate.now().plusDays(1)), text(a, R.id.program_end_value));
    }

    @Test
    public void premiumContentIsGatedUntilTestCodeSetsPaid() throws Exception {
        loadContent();
        ContentChallenge butt = challenge(BUTT);
        // Butt Lift's shared content object is changed in place, its three days becoming six. That
        // lets the test tell the three headers a non-premium user sees from the six a premium user
        // sees.
        butt.getDays().addAll(new ArrayList<>(butt.getDays()));
        // With null progress nothing is uploaded, so the new user starts with no challenge record.
        MainActivity a = signedIn(null);

        openChallenge(a, "Butt Lift");
        assertTrue(shown(a, R.id.layout_subscribe));
        assertFalse(shown(a, R.id.start_challenge));
        assertEquals(3, dayHeaders(a));
        click(a.findViewById(R.id.challenge_print_button));
        // For a non-premium user, printing starts no activity and opens a subscription dialog
        // instead.
        assertNull(nextStarted());
        assertEquals(1, subscriptionDialogs());

        openProgram(a, "Bootcamp");
        assertTrue(shown(a, R.id.layout_subscribe));
        assertFalse(shown(a, R.id.start_program));
        click(a.findViewById(R.id.btn_action));
        // The helper counts dialogs still showing, so 2 means the first offer stayed open while
        // the second appeared.
        assertEquals(2, subscriptionDialogs());
        // billing answers unpaid: the app never makes the user premium by itself
        assertFalse(BodyApplication.getInstance().getModel2().isPremium());

        // Server premium alone lifts the gate here, without any billing answer.
        BodyApplication.getInstance().getModel2().getUser().setServerPremium(true);
        openChallenge(a, "Butt Lift");
        assertFalse(shown(a, R.id.layout_subscribe));
        assertEquals(6, dayHeaders(a));
        click(a.findViewById(R.id.challenge_print_button));
        Intent print = nextStarted();
        assertEquals(PrintPreviewActivity.class.getName(), print.getComponent().getClassName());

        // a premium user who starts a challenge is taken to the calendar
        click(a.findViewById(R.id.start_challenge));
        assertEquals(R.id.nav_calendar, ((BottomNavigationView) a.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
        // Starting adds the run to the model's UserData2; it is entry 0 because this user began
        // with no runs.
        assertEquals(BUTT, BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges().get(0).getChallengeId());
    }

    @Test
    public void progressIsRestoredFromTheLoginReply() throws Exception {
        loadContent();
        UserData2 progress = new UserData2();
        startedDaysAgo(progress, ABS, 0);
        progress.getFavoriteChallenges().add(ABS);
        MainActivity a = signedIn(progress);
        RecyclerView list = openTab(a, "Challenges", R.id.challenges_recycler);
        // The started badge on the list row shows that the uploaded run was restored into the
        // model at login.
        assertTrue(row(list, "Abs Kickstart").findViewById(R.id.challenge_started_badge).isShown());
        // The favourite uploaded with the record is restored as well.
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().isChallengesExistInFavourites(ABS));

        // a record holding only a started program is progress too
        UserData2 onlyProgram = new UserData2();
        onlyProgram.getStartedPrograms().add(new UserData2.ProgramStartedData(program(TONE), daysAgo(0)));
        a = signedIn(onlyProgram);
        openProgram(a, "Tone Up");
        assertTrue(shown(a, R.id.program_started_container));
        // getCurrentProgramInProgress returns the restored Tone Up run of the second user.
        assertEquals(TONE, BodyApplication.getInstance().getModel2().getUserData2().getCurrentProgramInProgress().getProgramId());
    }

    /** Started records and the old progress keep their challenge, program, days and completions through a parcel. */
    @Test
    public void progressSurvivesAParcel() throws Exception {
        loadContent();
        UserData2.ChallengeStartedData challenge = parcelled(new UserData2.ChallengeStartedData(challenge(ABS), daysAgo(1)), UserData2.ChallengeStartedData.CREATOR);
        assertEquals(challenge(ABS), challenge.getChallenge());
        // Started a day ago, today still falls within the challenge's days, so the start time
        // survived the parcel.
        assertTrue(challenge.isDayInChallenge(LocalDate.now()));
        UserData2.ProgramStartedData program = parcelled(new UserData2.ProgramStartedData(program(TONE), daysAgo(1)), UserData2.ProgramStartedData.CREATOR);
        assertEquals(program(TONE), program.getProgram());
        assertTrue(program.isDayInProgram(LocalDate.now()));

        UserData old = new UserData();
        old.getStartedChallenges().add(new UserData.ChallengeStartedData(challenge(ABS), daysAgo(1)));
        // The older model keys completions by the Gson JSON of the date and holds workout objects,
        // here the first workout of Abs Kickstart's first day.
        old.getCompleteWorkoutsMap().put(new Gson().toJson(LocalDate.now(), LocalDate.class), new LinkedHashSet<>(List.of(challenge(ABS).getDays().get(0).getWorkouts().get(0))));
        old = parcelled(old, UserData.CREATOR);
        assertTrue(old.isChallengeStartedAndOngoing(challenge(ABS)));
        assertTrue(old.isWorkoutComplete(challenge(ABS).getDays().get(0).getWorkouts().get(0)));
    }

    /**
     * Writes the value into a fresh Parcel and rewinds to position 0 so the creator reads from the
     * start, then rebuilds the object. Without the rewind the read would begin after the written
     * data.
     */
    static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
