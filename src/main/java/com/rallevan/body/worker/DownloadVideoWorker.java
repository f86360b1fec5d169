/*
 * Downloads the workout videos for today and the next day into a private app folder, so that
 * playback can find local copies by workout id. scheduleVideoDownload replaces any queued job with
 * a new one that waits for a network connection, charging and enough storage. If smart download is
 * off, it empties the folder instead. doWork also requires Wi-Fi, then downloadNewVideos collects
 * each day's workouts, fetches missing files synchronously through PRDownloader and deletes any
 * file no longer expected. getLocalVideo and getFileSize read the same folder, which getVideoDir
 * resolves.
 */
package com.rallevan.body.worker;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.BodySharedPreferences;
import com.downloader.PRDownloader;
import com.downloader.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDate;

public class DownloadVideoWorker extends Worker {
    private static final String TAG = "DOWNLOAD_VIDEOS";
    /**
     * With a value of 2, the loop in downloadNewVideos covers today and tomorrow.
     */
    private static final int PREDOWNLOAD_DAYS = 2;
    private static final String VIDEO_DIR = "downloaded_videos";

    /**
     * PRDownloader is initialized here, so this must run before any worker calls download.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        PRDownloader.initialize(application);
    }

    public static void scheduleVideoDownload(Context context) {
        Constraints.Builder constraintBuilder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .setRequiresCharging(true);

        OneTimeWorkRequest downloadVideoWorker = new OneTimeWorkRequest.Builder(DownloadVideoWorker.class)
                .setConstraints(constraintBuilder.build())
                .addTag(TAG)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                .build();

        // Pending work is cancelled before anything else, so repeated calls leave at most one
        // queued request, and turning the feature off also drops a queued job.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
        boolean enabled = BodySharedPreferences.getInstance().isSmartDownloadEnabled();
        if (enabled) {
            WorkManager.getInstance(context).enqueue(downloadVideoWorker);
        } else {
            clearFiles();
        }
    }

    public DownloadVideoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final ConnectivityManager connMgr = (ConnectivityManager)
                BodyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The CONNECTED constraint also accepts mobile data, so this Wi-Fi check returns retry
        // there. The retry then follows the hourly backoff.
        if (connMgr == null || !connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) return Result.retry();

        System.err.println("Video download started");
        boolean success = downloadNewVideos();
        // A single failed download makes the whole run retry. Files that are already present are
        // skipped next time, so a retry fetches only the missing ones.
        return success ? Result.success() : Result.retry();
    }

    private boolean downloadNewVideos() {
        boolean enabled = BodySharedPreferences.getInstance().isSmartDownloadEnabled();
        if (!enabled) {
            clearFiles();
            // Returning success stops WorkManager from retrying once the user has turned the
            // feature off.
            return true; // no retries
        }

        Map<String, List<ContentWorkout>> workouts = new HashMap<>();
        LocalDate startDate = LocalDate.now();

        for (int i = 0; i < PREDOWNLOAD_DAYS; i++) {
            // The key has the form year.month.day without zero padding and only groups the
            // workouts. HashMap keySet order means the days are not processed in date order.
            String dateKey = startDate.getYear() + "." + startDate.getMonthValue() + "." + startDate.getDayOfMonth();
            workouts.put(dateKey, getWorkoutsToDownload(startDate));
            startDate = startDate.plusDays(1L);
        }

        boolean success = true;
        Set<String> allExpectedVideos = new HashSet<>();
        File videoRootDir = getVideoDir();
        // The result of mkdirs is ignored; if the folder already exists, the call does nothing.
        videoRootDir.mkdirs();

        for (String s : workouts.keySet()) {
            for (ContentWorkout w : workouts.get(s)) {
                boolean allowed = BodySharedPreferences.getInstance().isSmartDownloadEnabled();
                if (!allowed) { // in case smart download is disabled while downloading
                    clearFiles();
                    return true; // no retries
                }

                String videoUrl = w.getVideoUrl();
                String id = w.getId();
                File file = new File(videoRootDir, id);
                // The path is recorded before the existence check, so files kept from earlier runs
                // survive the cleanup. A workout that appears on both days is downloaded once; its
                // second occurrence finds the file already present.
                allExpectedVideos.add(file.toString());
                // Any existing file with this id counts as already downloaded.
                if (!file.exists()) {
                    System.err.println("Start download " + id);
                    // executeSync blocks the worker thread. The file is saved under the id in
                    // videoRootDir, which is the path getLocalVideo later checks.
                    Response r = PRDownloader.download(videoUrl, videoRootDir.toString(), id)
                            .build()
                            .executeSync();
                    System.err.println("Finish download " + r.isSuccessful());
                    // The flag is combined with AND, so one failure marks the run failed, but the
                    // loop keeps going so the other videos are still attempted.
                    success = success && r.isSuccessful();
                } else {
                    System.err.println("Skip download " + id);
                }
            }
        }

        //remove unused videos
        if (videoRootDir.exists() && videoRootDir.isDirectory()) {
            File[] children = videoRootDir.listFiles();
            if (children != null) {
                // Every direct entry whose path was not expected for these days is deleted. This
                // step runs even when some downloads failed.
                for (File c : children) {
                    if (!allExpectedVideos.contains(c.toString())) {
                        c.delete();
                    }
                }
            }
        }

        return success;
    }


    /**
     * If a program with an id is in progress on the date, its workouts are used; otherwise
     * calendar workouts are added only for premium users. Workouts from every started challenge
     * that covers the date are added either way, and the list may contain duplicates.
     */
    private List<ContentWorkout> getWorkoutsToDownload(LocalDate date) {
        List<ContentWorkout> workouts = new ArrayList<>();

        UserData2.ProgramStartedData program = BodyApplication.getInstance().getModel2()
                .userData2.getProgramInProgressForDate(date);
        if (program == null || program.getProgramId() == null) {
            if (BodyApplication.getInstance().getModel2().isPremium()) {
                workouts.addAll(BodyApplication.getInstance().getContent().getCalendarWorkoutsForDate(date));
            }
        } else {
            workouts.addAll(program.getProgramWorkouts(date));
        }

        List<UserData2.ChallengeStartedData> startedChallenges = BodyApplication.getInstance().getModel2()
                .getUserData2().getStartedChallenges();
        for (UserData2.ChallengeStartedData challenge : startedChallenges) {
            if (challenge.isDayInChallenge(date)) {
                workouts.addAll(challenge.getChallengeWorkouts(date));
            }
        }

        return workouts;
    }

    /**
     * Only the folder's direct children are deleted and the folder itself is kept. The results of
     * delete are ignored.
     */
    public static void clearFiles() {
        File videoRootDir = getVideoDir();
        if (videoRootDir.exists() && videoRootDir.isDirectory()) {
            File[] children = videoRootDir.listFiles();
            if (children != null) {
                for (File c : children) {
                    c.delete();
                }
            }
        }
    }

    /**
     * The method adds up the lengths of the folder's direct children and returns 0 when the folder
     * does not exist.
     */
    public static long getFileSize() {
        long size = 0;
        File videoRootDir = getVideoDir();
        if (videoRootDir.exists() && videoRootDir.isDirectory()) {
            File[] children = videoRootDir.listFiles();
            if (children != null) {
                for (File c : children) {
                    size += c.length();
                }
            }
        }
        return size;
    }

    private static File getVideoDir() {
        return new File(BodyApplication.getInstance().getFilesDir(), VIDEO_DIR);
    }

    /**
     * Returns the file path only if a file named by this id exists in the video folder, and null
     * otherwise.
     */
    public static String getLocalVideo(String id) {
        File videoRootDir = getVideoDir();
        File file = new File(videoRootDir, id);
        if (file.exists()) {
            return file.toString();
        }
        return null;
    }
}
