package com.rallevan.body.workout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SignUpActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;


import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

/** Test helper for the workout screens: getting in, opening workouts, finding views and dialogs. */
final class WorkoutScreens {

    private WorkoutScreens() {
    }

    /** Launches the app and continues without an account: the main screen. */
    static Activity mainAsGuest() {
        Activity signUp = settle(AppDriver.launch(), SignUpActivity.class);
        signUp.findViewById(R.id.btn_continue_without_login).performClick();
        return settle(AppDriver.follow(signUp), MainActivity.class);
    }

    /** Follows the app further while the content is still loading on a slow machine. */
    private static Activity settle(Activity shown, Class<? extends Activity> expected) {
        for (int i = 0; i < 5 && !expected.isInstance(shown); i++) {
            shown = AppDriver.follow(shown);
        }
        return shown;
    }

    /** Registers a new user on the account stand-in, signs the app in with its token and launches: the main screen. */
    static Activity mainSignedIn() {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject body = new JsonObject();
        body.addProperty("username", name);
        body.addProperty("password", "secret1");
        body.addProperty("email", name + "@example.com");
        String token = AppDriver.api("POST", "register_user", null, body.toString()).get("token").getAsString();
        BodyApplication.getInstance().getModel2().getUser().setToken(token);
        return settle(AppDriver.launch(), MainActivity.class);
    }

    /** A second user votes on the workout, as another phone would. */
    static void voteAsAnotherUser(String workoutId, int rating, int complexity) {
        JsonObject user = new JsonObject();
        user.addProperty("username", "v" + UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("password", "secret1");
        String token = AppDriver.api("POST", "register_user", null, user.toString()).get("token").getAsString();
        JsonObject vote = new JsonObject();
        vote.addProperty("workoutId", workoutId);
        vote.addProperty("rating", rating);
        AppDriver.api("POST", "statistic/workout/rating", token, vote.toString());
        vote = new JsonObject();
        vote.addProperty("workoutId", workoutId);
        vote.addProperty("complexity", complexity);
        AppDriver.api("POST", "statistic/workout/complexity", token, vote.toString());
    }

    static String token() {
        return BodyApplication.getInstance().getModel2().getUser().getToken();
    }

    /** What the account stand-in holds as the signed-in user's uploaded progress. */
    static JsonObject serverProgress() {
        JsonObject user = AppDriver.api("POST", "info_user", token(), "{}");
        return user.has("progress2") && user.get("progress2").isJsonObject() ? user.getAsJsonObject("progress2") : null;
    }

    /** Opens the workout as the lists do (WorkoutsFragment, FavoriteWorkoutsFragment...). */
    static WorkoutDetailsActivity open(Activity from, String workoutId, boolean challenge) {
        Intent intent = new Intent(from, WorkoutDetailsActivity.class);
        intent.putExtra(WorkoutDetailsActivity.ARGS_WORKOUT, (Parcelable) BodyApplication.getInstance().getContent().getWorkout(workoutId));
        intent.putExtra(WorkoutDetailsActivity.ARGS_IS_CHALLENGE, challenge);
        return (WorkoutDetailsActivity) AppDriver.start(intent);
    }

    static void selectTab(Activity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(itemId);
        idle();
    }

    /** Profile tab, then the badge that opens a list; returns once the list has rows or its empty state. */
    static ViewGroup fromProfile(Activity main, int badge, int list) {
        selectTab(main, R.id.nav_profile);
        AppDriver.waitUntil(() -> main.findViewById(badge) != null);
        click(main.findViewById(badge));
        AppDriver.waitUntil(() -> main.findViewById(list) != null && (((ViewGroup) main.findViewById(list)).getChildCount() > 0
                || main.findViewById(R.id.layout_no_items).isShown()));
        return main.findViewById(list);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs what the main looper has due (ButterKnife re-enables clicks there). */
    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown TextView with this text under the root. */
    static TextView text(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (direct child of a list) holding the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of every row the list's adapter holds, bound as the list would bind them (not just those on screen). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> allRows(ViewGroup list) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = ((androidx.recyclerview.widget.RecyclerView) list).getAdapter();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts(holder.itemView, texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last shown dialog of this type that is still showing, or null. */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

}
