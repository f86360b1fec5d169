/*
 * Robolectric tests of where the app lands when launched through AppDriver, and of start-up state
 * held on the BodyApplication singleton. They cover a user with no token, a stored token restored
 * by a new start, content whose lists are null, and an offline start followed by Try again.
 */
package com.rallevan.body;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.Gson;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SignUpActivity;
import com.rallevan.body.activity.SplashActivity;
import com.rallevan.body.model.Content;
import com.rallevan.body.model.User;
import com.rallevan.body.model2.DataModel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {


    @Test
    public void newUserLandsOnSignUp() {
        // The tab ordering is set to a non-empty value first, so the wait below proves the
        // fallback replaced it; had it already been "", the wait would pass at once.
        BodyApplication.getInstance().setRCTabOrdering("stale");
        Activity shown = AppDriver.launch();
        // The class name is the assertion message, so a failure shows which activity appeared
        // instead.
        assertTrue(shown.getClass().getName(), shown instanceof SignUpActivity);
        // Content has to be loaded by the time launching settles, because follow returns only
        // after a second with no new activity.
        assertTrue(BodyApplication.getInstance().isContentLoaded());
        // Remote Config cannot be fetched here: the tab ordering falls back to its default.
        AppDriver.waitUntil(() -> "".equals(BodyApplication.getInstance().getRcTabOrdering()));
    }

    /** A login stored the token (and marked progress for migration); the next process start restores it. */
    @Test
    public void storedTokenLandsOnMain() {
        // The user is taken from the model, given a token and written back, with the migrated flag
        // cleared.
        BodyApplication app = BodyApplication.getInstance();
        DataModel2 stored = app.getModel2();
        User user = stored.getUser();
        user.setToken("stored-token");
        stored.setMigrated(false);
        stored.setUser(user);

        // Start-up runs again as a new process would, so the assertion reads the token back after
        // a fresh onCreate.
        app.onCreate();
        assertEquals("stored-token", app.getModel2().getUser().getToken());
        Activity shown = AppDriver.launch();
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
    }

    /** Content whose lists came as null loads, and holds no workouts. */
    @Test
    public void contentWithNullListsLoads() {
        BodyApplication app = BodyApplication.getInstance();
        // The JSON sets all four lists explicitly to null, so getWorkout has to cope with null
        // lists and answers null.
        app.setContent(new Gson().fromJson("{\"workouts\":null,\"calendars\":null,\"challenges\":null,\"programs\":null}", Content.class));
        assertNull(app.getContent().getWorkout("w-abs-5"));
    }

    @Test
    public void offlineShowsNoInternetAndTryAgainLoads() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connected network info is kept so it can be put back before retrying.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The arguments are the detailed state, the network type, subtype 0, available, and the
        // coarse state DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Activity shown = AppDriver.launch();
        assertTrue(shown.getClass().getName(), shown instanceof SplashActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.container).getVisibility());

        // The network is restored before the tap, so the retry finds a connection.
        shadowOf(cm).setActiveNetworkInfo(online);
        shown.findViewById(R.id.try_again_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow below still receives it from
        // getNextStartedActivity.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity next = AppDriver.follow(shown);
        assertTrue(next.getClass().getName(), next instanceof SignUpActivity);
    }
}
