/*
 * Drives the main screen's Workouts tab under Robolectric to check four behaviours of the Videos
 * page: its time and level filter buckets, muscle chips combined with search, the users'-pick
 * badge and the order of the workout tabs. Each test starts from openMain, which launches the app
 * and resets the static chip choice. It then reaches the list through videosPage. Lists are read
 * with rows and texts, which bind every adapter item off screen, so checks do not depend on what
 * is scrolled into view. Any change the code triggers is polled with waitForTexts or
 * AppDriver.waitUntil rather than asserted at once.
 */
package com.rallevan.body.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.fragment.WorkoutsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.rallevan.body.main.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the Workouts tab rests on: filter buckets, chips with search, users' pick, tab order. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutListRulesTest {

    /**
     * The seven video titles in the loaded content. Clearing all filters is expected to bring the
     * list back to exactly seven rows.
     */
    private static final String ABS = "5 Min Abs Burn", ARMS = "10 Min Toned Arms", LEGS = "15 Min Legs & Butt",
            TOTAL = "20 Min Total Body", CARDIO = "30 Min Cardio Blast", WARM_UP = "5 Min Warm Up", STRETCH = "Stretch (photos)";


    @Test
    public void eachTimeRangeAndLevelChipKeepsItsBucketAndTheTitleCountsChips() throws Exception {
        View videos = videosPage(openMain().get());
        RecyclerView list = videos.findViewById(R.id.workouts_recycler);
        TextView title = videos.findViewById(R.id.show_filters_text_view);
        // Tapping the title opens the filter panel. The same text later reports how many chips are
        // selected.
        title.performClick();
        assertTrue(shows(videos.findViewById(R.id.filters_container)));

        RecyclerView times = videos.findViewById(R.id.timeFiltersRecyclerView);
        // Expected list for each of the five time chips, by position: the first chip keeps three
        // titles and every other chip keeps one.
        List<List<String>> timeBuckets = Arrays.asList(Arrays.asList(ABS, WARM_UP, STRETCH), Collections.singletonList(ARMS),
                Collections.singletonList(LEGS), Collections.singletonList(TOTAL), Collections.singletonList(CARDIO));
        // Each chip is tapped on, checked, then tapped again to deselect it. Without the second
        // tap the next chip would be ORed with it and its bucket would grow.
        for (int i = 0; i < 5; i++) {
            clickRow(times, i);
            waitForTexts(list, R.id.workout_name, timeBuckets.get(i));
            clickRow(times, i);
        }
        RecyclerView levels = videos.findViewById(R.id.levelFiltersRecyclerView);
        // The level chips are expected to split the videos into the same five buckets as the time
        // chips.
        List<List<String>> levelBuckets = Arrays.asList(Arrays.asList(ABS, WARM_UP, STRETCH), Collections.singletonList(ARMS),
                Collections.singletonList(LEGS), Collections.singletonList(TOTAL), Collections.singletonList(CARDIO));
        for (int i = 0; i < 5; i++) {
            clickRow(levels, i);
            waitForTexts(list, R.id.workout_name, levelBuckets.get(i));
            clickRow(levels, i);
        }

        // OR within a group, AND across groups: (5-10 min or 10-15 min) and level 1.
        clickRow(times, 0);
        clickRow(times, 1);
        // Worked case: time chips 0 or 1 give ABS, WARM_UP, STRETCH and ARMS, and level chip 0
        // keeps only the first three. Three chips are selected, hence "(3)" in the title.
        clickRow(levels, 0);
        waitForTexts(list, R.id.workout_name, Arrays.asList(ABS, WARM_UP, STRETCH));
        assertEquals("Hide filters (3)", title.getText().toString());

        videos.findViewById(R.id.clear_filters_text).performClick();
        // Clearing deselects every chip, so the list returns to all seven videos and the count
        // drops from the title.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Hide filters", title.getText().toString());
    }

    @Test
    public void muscleChipsCombineWithSearchAndSearchResetsTheChip() throws Exception {
        MainActivity main = openMain().get();
        View videos = videosPage(main);
        RecyclerView list = videos.findViewById(R.id.workouts_recycler);
        RecyclerView chips = videos.findViewById(R.id.workout_types);
        // The first chip is "All", the unfiltered choice that a search switches back to.
        assertEquals("All", texts(chips, R.id.move_text).get(0));

        clickRowWithText(chips, R.id.move_text, "Abs");
        waitForTexts(list, R.id.workout_name, Collections.singletonList(ABS));
        // A chip tap replaces the previous choice rather than adding to it: "Lower Abs" shows only
        // CARDIO, and ABS is gone.
        clickRowWithText(chips, R.id.move_text, "Lower Abs");
        waitForTexts(list, R.id.workout_name, Collections.singletonList(CARDIO));

        // Typing a search puts the chip back on "All" and matches titles across every muscle.
        tabs(main).getView().findViewById(R.id.search_collapsed_image).performClick();
        ((TextView) tabs(main).getView().findViewById(R.id.search_edit_text)).setText("5 min");
        // "5 min" matches "5 Min Abs Burn", "15 Min Legs & Butt" and "5 Min Warm Up" as
        // substrings. The expected result therefore needs the match to ignore letter case.
        waitForTexts(list, R.id.workout_name, Arrays.asList(ABS, LEGS, WARM_UP));
        // A chip tapped after the search narrows the search result.
        clickRowWithText(chips, R.id.move_text, "Legs");
        waitForTexts(list, R.id.workout_name, Collections.singletonList(LEGS));
        clickRowWithText(chips, R.id.move_text, "Arms");
        // ARMS is a "10 Min" title, so it fails the "5 min" search. The chip also replaced "Legs"
        // instead of adding to it, which leaves nothing.
        waitForTexts(list, R.id.workout_name, Collections.emptyList());
    }

    @Test
    public void usersPickMarksOnlyOldWorkoutsRatedAboveFourPointEight() throws Exception {
        // Each rate call registers a fresh user, so each workout gets exactly one vote: 5, 4 and
        // 5.
        rate("w-legs-15", 5);
        rate("w-total-20", 4);
        rate("w-abs-5", 5);
        MainActivity main = openMain().get();
        // Waiting for one rated workout's statistic keeps the rows from being bound before ratings
        // have reached the app's model.
        AppDriver.waitUntil(() -> BodyApplication.getInstance().getModel2().getStatistic("w-total-20") != null);
        RecyclerView list = videosPage(main).findViewById(R.id.workouts_recycler);
        List<String> picked = new ArrayList<>();
        // rows binds every item, so badges on rows below the visible area are counted too.
        for (View row : rows(list)) {
            if (shows(row.findViewById(R.id.workout_users_pick_badge))) picked.add(((TextView) row.findViewById(R.id.workout_name)).getText().toString());
        }
        // w-abs-5 is new, so its top rating earns no mark.
        assertEquals(Collections.singletonList(LEGS), picked);
    }

    @Test
    public void tabOrderFollowsRemoteConfigOneAndDefaultsOtherwise() throws Exception {
        MainActivity main = openMain().get();
        // Set before the first visit to the workouts tab, so the tabs fragment is built with this
        // order.
        BodyApplication.getInstance().setRCTabOrdering("1");
        selectNav(main, R.id.nav_workouts);
        assertEquals(Arrays.asList("Videos", "Challenges", "Programs"), tabTitles(tabs(main)));
        assertEquals("Videos", openTab(tabs(main)));

        // null, empty and "2" all fall back to the default order. Leaving for home and coming back
        // makes selectNav wait for a new fragment, which reads the current value.
        for (String other : new String[]{null, "", "2"}) {
            BodyApplication.getInstance().setRCTabOrdering(other);
            selectNav(main, R.id.nav_home);
            selectNav(main, R.id.nav_workouts);
            assertEquals(Arrays.asList("Programs", "Challenges", "Videos"), tabTitles(tabs(main)));
            assertEquals("Programs", openTab(tabs(main)));
        }
        // The shortcut to the videos follows the order too.
        main.goToVideos();
        // With the default order Videos is last, so the shortcut must open it by title rather than
        // by the first position.
        AppDriver.waitUntil(() -> "Videos".equals(openTab(tabs(main))));
        assertFalse(tabTitles(tabs(main)).get(0).equals("Videos"));
    }

    /**
     * Selects the tab titled "Videos" wherever the current order puts it, then returns the
     * WorkoutsFragment page's view once that view exists.
     */
    private static View videosPage(MainActivity main) {
        selectNav(main, R.id.nav_workouts);
        com.google.android.material.tabs.TabLayout tabLayout = tabs(main).getView().findViewById(R.id.tab_layout);
        tabLayout.getTabAt(tabTitles(tabs(main)).indexOf("Videos")).select();
        return page(tabs(main), WorkoutsFragment.class).getView();
    }
}
