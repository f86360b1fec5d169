package com.rallevan.body.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rallevan.body.AppDriver;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.fragment.WorkoutTabsFragment;
import com.rallevan.body.fragment.WorkoutsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Test helpers for the main screen: open it, find its parts, read lists, click rows. */
final class MainScreens {

    private MainScreens() {
    }

    /** Starts the app (content from the CDN stand-in), then the main screen as a guest. */
    static ActivityController<MainActivity> openMain() throws Exception {
        AppDriver.launch();
        java.lang.reflect.Field type = WorkoutsFragment.class.getDeclaredField("selectedType");
        type.setAccessible(true);
        type.setInt(null, 0); // static chip choice left by an earlier test
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        AppDriver.follow(main.get());
        return main;
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
    }

    static void selectNav(MainActivity activity, int itemId) {
        Fragment before = shown(activity);
        activity.findViewById(itemId).performClick();
        AppDriver.waitUntil(() -> shown(activity) != before && shown(activity) != null && shown(activity).isResumed()
                && ((com.google.android.material.bottomnavigation.BottomNavigationView)
                activity.findViewById(R.id.bottom_navigation_view)).getSelectedItemId() == itemId);
    }

    static WorkoutTabsFragment tabs(MainActivity activity) {
        AppDriver.waitUntil(() -> shown(activity) instanceof WorkoutTabsFragment && shown(activity).getView() != null);
        return (WorkoutTabsFragment) shown(activity);
    }

    static List<String> tabTitles(WorkoutTabsFragment tabs) {
        TabLayout layout = tabs.getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) titles.add(String.valueOf(layout.getTabAt(i).getText()));
        return titles;
    }

    static String openTab(WorkoutTabsFragment tabs) {
        return tabTitles(tabs).get(((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    /** The page fragment of the given class inside the tabs, once its view exists. */
    static <T extends Fragment> T page(WorkoutTabsFragment tabs, Class<T> type) {
        AppDriver.waitUntil(() -> find(tabs, type) != null);
        return find(tabs, type);
    }

    private static <T extends Fragment> T find(WorkoutTabsFragment tabs, Class<T> type) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Every row of the list, bound off screen, as its item view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Waits until the list shows exactly these texts (filters publish from a worker thread). */
    static void waitForTexts(RecyclerView list, int textId, List<String> expected) {
        try {
            AppDriver.waitUntil(() -> texts(list, textId).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but was " + texts(list, textId));
        }
    }

    /** Clicks the row at this position as laid out on screen (scrolled into view first). */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks the laid-out row whose text view shows this text. */
    static void clickRowWithText(RecyclerView list, int textId, String text) {
        clickRow(list, texts(list, textId).indexOf(text));
    }

    static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static View child(ViewGroup group, int i) {
        return group.getChildAt(i);
    }

    // ---- the account API stand-in, as another device would use it ----

    /** Registers a new user and returns its token. */
    static String register(String firstName) throws Exception {
        String name = "main-" + UUID.randomUUID();
        return AppDriver.api("POST", "register_user", null, "{\"username\":\"" + name + "\",\"password\":\"pw123456\",\"firstName\":\""
                + firstName + "\"}").get("token").getAsString();
    }

    /** One vote by a new user on the community rating of a workout. */
    static void rate(String workoutId, int rating) throws Exception {
        AppDriver.api("POST", "statistic/workout/rating", register("Rater"), "{\"workoutId\":\"" + workoutId + "\",\"rating\":" + rating + "}");
    }
}
