/*
 * Checks the workout screen's player under Robolectric: inline playback controls, the hand-off to
 * the full-screen PlayerActivity and back, and casting to a DLNA renderer. openWorkout loads
 * content through ContentEndpoint and opens WorkoutDetailsActivity with the chosen workout
 * parcelled into its intent. Helpers read the ExoPlayer from the PlayerView and simulate input in
 * two ways: performClick followed by idling the main looper, or raw touch events. The casting
 * tests register the AndroidUpnpServiceImpl binding and add the shared renderer field to a cling
 * Registry before opening the screen. The renderer is removed after every test.
 */
package com.rallevan.body.player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.PlayerActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.api.ContentEndpoint;
import com.rallevan.body.dialog.CastSelectionDialog;
import com.rallevan.body.model.ContentWorkout;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.renderer.StandInRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: inline and full-screen playback, the cast device dialog and DLNA casting. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * One renderer per test instance, with UDN "uuid:tv-1" and the friendly name "Living Room TV",
     * which is the text openCastDialog waits for.
     */
    private final StandInRenderer tv = new StandInRenderer("uuid:tv-1", "Living Room TV");


    /** A user's tap, and the moment after it. */
    public static void click(View view) {
        // Asserting the return value fails the test if the view has no click listener. Idling the
        // looper then runs posted work, so its effects are visible to the next assertion.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unplugTv() {
        // Runs after every test, including tests that never added the renderer.
        new Registry().removeDevice(tv);
    }

    /** Loads the content as the app does, then opens the workout screen for the given workout. */
    static ActivityController<WorkoutDetailsActivity> openWorkout(String id) {
        Application app = RuntimeEnvironment.getApplication();
        ContentEndpoint.loadContent();
        // getWorkout is only called once the app reports the content as loaded.
        AppDriver.waitUntil(() -> BodyApplication.getInstance().isContentLoaded());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentWorkout workout = BodyApplication.getInstance().getContent().getWorkout(id);
        Intent intent = new Intent(app, WorkoutDetailsActivity.class)
                .putExtra(WorkoutDetailsActivity.ARGS_WORKOUT, (Parcelable) workout);
        return Robolectric.buildActivity(WorkoutDetailsActivity.class, intent).setup();
    }

    public static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.activity_player_player_view)).getPlayer();
    }

    public static String playing(Player player) {
        // The current media item's URI, which the tests compare with the workout's video URL.
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * A down and an up at point (1,1) with the same timestamp and no looper idling, so taps can be
     * sent back to back. The tests show that one tap alone does not seek and that quick repeats
     * are treated as double taps.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void inlineVideoPlaysPausesSeeksAndShowsSubtitles() {
        WorkoutDetailsActivity screen = openWorkout("w-abs-5").get();
        ContentWorkout workout = BodyApplication.getInstance().getContent().getWorkout("w-abs-5");
        Player player = player(screen);
        assertEquals(workout.getVideoUrl(), playing(player));
        // The player is loaded with the workout's video but does not start until play is tapped.
        assertFalse(player.getPlayWhenReady());

        click(screen.findViewById(R.id.play_button));
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, screen.findViewById(R.id.play_layout).getVisibility());
        click(screen.findViewById(R.id.exo_pause));
        assertFalse(player.getPlayWhenReady());

        long at = player.getContentPosition();
        View right = screen.findViewById(R.id.rightClickArea);
        tap(right);
        tap(right);
        // Two quick taps on the right area seek 10 000 ms forward from the paused position, and
        // the label shows the total.
        assertEquals(at + 10_000, player.getContentPosition());
        assertEquals("+10 s", text(screen, R.id.rightDurationTextView));

        View subtitles = screen.findViewById(R.id.exo_subtitles);
        assertEquals(View.GONE, subtitles.getVisibility());
        // The subtitles button toggles the subtitle view between visible and gone on each tap.
        click(screen.findViewById(R.id.btn_subtitles));
        assertEquals(View.VISIBLE, subtitles.getVisibility());
        click(screen.findViewById(R.id.btn_subtitles));
        assertEquals(View.GONE, subtitles.getVisibility());
    }

    @Test
    public void fullScreenStartsWhereTheInlinePlayerWasAndHandsThePositionBack() {
        ActivityController<WorkoutDetailsActivity> controller = openWorkout("w-abs-5");
        WorkoutDetailsActivity screen = controller.get();
        View right = screen.findViewById(R.id.rightClickArea);
        tap(right);
        // The double tap puts the inline player at 10 000 ms, which is why the started intent must
        // carry position 10000.
        tap(right);
        click(screen.findViewById(R.id.btn_full_screen));

        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10_000, started.getLongExtra("position", -1));
        // Pausing and stopping the workout screen mirrors what happens when the full-screen
        // activity covers it.
        controller.pause().stop();

        PlayerActivity fullScreen = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        Player fullPlayer = player(fullScreen);
        assertEquals(BodyApplication.getInstance().getContent().getWorkout("w-abs-5").getVideoUrl(), playing(fullPlayer));
        assertTrue(fullPlayer.getPlayWhenReady());
        // Seeking to 37 000 ms before back gives the result intent a position that differs from
        // the one handed over.
        fullPlayer.seekTo(37_000);
        fullScreen.onBackPressed();
        assertTrue(fullScreen.isFinishing());

        // Android restarts the workout screen, then delivers the result, then resumes it.
        controller.restart();
        // The result code and intent come from the finished PlayerActivity and are delivered
        // between restart and resume. The inline player must end up at 37 000 ms.
        shadowOf(screen).receiveResult(started, shadowOf(fullScreen).getResultCode(), shadowOf(fullScreen).getResultIntent());
        controller.resume();
        assertEquals(37_000, player(screen).getContentPosition());
    }

    /** A full-screen player that could not start (plain http not permitted) still closes on back. */
    @Test
    public void fullScreenWithoutAPlayerClosesOnBack() {
        WorkoutDetailsActivity screen = openWorkout("w-abs-5").get();
        click(screen.findViewById(R.id.btn_full_screen));
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cleartext is switched off only after the intent has been captured, so only the
        // full-screen player's start is affected. The finally block restores it for later tests.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            PlayerActivity fullScreen = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
            fullScreen.onBackPressed();
            assertTrue(fullScreen.isFinishing());
        } finally {
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
    }

    /**
     * Makes bindService for AndroidUpnpServiceImpl return the binder of a Robolectric-built
     * service, so the app's UPnP discovery runs in-process.
     */
    private static void registerUpnpService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
    }

    /** Opens the cast dialog on the workout screen and waits until it lists the TV. */
    private CastSelectionDialog openCastDialog(WorkoutDetailsActivity screen) {
        click(screen.findViewById(R.id.castV2Button));
        // The most recently shown dialog is taken as the cast dialog. Discovery runs
        // asynchronously, so the method polls until the renderer's name appears.
        CastSelectionDialog dialog = (CastSelectionDialog) ShadowDialog.getLatestDialog();
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("Living Room TV"));
        return dialog;
    }

    @Test
    public void castDialogListsTheDlnaRenderers() {
        registerUpnpService();
        new Registry().addDevice(tv);
        WorkoutDetailsActivity screen = openWorkout("w-abs-5").get();

        CastSelectionDialog dialog = openCastDialog(screen);
        RecyclerView list = dialog.findViewById(R.id.cast_devices_list);
        // The renderer is the only entry, and its icon is expected to come from the DLNA drawable.
        assertEquals(1, list.getAdapter().getItemCount());
        View icon = list.getChildAt(0).findViewById(R.id.cast_type_icon);
        assertEquals(R.drawable.ic_dlna, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void castToDlnaRendererPlaysTheUrlAndTakesTheControls() {
        registerUpnpService();
        new Registry().addDevice(tv);
        // A 300-second track lets the seek bar's maximum be checked against the duration in
        // seconds.
        tv.setTrackDurationSeconds(300);
        WorkoutDetailsActivity screen = openWorkout("w-abs-5").get();
        ContentWorkout workout = BodyApplication.getInstance().getContent().getWorkout("w-abs-5");

        CastSelectionDialog dialog = openCastDialog(screen);
        // Choosing the only device closes the dialog and sends the renderer the video URL,
        // metadata containing the title, and a play command. It also shows the cast controls.
        click(((RecyclerView) dialog.findViewById(R.id.cast_devices_list)).getChildAt(0));
        assertFalse(dialog.isShowing());
        assertEquals(workout.getVideoUrl(), tv.getURI());
        assertTrue(tv.getMetaData().contains(workout.getTitle()));
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.player_cast_layout).getVisibility());

        SeekBar seekBar = screen.findViewById(R.id.castSeekBar);
        // A progress of at least 2 shows that the renderer's position is being read back while it
        // plays.
        AppDriver.waitUntil(() -> seekBar.getMax() == 300 && seekBar.getProgress() >= 2);

        click(screen.findViewById(R.id.pause_button));
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        AppDriver.waitUntil(() -> screen.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.play_button));
        assertEquals("PLAYING", tv.getTransportState());

        seekBar.setProgress(125);
        // setProgress alone sends nothing. The seek goes out when tracking stops, so the listener
        // is called directly, leaving the renderer at 125 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(125, tv.getPositionSeconds());
    }

    @Test
    public void doubleTapSeeksTenSecondsPerTapOnlyWhilePlayingLocally() {
        registerUpnpService();
        new Registry().addDevice(tv);
        WorkoutDetailsActivity screen = openWorkout("w-abs-5").get();
        Player player = player(screen);
        View left = screen.findViewById(R.id.leftClickArea);
        View right = screen.findViewById(R.id.rightClickArea);

        tap(right);
        // A first tap alone starts a double tap without seeking.
        assertEquals(0, player.getContentPosition());
        tap(right);
        tap(right);
        tap(right);
        // Each of the three following taps adds 10 s: 0 ms becomes 30 000 ms, and the label shows
        // the running total.
        assertEquals(30_000, player.getContentPosition());
        assertEquals("+30 s", text(screen, R.id.rightDurationTextView));
        tap(left);
        tap(left);
        // On the left the first tap again does not seek and the second takes 10 s off: 30 000 ms
        // becomes 20 000 ms.
        assertEquals(20_000, player.getContentPosition());
        assertEquals("-10 s", text(screen, R.id.leftDurationTextView));
        assertEquals(View.GONE, screen.findViewById(R.id.player_cast_layout).getVisibility());

        // Casting moves playback to the renderer: the inline player no longer seeks.
        CastSelectionDialog dialog = openCastDialog(screen);
        click(((RecyclerView) dialog.findViewById(R.id.cast_devices_list)).getChildAt(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.player_cast_layout).getVisibility());
        long before = player.getContentPosition();
        tap(right);
        tap(right);
        // Once casting is on, taps leave the inline player's position unchanged.
        assertEquals(before, player.getContentPosition());
    }
}
