/*
 * Robolectric tests of MainActivity's screens, driven through the helpers in MainScreens. They
 * cover bottom navigation and its restored selection, the start-up refresh of user data from the
 * server, the home page's content and shortcuts, the Workouts tabs with search, program details,
 * the muscle filter, the empty favourites button and subtitle loading. Most tests open
 * MainActivity with openMain, act by clicking views, and wait with AppDriver.waitUntil for the
 * fragment or list the action leads to before checking what it shows. Server data is set through
 * AppDriver.api and the register and rate helpers, and CdnServer request counts show that a file
 * was fetched.
 */
package com.rallevan.body.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.fragment.CalendarFragment;
import com.rallevan.body.fragment.ChallengesFragment;
import com.rallevan.body.fragment.FavoriteChallengesFragment;
import com.rallevan.body.fragment.HomeFragment;
import com.rallevan.body.fragment.ProfileFragment;
import com.rallevan.body.fragment.ProgramDetailsFragment;
import com.rallevan.body.fragment.ProgramListFragment;
import com.rallevan.body.fragment.WorkoutTabsFragment;
import com.rallevan.body.fragment.WorkoutsFragment;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentWorkout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import server.CdnServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static com.rallevan.body.main.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, one test each, through the screens with the stand-ins in-process. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {


    @Test
    public void bottomNavigationSwitchesTabsAndKeepsTheTabAcrossRecreation() throws Exception {
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        // The activity starts on Home.
        assertTrue(shown(main) instanceof HomeFragment);

        selectNav(main, R.id.nav_calendar);
        assertTrue(shown(main) instanceof CalendarFragment);
        boolean offered = false;
        // Only dialogs still showing count, so an offer that was already dismissed would not pass.
        for (Dialog d : ShadowDialog.getShownDialogs()) offered |= d instanceof SubscriptionDialog && d.isShowing();
        assertTrue("a guest is offered the subscription", offered);

        selectNav(main, R.id.nav_workouts);
        assertTrue(shown(main) instanceof WorkoutTabsFragment);
        selectNav(main, R.id.nav_profile);
        assertTrue(shown(main) instanceof ProfileFragment);

        // Recreation tears down and rebuilds the activity; the wait lets the restored fragment
        // reach resumed before it is checked.
        controller.recreate();
        MainActivity again = controller.get();
        AppDriver.waitUntil(() -> shown(again) != null && shown(again).isResumed());
        assertTrue(shown(again) instanceof ProfileFragment);
        // Both the shown fragment and the bottom bar's selection must come back as Profile.
        assertEquals(R.id.nav_profile, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                again.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
    }

    @Test
    public void mainScreenRefreshesUserStatisticsAndBadgesAtStart() throws Exception {
        // The server account is given a badge and a rating of 5 for w-legs-15 before the app is
        // launched.
        String token = register("Server");
        AppDriver.api("POST", "badge", token, "{\"badgeId\":\"main-badge\"}");
        rate("w-legs-15", 5);
        AppDriver.launch();
        BodyApplication app = BodyApplication.getInstance();
        // The app gets the token and a stale first name, so the later check shows the name came
        // from the server.
        app.getModel2().getUser().setToken(token);
        app.getModel2().getUser().setFirstName("Stale");

        AppDriver.follow(AppDriver.start(new Intent(app, MainActivity.class)));
        // Waits until all three refreshes have landed: the first name, the statistic for the rated
        // workout and the awarded badge.
        AppDriver.waitUntil(() -> "Server".equals(app.getModel2().getUser().getFirstName())
                && app.getModel2().getStatistic("w-legs-15") != null
                && app.getModel2().getUserData2().getAwardedBadges().contains("main-badge"));
        assertEquals(5f, app.getModel2().getStatistic("w-legs-15").getRating(), 0.01f);
    }

    @Test
    public void homeShowsGreetingDateTodaysWorkoutFeaturedVideosBubbleAndMutedPreview() throws Exception {
        // a program started earlier and since dropped from the content leaves today's calendar workout in place
        BodyApplication.getInstance().getModel2().getUserData2().startProgram(new Gson().fromJson("{\"id\":\"dropped\",\"days\":[{}]}", ContentProgram.class));
        MainActivity main = openMain().get();
        View home = shown(main).getView();
        String[] phrases = main.getResources().getStringArray(R.array.phrases_array);
        // The phrase is picked by day of month minus one, clamped to the array length: on day 31
        // with 30 phrases, the last phrase is used.
        String phrase = phrases[Math.min(phrases.length, LocalDate.now().getDayOfMonth()) - 1];
        assertEquals("Hi! " + phrase, text(home, R.id.random_phrase));
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), text(home, R.id.day_of_month));
        // The month name is checked in full, in US English.
        assertEquals(java.time.LocalDate.now().getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.US), text(home, R.id.month_name));

        ContentWorkout today = BodyApplication.getInstance().getContent().getTodayCalendarWorkouts().get(0);
        assertEquals(today.getTitle(), text(home, R.id.workout_title));
        assertEquals("Featured program", text(home, R.id.featured_challenge));
        assertEquals("Tone Up", text(home, R.id.new_challenge_name));

        RecyclerView videos = home.findViewById(R.id.latest_videos_recycler);
        assertEquals(Arrays.asList("5 Min Abs Burn", "10 Min Toned Arms", "15 Min Legs & Butt", "20 Min Total Body",
                "30 Min Cardio Blast", "5 Min Warm Up", "Stretch (photos)"), texts(videos, R.id.video_name));

        assertTrue(shows(home.findViewById(R.id.cassey_bubble_container)));
        assertEquals("A new program is out: try Tone Up!", text(home, R.id.casseys_text));

        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) home.findViewById(R.id.activity_player_player_view)).getPlayer();
        // The home preview plays muted, with play-when-ready set.
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void homeShortcutsOpenVideosCalendarFeaturedBubbleLinkAndDetails() throws Exception {
        MainActivity main = openMain().get();
        home(main).findViewById(R.id.view_all_button).performClick();
        // view_all_button lands on the Videos tab.
        assertEquals("Videos", openTab(tabs(main)));

        selectNav(main, R.id.nav_home);
        home(main).findViewById(R.id.todays_workout_button).performClick();
        AppDriver.waitUntil(() -> shown(main) instanceof CalendarFragment);

        selectNav(main, R.id.nav_home);
        home(main).findViewById(R.id.new_challenge_container).performClick();
        AppDriver.waitUntil(() -> shown(main) instanceof ProgramDetailsFragment);
        // The featured container opens program details with Tone Up passed as ARGS_PROGRAM.
        assertEquals("Tone Up", ((ContentProgram) shown(main).getArguments().getSerializable("ARGS_PROGRAM")).getTitle());

        selectNav(main, R.id.nav_home);
        home(main).findViewById(R.id.cassey_bubble_container).performClick();
        assertEquals("Programs", openTab(tabs(main)));

        selectNav(main, R.id.nav_home);
        // Row 2 of the latest videos is "15 Min Legs & Butt", whose id w-legs-15 must reach
        // WorkoutDetailsActivity.
        clickRow(home(main).findViewById(R.id.latest_videos_recycler), 2);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorkoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("w-legs-15", ((ContentWorkout) details.getParcelableExtra("ARGS_WORKOUT")).getId());
    }

    @Test
    public void workoutsTabHoldsVideosProgramsAndChallengesAndSearchNarrowsThemByTitle() throws Exception {
        MainActivity main = openMain().get();
        selectNav(main, R.id.nav_workouts);
        WorkoutTabsFragment tabs = tabs(main);
        assertEquals(Arrays.asList("Programs", "Challenges", "Videos"), tabTitles(tabs));
        RecyclerView videos = page(tabs, WorkoutsFragment.class).getView().findViewById(R.id.workouts_recycler);
        RecyclerView challenges = page(tabs, ChallengesFragment.class).getView().findViewById(R.id.challenges_recycler);
        assertEquals(7, videos.getAdapter().getItemCount());
        assertEquals(3, challenges.getAdapter().getItemCount());

        tabs.getView().findViewById(R.id.search_collapsed_image).performClick();
        ((TextView) tabs.getView().findViewById(R.id.search_edit_text)).setText("ABS");
        // The upper-case query "ABS" still narrows each list to its one abs title.
        waitForTexts(videos, R.id.workout_name, Collections.singletonList("5 Min Abs Burn"));
        waitForTexts(challenges, R.id.challenge_name, Collections.singletonList("Abs Kickstart"));

        ((TextView) tabs.getView().findViewById(R.id.search_edit_text)).setText("ab");
        // After "ab" both lists hold all seven videos and three challenges again, although titles
        // such as "10 Min Toned Arms" do not contain it.
        AppDriver.waitUntil(() -> videos.getAdapter().getItemCount() == 7 && challenges.getAdapter().getItemCount() == 3);
    }

    @Test
    public void programsTabListsTheCalendarAndProgramsAndOpensDetails() throws Exception {
        MainActivity main = openMain().get();
        selectNav(main, R.id.nav_workouts);
        RecyclerView programs = page(tabs(main), ProgramListFragment.class).getView().findViewById(R.id.programs_recycler);
        assertEquals(Arrays.asList("Monthly calendar", "Tone Up", "Bootcamp"), texts(programs, R.id.challenge_name));

        clickRowWithText(programs, R.id.challenge_name, "Bootcamp");
        AppDriver.waitUntil(() -> shown(main) instanceof ProgramDetailsFragment && shown(main).getView() != null);
        assertTrue(AppDriver.visibleTexts(shown(main).getView()).contains("Bootcamp"));

        // After going back, the list is fetched again from the tab page rather than reusing the
        // earlier reference.
        main.onBackPressed();
        programs = page(tabs(main), ProgramListFragment.class).getView().findViewById(R.id.programs_recycler);
        clickRowWithText(programs, R.id.challenge_name, "Monthly calendar");
        AppDriver.waitUntil(() -> shown(main) instanceof ProgramDetailsFragment);
        ContentProgram calendar = (ContentProgram) shown(main).getArguments().getSerializable("ARGS_PROGRAM");
        assertTrue(calendar.isCalendar());
        // The calendar entry carries as many days as the current calendar month.
        assertEquals(BodyApplication.getInstance().getContent().getCurrentCalendarMonth().getDays().size(), calendar.getDays().size());
    }

    @Test
    public void muscleChipOnAWorkoutOpensTheListFilteredByIt() throws Exception {
        MainActivity main = openMain().get();
        clickRow(home(main).findViewById(R.id.latest_videos_recycler), 2);
        // follow yields the activity started from main, here the workout details.
        WorkoutDetailsActivity details = (WorkoutDetailsActivity) AppDriver.follow(main);
        RecyclerView muscles = details.findViewById(R.id.types_recycler);
        clickRowWithText(muscles, R.id.move_text, "Butt");

        MainActivity filtered = (MainActivity) AppDriver.follow(details);
        // The filtered list opens in a new MainActivity, not the one already running.
        assertFalse(filtered == main);
        AppDriver.waitUntil(() -> shown(filtered) instanceof WorkoutsFragment && shown(filtered).getView() != null);
        RecyclerView list = shown(filtered).getView().findViewById(R.id.workouts_recycler);
        // Filtering by Butt leaves only "15 Min Legs & Butt".
        waitForTexts(list, R.id.workout_name, Collections.singletonList("15 Min Legs & Butt"));
    }

    @Test
    public void emptyFavouriteChallengesButtonOpensTheChallengesTab() throws Exception {
        MainActivity main = openMain().get();
        selectNav(main, R.id.nav_profile);
        shown(main).getView().findViewById(R.id.favorite_challenges_badge).performClick();
        AppDriver.waitUntil(() -> shown(main) instanceof FavoriteChallengesFragment && shown(main).getView() != null);
        // With no favourites, the action button leads to the Challenges tab.
        shown(main).getView().findViewById(R.id.btn_action).performClick();
        assertEquals("Challenges", openTab(tabs(main)));
    }

    @Test
    public void subtitlesButtonLoadsTheSubtitlesFromTheCdn() throws Exception {
        View home = shown(openMain().get()).getView();
        String subtitles = "subtitles/10 Min Ab Sculpting Workout to Blast Belly Fat.srt";
        // The request count is taken before the click, so the wait looks for a new fetch rather
        // than an earlier one.
        int before = CdnServer.requests(subtitles);
        home.findViewById(R.id.btn_subtitles).performClick();
        AppDriver.waitUntil(() -> CdnServer.requests(subtitles) > before);
    }

    private static View home(MainActivity main) {
        // Waits until Home is the shown fragment and its view is built, then returns that view.
        AppDriver.waitUntil(() -> shown(main) instanceof HomeFragment && shown(main).getView() != null);
        return shown(main).getView();
    }

    private static String text(View root, int id) {
        // Reads the text of a TextView under root; the cast fails if the id names another kind of
        // view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
