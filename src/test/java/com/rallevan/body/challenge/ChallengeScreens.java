/*
 * Static helpers shared by the challenge tests: they register and log in a user through
 * AppDriver's HTTP calls and move through MainActivity's bottom bar, tabs and lists by clicking
 * views. They also read back text, visibility and started intents. Each click is followed by
 * settle, which waits about 300 ms through AppDriver.waitUntil before the next check. signedIn
 * stores the session token in a static field that serverProgress reads, so it has to run first.
 * The id constants name content items that challenge and program look up in the loaded content.
 */
package com.rallevan.body.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.api.model.LoginRequest;
import com.rallevan.body.api.model.ProgressRequest;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the challenge and program tests: a signed-in user, the screens, the server record. */
final class ChallengeScreens {
    static final String ABS = "2c85c857-22de-43f3-a698-9fc729da19b4";
    static final String BUTT = "6f8caffa-380b-486b-b8e0-33cc8a3433db";
    static final String ARMS = "655444c0-db31-4bdf-b1a9-5487675520a9";
    static final String TONE = "c7d631ce-b010-40b2-8cc4-3f20d1d8a651";
    static final String BOOT = "7633410d-f107-4034-9c0c-0da1c74f71df";

    /**
     * Token of the last signed-in user; set by signedIn and read by serverProgress.
     */
    static String token;

    private ChallengeScreens() {
    }

    /** Loads content (the app lands on sign-up). */
    static void loadContent() {
        AppDriver.launch();
    }

    /** Registers a user at the account stand-in with this progress (another device's upload), logs in through the app, opens Main. */
    static MainActivity signedIn(UserData2 progress) {
        // A random eight-character suffix gives each call its own username, so every sign-in
        // registers a new account.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject reg = AppDriver.api("POST", "register_user", null,
                "{\"username\":\"" + name + "\",\"password\":\"pw123456\",\"email\":\"" + name + "@example.org\"}");
        // The record is uploaded under the registration token before the app logs in, so it can
        // reach the app only through the login reply.
        if (progress != null) {
            AppDriver.api("POST", "upload_progress", reg.get("token").getAsString(), new Gson().toJson(new ProgressRequest(progress)));
        }
        // The previous token is kept so the wait ends only once this login has replaced it, not on
        // a token left by an earlier user.
        String before = BodyApplication.getInstance().getModel2().getUser().getToken();
        RallevanApi.login(new LoginRequest(name, "pw123456"));
        AppDriver.waitUntil(() -> BodyApplication.getInstance().getModel2().getUser().getToken() != null
                && !BodyApplication.getInstance().getModel2().getUser().getToken().equals(before));
        token = BodyApplication.getInstance().getModel2().getUser().getToken();
        Context context = RuntimeEnvironment.getApplication();
        // The started intent is followed to its activity, which is returned as MainActivity.
        return (MainActivity) AppDriver.follow(AppDriver.start(new Intent(context, MainActivity.class)));
    }

    /** The server's record of the signed-in user's progress. */
    static JsonObject serverProgress() {
        // Returns the progress2 object of the info_user reply under the stored token.
        return AppDriver.api("POST", "info_user", token, "{}").getAsJsonObject("progress2");
    }

    static ContentChallenge challenge(String id) {
        for (ContentChallenge c : BodyApplication.getInstance().getContent().getChallenges()) {
            if (c.getId().equals(id)) return c;
        }
        // An unknown id fails the test, with the id as the message.
        throw new AssertionError(id);
    }

    static ContentProgram program(String id) {
        for (ContentProgram p : BodyApplication.getInstance().getContent().getPrograms()) {
            // Comparing from the id side means a program with a null id is skipped instead of
            // throwing.
            if (id.equals(p.getId())) return p;
        }
        throw new AssertionError(id);
    }

    static long daysAgo(int days) {
        // One hour after local midnight of the day that many days back. For days = 1 this is
        // yesterday at 01:00, well inside that day rather than on its boundary.
        return LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3_600_000L;
    }

    static UserData2.ChallengeStartedData startedDaysAgo(UserData2 data, String challengeId, int days) {
        UserData2.ChallengeStartedData started = new UserData2.ChallengeStartedData(challenge(challengeId), daysAgo(days));
        data.getStartedChallenges().add(started);
        return started;
    }

    static void done(UserData2 data, LocalDate date, String workoutId) {
        UserProgress progress = new UserProgress();
        // The date key comes from UserData2.getDateKey, so it has the same form as the app's own
        // keys.
        progress.setDate(UserData2.getDateKey(date));
        progress.getWorkouts().add(workoutId);
        data.getCompletedWorkouts().add(progress);
    }

    static void settle() {
        // The deadline is fixed before waiting, so each settle lasts about 300 ms of wall-clock
        // time.
        long until = System.currentTimeMillis() + 300;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > until);
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    static void nav(Activity a, int item) {
        click(a.findViewById(item));
    }

    /** Workouts in the bottom bar, then the tab with this title. */
    static RecyclerView openTab(Activity a, String title, int recyclerId) {
        // Backs out of pushed fragments until the tab layout shows or the back stack is empty.
        while (!shown(a, R.id.tab_layout) && ((MainActivity) a).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            a.onBackPressed();
            settle();
        }
        // If the tabs are still hidden, the Workouts item of the bottom bar opens them.
        if (!shown(a, R.id.tab_layout)) nav(a, R.id.nav_workouts);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose text equals the title is clicked; if none matches, the selection
            // stays as it was.
            if (title.contentEquals(tabs.getTabAt(i).getText())) click(tabs.getTabAt(i).view);
        }
        // Waits until the wanted list is visible and has bound at least one row.
        AppDriver.waitUntil(() -> shownRecycler(a, recyclerId) != null && shownRecycler(a, recyclerId).getChildCount() > 0);
        return shownRecycler(a, recyclerId);
    }

    private static RecyclerView shownRecycler(Activity a, int id) {
        View v = a.findViewById(id);
        // A list that exists but is not shown, as on an unselected tab page, counts as absent.
        return v != null && v.isShown() ? (RecyclerView) v : null;
    }

    /** The list row (challenge or program) with this title. */
    static View row(RecyclerView list, String title) {
        // Each round checks the bound children, then scrolls one position further; after as many
        // rounds as the adapter has items, the test fails. Rows are matched on their
        // challenge_name view, so program rows are found through that id too.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (title.contentEquals(((TextView) child.findViewById(R.id.challenge_name)).getText())) return child;
            }
            list.scrollToPosition(pos + 1);
            settle();
        }
        throw new AssertionError("no row " + title);
    }

    static long subscriptionDialogs() {
        // Counts SubscriptionDialogs still showing among all dialogs shown so far; dismissed ones
        // do not count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SubscriptionDialog && d.isShowing()).count();
    }

    /** Opens a challenge from the Challenges tab as a user would and waits for its details. */
    static void openChallenge(Activity a, String title) {
        click(row(openTab(a, "Challenges", R.id.challenges_recycler), title));
        // Waits until the challenge details' day container exists.
        AppDriver.waitUntil(() -> a.findViewById(R.id.challenge_days_container) != null);
    }

    static void openProgram(Activity a, String title) {
        click(row(openTab(a, "Programs", R.id.programs_recycler), title));
        // Waits until the program details' name view exists.
        AppDriver.waitUntil(() -> a.findViewById(R.id.program_name) != null);
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int dayHeaders(Activity a) {
        int headers = 0;
        for (String t : AppDriver.visibleTexts(a.findViewById(R.id.challenge_days_container))) {
            // The whole text must be "Day" and a number, so "Exercises for Day 1" is not counted
            // as a header.
            if (t.matches("Day \\d+")) headers++;
        }
        return headers;
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses the positive button of the latest dialog, which must be an AlertDialog or the
        // cast fails.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static Intent nextStarted() {
        // Takes the next activity intent started on the application; null when none is left, which
        // tests use to show nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String month(LocalDate date) {
        // Short US month name and day of month: March 5 gives "Mar 5".
        return date.getMonth().getDisplayName(org.threeten.bp.format.TextStyle.SHORT, java.util.Locale.US) + " " + date.getDayOfMonth();
    }

    static ViewGroup container(Activity a) {
        return a.findViewById(R.id.main_activity_fragment_container);
    }
}
