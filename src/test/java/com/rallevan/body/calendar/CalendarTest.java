/*
 * Robolectric tests of the calendar tab: the day grid icons and lines, the day's workout list,
 * picking days and months, sharing and printing, plus the print buttons on the program and
 * challenge details. Each test opens the main screen as a guest, sets the premium flag and the
 * UserData2 progress directly, and then opens the calendar tab, so the screen is built from that
 * state. When state changes later, the tab is opened again (see the unpaid and sharing tests). Day
 * cells are found by their CalendarDay tag and icons are compared by drawable constant state
 * through the Screens helpers. A class-level property turns off the fake media provider for every
 * test and is cleared afterwards.
 */
package com.rallevan.body.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.activity.ShareActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.fragment.ChallengeDetailsFragment;
import com.rallevan.body.model.Content;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.io.File;

import static com.rallevan.body.calendar.Screens.cell;
import static com.rallevan.body.calendar.Screens.click;
import static com.rallevan.body.calendar.Screens.openMainAsGuest;
import static com.rallevan.body.calendar.Screens.setPaid;
import static com.rallevan.body.calendar.Screens.shownDialog;
import static com.rallevan.body.calendar.Screens.shows;
import static com.rallevan.body.calendar.Screens.tab;
import static com.rallevan.body.calendar.Screens.userData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * These content ids are looked up with getProgram and getChallenge, so every test relies on
     * them being present in the loaded content.
     */
    static final String TONE_UP = "c7d631ce-b010-40b2-8cc4-3f20d1d8a651";
    static final String BOOTCAMP = "7633410d-f107-4034-9c0c-0da1c74f71df";
    static final String ABS = "2c85c857-22de-43f3-a698-9fc729da19b4";
    static final String BUTT_LIFT = "6f8caffa-380b-486b-b8e0-33cc8a3433db";
    /**
     * TODAY is fixed once when the class loads, and the date checks that could cross into another
     * month are skipped when they would.
     */
    static final LocalDate TODAY = LocalDate.now();

    @BeforeClass
    public static void standIns() throws Exception {
        // Robolectric's fake MediaProvider rejects _data as for scoped storage; this app targets 28,
        // where Android's MediaProvider takes _data from a legacy writer: run with no media provider.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    /**
     * The property is cleared so that later test classes in the same JVM get Robolectric's default
     * media provider back.
     */
    @AfterClass
    public static void mediaProvider() {
        System.clearProperty("robolectric.installFakeMediaProvider");
    }

    static Content content() {
        return BodyApplication.getInstance().getContent();
    }

    /**
     * The result is one hour past local midnight of the shifted date; for example, -30 gives 01:00
     * on the day thirty days before TODAY, in epoch milliseconds.
     */
    static long daysFromToday(int days) {
        return TODAY.plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3_600_000;
    }

    /** A day of this month other than today, before it when there is one. */
    static LocalDate otherDayThisMonth() {
        // The day chosen always stays in TODAY's month: on the 1st it gives the 2nd, and on any
        // other day it gives yesterday.
        return TODAY.getDayOfMonth() > 1 ? TODAY.minusDays(1) : TODAY.plusDays(1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheDayIconsAndLinesAndTheListTheDayWorkoutsDoneOrNot() {
        MainActivity main = openMainAsGuest();
        // With premium set, no subscription dialog appears and any day can be picked.
        setPaid(true);
        userData().startProgram(content().getProgram(TONE_UP));
        userData().startChallenge(content().getChallenge(ABS));
        // Today's program workout is marked done, while the challenge workout for today stays
        // undone.
        userData().addCompleteWorkout(TODAY, "pr-21-tone-d1-w1");
        // the program's first workout is also one of the videos
        ContentWorkout programWorkout = content().getProgram(TONE_UP).getDays().get(0).getWorkouts().get(0);
        content().getWorkoutMap().put(programWorkout.getId(), programWorkout);
        View screen = tab(main, R.id.nav_calendar).getView();

        // On today's cell the first icon shows the complete check and the second is hidden,
        // because a drawable of 0 means hidden in shows.
        View today = cell(screen, TODAY);
        assertTrue(shows(today, R.id.calendar_day_check, R.drawable.ic_calendar_day_complete_check));
        assertTrue(shows(today, R.id.calendar_day_check2, 0));
        assertEquals(View.VISIBLE, today.findViewById(R.id.program_line).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.challenge_line1).getVisibility());

        ViewGroup list = screen.findViewById(R.id.workouts_container);
        // The list has two rows, the challenge day first and the program workout second; their
        // icons reflect that only the program workout is done.
        assertEquals(2, list.getChildCount());
        assertEquals("Day 1: Abs", text(list.getChildAt(0), R.id.workout_exercise_name));
        assertTrue(shows(list.getChildAt(0), R.id.workout_exercise_video_check, R.drawable.ic_exercise_incomplete));
        assertTrue(shows(list.getChildAt(1), R.id.workout_exercise_video_check, R.drawable.ic_checkbox_coral));
        assertEquals("Tone Up", text(list.getChildAt(1), R.id.badge));
        assertEquals(content().getChallenge(ABS).getTitle(), text(list.getChildAt(0), R.id.badge));
        // Tapping the challenge row's badge swaps the main container to ChallengeDetailsFragment.
        click(list.getChildAt(0).findViewById(R.id.badge));
        assertTrue(Screens.shown(main) instanceof ChallengeDetailsFragment);
    }

    @Test
    public void dayIconsComeFromThatDayCompletions() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        LocalDate third = TODAY.withDayOfMonth(3);
        LocalDate second = TODAY.withDayOfMonth(2);
        userData().addCompleteWorkout(third, "cal-arms");       // one of the two calendar workouts
        userData().addCompleteWorkout(second, "cal-legs");      // the only one
        userData().addCompleteWorkout(TODAY, "w-abs-5");        // a workout outside the calendar
        userData().startChallenge(content().getChallenge(ABS));
        userData().addCompleteWorkout(TODAY, "ch-7day-abs-d1-w1");
        // the challenge's first workout is also one of the videos
        ContentWorkout challengeWorkout = content().getChallenge(ABS).getDays().get(0).getWorkouts().get(0);
        content().getWorkoutMap().put(challengeWorkout.getId(), challengeWorkout);
        View screen = tab(main, R.id.nav_calendar).getView();
        // the challenge row, today's calendar workouts and w-abs-5
        assertEquals(2 + content().getTodayCalendarWorkouts().size(), ((ViewGroup) screen.findViewById(R.id.workouts_container)).getChildCount());

        // The icons expected are a coral arrow for a day with one of its two calendar workouts
        // done, a full check for a day with all of them done, and on today an arrow first with a
        // check second once the challenge workout is done; the 1st, with no completions, shows
        // none.
        assertTrue(shows(cell(screen, third), R.id.calendar_day_check, R.drawable.ic_arrow_coral));
        assertTrue(shows(cell(screen, second), R.id.calendar_day_check, R.drawable.ic_calendar_day_complete_check));
        assertTrue(shows(cell(screen, TODAY), R.id.calendar_day_check, R.drawable.ic_arrow));
        assertTrue(shows(cell(screen, TODAY), R.id.calendar_day_check2, R.drawable.ic_calendar_day_complete_check));
        assertTrue(shows(cell(screen, TODAY.withDayOfMonth(1)), R.id.calendar_day_check, 0));
    }

    @Test
    public void linesMarkProgramDaysAndAtMostFiveChallengesPerDay() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        // The running program starts today; the ended one is added after it, so the grid has to
        // pick the running one for today's program line.
        userData().startProgram(content().getProgram(TONE_UP));
        // a program that ended before today, listed after the running one
        userData().getStartedPrograms().add(new UserData2.ProgramStartedData(content().getProgram(BOOTCAMP), daysFromToday(-30)));
        // Six challenges running today: three starts each of two 3-day challenges.
        for (int start = -2; start <= 0; start++) {
            userData().getStartedChallenges().add(new UserData2.ChallengeStartedData(content().getChallenge(ABS), daysFromToday(start)));
            userData().getStartedChallenges().add(new UserData2.ChallengeStartedData(content().getChallenge(BUTT_LIFT), daysFromToday(start)));
        }
        View screen = tab(main, R.id.nav_calendar).getView();

        View today = cell(screen, TODAY);
        // With six challenges running today, the fifth challenge line is visible on today's cell.
        assertEquals(View.VISIBLE, today.findViewById(R.id.challenge_line5).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.program_line).getVisibility());
        // Five days ahead the program line is expected to be INVISIBLE, not GONE; this is checked
        // only when that day is still in the current month.
        LocalDate afterProgram = TODAY.plusDays(5);
        if (afterProgram.getMonth() == TODAY.getMonth()) {
            assertEquals(View.INVISIBLE, cell(screen, afterProgram).findViewById(R.id.program_line).getVisibility());
        }
    }

    @Test
    public void unpaidUserIsAskedToSubscribeAndMayPickOnlyDaysOfAFreeProgram() {
        MainActivity main = openMainAsGuest();
        // With no premium set, opening the tab shows the subscription dialog, and picking another
        // day leaves the label on today's focus.
        View screen = tab(main, R.id.nav_calendar).getView();
        assertTrue(shownDialog() instanceof SubscriptionDialog);
        shownDialog().dismiss();
        String todaysFocus = main.getString(R.string.calendar_todays_focus);

        click(cell(screen, otherDayThisMonth()));
        assertEquals(todaysFocus, text(screen, R.id.date_label));

        // After a program starts, the tab is opened again so no dialog appears; tomorrow, which is
        // inside the program, changes the label, while yesterday, before the program began, does
        // not show its day number.
        userData().startProgram(content().getProgram(TONE_UP));
        screen = tab(main, R.id.nav_calendar).getView();
        assertNull(shownDialog());
        LocalDate inProgram = TODAY.plusDays(1);
        if (inProgram.getMonth() == TODAY.getMonth()) {
            click(cell(screen, inProgram));
            assertFalse(todaysFocus.equals(text(screen, R.id.date_label)));
        }
        if (TODAY.getDayOfMonth() > 1) {
            click(cell(screen, TODAY.minusDays(1)));
            assertFalse(text(screen, R.id.date_label).endsWith(String.format("%02d", TODAY.minusDays(1).getDayOfMonth())));
        }
    }

    @Test
    public void paidUserPicksADayAndChangesMonth() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        View screen = tab(main, R.id.nav_calendar).getView();
        LocalDate day = otherDayThisMonth();

        click(cell(screen, day));
        // The date label ends with the picked day as two digits, for example "...09" for the 9th.
        assertTrue(text(screen, R.id.date_label).endsWith(String.format("%02d", day.getDayOfMonth())));

        // The month1 tab shows the previous month, so the cell for its 15th exists, and the label
        // resets to today's focus.
        click(screen.findViewById(R.id.month1));
        assertTrue(cell(screen, TODAY.minusMonths(1).withDayOfMonth(15)) != null);
        assertEquals(main.getString(R.string.calendar_todays_focus), text(screen, R.id.date_label));

        click(screen.findViewById(R.id.month3)); // the month after the current one: no content yet
        // The grid still holds the previous month's cell after month3 is tapped, which shows that
        // tap did not switch the grid.
        assertTrue(cell(screen, TODAY.minusMonths(1).withDayOfMonth(15)) != null);
    }

    @Test
    public void aDayWorkoutOpensItsDetails() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        userData().startProgram(content().getProgram(TONE_UP));
        View screen = tab(main, R.id.nav_calendar).getView();
        ViewGroup list = screen.findViewById(R.id.workouts_container);

        // Tapping the first list row starts WorkoutDetailsActivity with the program's day-1
        // workout passed as the ARGS_WORKOUT parcelable.
        Screens.tap(list.getChildAt(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pr-21-tone-d1-w1", ((ContentWorkout) started.getParcelableExtra("ARGS_WORKOUT")).getId());
        // The stand-in CDN's video has no tracks, so its player ends at once and the screen closes
        // as after a played video: check what it showed.
        Activity details = AppDriver.start(started);
        assertEquals("Day 1: Total Body", text(details.getWindow().getDecorView(), R.id.workout_name));
    }

    @Test
    public void sharingNeedsADoneWorkoutThenThePanelStartsIt() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        View screen = tab(main, R.id.nav_calendar).getView();
        // With no done workout, tapping share only shows a toast and starts no activity.
        Screens.tap(screen.findViewById(R.id.share));
        assertEquals(main.getString(R.string.please_complete_a_workout_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once a program workout is done today, the tab is rebuilt; the share panel button then
        // appears and starts ShareActivity.
        userData().startProgram(content().getProgram(TONE_UP));
        userData().addCompleteWorkout(TODAY, "pr-21-tone-d1-w1");
        screen = tab(main, R.id.nav_calendar).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_panel_button).getVisibility());
        Screens.tap(screen.findViewById(R.id.share_panel_button));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void printShowsTheMonthPlanAndSavesItToTheGallery() {
        MainActivity main = openMainAsGuest();
        setPaid(true);
        View screen = tab(main, R.id.nav_calendar).getView();

        Screens.tap(screen.findViewById(R.id.print));
        // The print tap opens PrintPreviewActivity with an image_url for this month's plan, and
        // the test waits for the progress view to go before checking the image was set.
        Activity preview = AppDriver.follow(main);
        assertTrue(preview instanceof PrintPreviewActivity);
        assertTrue(preview.getIntent().getStringExtra("image_url").endsWith("img/cal-this-plan.png"));
        AppDriver.waitUntil(() -> preview.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(((android.widget.ImageView) preview.findViewById(R.id.plan_image)).getDrawable() != null);

        String title = text(preview.getWindow().getDecorView(), R.id.title);
        // The test grants the storage permission on the shadow and then calls the permission
        // callback itself, as the system would after the user allows the request.
        Screens.tap(preview.findViewById(R.id.download));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.onRequestPermissionsResult(PrintPreviewActivity.REQUEST_WRITE_PERMISSION, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the saved toast appears, a non-empty JPEG named after the preview title must exist
        // under Pictures/Fitness Photos in external storage.
        AppDriver.waitUntil(() -> main.getString(R.string.photos_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Fitness Photos/" + title + ".jpg").length() > 0);
    }

    @Test
    public void programAndChallengePlansPrintUnlessPremiumAndUnpaid() {
        MainActivity main = openMainAsGuest();
        // Each case row holds the kind, an id whose print tap must show the subscription dialog,
        // an id whose print tap must open the preview, and the expected plan file suffix.
        String[][] cases = {{"program", BOOTCAMP, TONE_UP, "pr-21-tone-plan.png"}, {"challenge", BUTT_LIFT, ABS, "ch-7day-abs-plan.png"}};
        for (String[] c : cases) {
            boolean program = c[0].equals("program");
            int button = program ? R.id.program_print_button : R.id.challenge_print_button;
            // Opening details goes through MainActivity, and follow runs pending work so the
            // fragment and its print button exist before the tap.
            if (program) main.showProgramDetails(c[1]); else main.showChallengeDetails(c[1]);
            AppDriver.follow(main);
            Screens.tap(Screens.shown(main).getView().findViewById(button));
            assertTrue(c[0], shownDialog() instanceof SubscriptionDialog);
            assertNull(shadowOf(main).getNextStartedActivity());
            shownDialog().dismiss();

            if (program) main.showProgramDetails(c[2]); else main.showChallengeDetails(c[2]);
            AppDriver.follow(main);
            Screens.tap(Screens.shown(main).getView().findViewById(button));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PrintPreviewActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getStringExtra("image_url").endsWith(c[3]));
        }
    }
}
