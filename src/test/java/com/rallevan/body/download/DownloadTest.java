/*
 * Robolectric tests of smart video download: the consent dialog on MainActivity, the download
 * worker run after a screen stops, playback from a downloaded file, and the settings screen's
 * space and clear controls. Downloaded files live in downloaded_videos under the app's files
 * directory, named by workout id. store writes zero-filled files there to seed the folder.
 * leaveTheApp stops a SettingActivity, then starts any enqueued work tagged DOWNLOAD_VIDEOS
 * directly and idles the main looper, so the worker's effect can be checked as soon as it returns.
 */
package com.rallevan.body.download;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.exoplayer2.ui.PlayerView;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SettingActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.api.ContentEndpoint;
import com.rallevan.body.dialog.SmartDownloadDialog;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.player.PlayerTest;
import com.rallevan.body.util.BodySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the smart-download consent, the download worker, offline playback and the settings. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder that the worker fills and the settings screen measures; created in setUp.
     */
    private File videos;


    @Before
    public void setUp() {
        // Content has to be loaded before calendar workouts can be looked up by date.
        ContentEndpoint.loadContent();
        AppDriver.waitUntil(() -> BodyApplication.getInstance().isContentLoaded());
        videos = new File(app.getFilesDir(), "downloaded_videos");
        videos.mkdirs();
    }

    private File store(String name, int bytes) throws Exception {
        File file = new File(videos, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes that many zero bytes, so the file length equals the given size.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** On Wi-Fi, as the worker needs. */
    private void wifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network on the shadow connectivity manager.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Leaves the app: the last started screen stops, which schedules the smart download; then the
     * queued work runs as WorkManager runs it once its constraints (charging etc.) are met.
     */
    private void leaveTheApp() throws Exception {
        // The activity is set up, then paused and stopped, so its stop runs.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        // Only work still ENQUEUED is started by its id; work already running or finished is left
        // alone.
        for (WorkInfo work : workManager.getWorkInfosByTag("DOWNLOAD_VIDEOS").get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) {
                workManager.startWork(work.getId().toString());
            }
        }
        // Idling the main looper runs whatever the work posted back to the main thread before the
        // test checks the folder.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Union of the calendar workout ids over the given dates; ids shared between dates collapse in
     * the set.
     */
    private static Set<String> calendarWorkoutIds(LocalDate... dates) {
        Set<String> ids = new HashSet<>();
        for (LocalDate date : dates) {
            for (ContentWorkout workout : BodyApplication.getInstance().getContent().getCalendarWorkoutsForDate(date)) {
                ids.add(workout.getId());
            }
        }
        return ids;
    }

    @Test
    public void consentDialogAsksOnceAndStoresTheChoice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Picks the first SmartDownloadDialog shown at start-up; get fails the test if none was
        // shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SmartDownloadDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        ToggleButton toggle = dialog.findViewById(R.id.toggle);
        toggle.performClick();
        // One click turns the toggle on and relabels it with the enabled string.
        assertEquals(app.getString(R.string.smart_download_enabled), ((TextView) dialog.findViewById(R.id.toggle_text)).getText().toString());
        PlayerTest.click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        assertTrue(BodySharedPreferences.getInstance().isSmartDownloadEnabled());

        // A second MainActivity adds no dialog: the total stays 1 once the choice is stored.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SmartDownloadDialog).count());
    }

    @Test
    public void workerDownloadsTodaysAndTomorrowsVideosAndDeletesStaleOnes() throws Exception {
        // Premium and the stored consent are both set, and a 10-byte stale file is placed, before
        // the worker runs.
        BodyApplication.getInstance().getModel2().getUser().setPremium(true);
        BodySharedPreferences.getInstance().setSmartDownloadEnabled(true);
        File stale = store("w-old", 10);
        wifi();

        leaveTheApp();

        Set<String> due = calendarWorkoutIds(LocalDate.now(), LocalDate.now().plusDays(1));
        assertFalse(due.isEmpty());
        // The folder must hold exactly today's and tomorrow's calendar workouts, each named by its
        // id.
        assertEquals(due, new HashSet<>(Arrays.asList(videos.list())));
        assertEquals(4096 + 140, new File(videos, due.iterator().next()).length());
        assertFalse(stale.exists());
    }

    @Test
    public void onlyPremiumUsersGetTheCalendarVideosAndTurningOffClearsThem() throws Exception {
        BodySharedPreferences.getInstance().setSmartDownloadEnabled(true);
        store("w-old", 10);
        wifi();
        leaveTheApp();
        // Without premium the worker leaves the folder empty, removing the stale file as well.
        assertEquals(0, videos.list().length);

        // With consent off, the next run removes files too, including one named like a workout id.
        BodySharedPreferences.getInstance().setSmartDownloadEnabled(false);
        store("w-abs-5", 10);
        leaveTheApp();
        assertEquals(0, videos.list().length);
    }

    @Test
    public void downloadedVideoPlaysFromTheLocalCopy() throws Exception {
        // Read permission on external storage is granted before the screens look for the local
        // copy.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentWorkout today = BodyApplication.getInstance().getContent().getTodayCalendarWorkouts().get(0);
        // A file named by today's workout id marks it as downloaded; its path is what the players
        // should play.
        String local = store(today.getId(), 4096).getPath();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitUntil(() -> ((PlayerView) main.findViewById(R.id.activity_player_player_view)).getPlayer() != null);
        // The home preview's player plays that local path.
        assertEquals(local, PlayerTest.playing(PlayerTest.player(main)));

        Intent intent = new Intent(app, WorkoutDetailsActivity.class)
                .putExtra(WorkoutDetailsActivity.ARGS_WORKOUT, (android.os.Parcelable) today);
        WorkoutDetailsActivity screen = Robolectric.buildActivity(WorkoutDetailsActivity.class, intent).setup().get();
        assertEquals(local, PlayerTest.playing(PlayerTest.player(screen)));
        PlayerTest.click(screen.findViewById(R.id.btn_full_screen));
        // Full screen starts an activity for result whose data URI is the same local path.
        assertEquals(local, shadowOf(screen).getNextStartedActivityForResult().intent.getData().toString());
    }

    @Test
    public void settingsShowTheSpaceUsedAndClearTheFiles() throws Exception {
        store("w-abs-5", 1536);
        BodySharedPreferences.getInstance().setSmartDownloadEnabled(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView spaceUsed = settings.findViewById(R.id.smart_download_space_used);
        ToggleButton toggle = settings.findViewById(R.id.smart_download_toggle);
        // 1536 bytes show as "1.5 KB", since 1536 / 1024 = 1.5.
        assertEquals("1.5 KB", spaceUsed.getText().toString());
        assertTrue(toggle.isChecked());

        PlayerTest.click(settings.findViewById(R.id.smart_download_clear_button));
        // Clear empties the folder, and the label drops to "0 B".
        assertEquals("0 B", spaceUsed.getText().toString());
        assertEquals(0, videos.list().length);

        store("w-abs-5", 2048);
        // Turning the toggle off saves the choice and deletes the file stored after the clear;
        // turning it on again only saves the choice.
        toggle.performClick();
        assertFalse(BodySharedPreferences.getInstance().isSmartDownloadEnabled());
        assertEquals(0, videos.list().length);
        toggle.performClick();
        assertTrue(BodySharedPreferences.getInstance().isSmartDownloadEnabled());
    }

    @Test
    public void spaceUsedIsTheSumOfTheFilesInBinaryUnits() throws Exception {
        store("a", 1023);
        // 1023 bytes is below 1024, so the size is printed in bytes.
        assertEquals("1023 B", SettingActivity.humanReadableByteCountBin(com.rallevan.body.worker.DownloadVideoWorker.getFileSize()));
        store("b", 1024 * 1024);
        // Both files are summed: 1023 + 1048576 = 1049599 bytes, and 1049599 / 1048576 ≈ 1.001
        // prints as "1.0 MB".
        assertEquals("1.0 MB", SettingActivity.humanReadableByteCountBin(com.rallevan.body.worker.DownloadVideoWorker.getFileSize()));
        // 1048524 is below 1024 × 1024 = 1048576, so it stays in KB: 1048524 / 1024 = 1023.949…,
        // printed with one decimal as "1023.9 KB".
        assertEquals("1023.9 KB", SettingActivity.humanReadableByteCountBin(1048524));
    }
}
