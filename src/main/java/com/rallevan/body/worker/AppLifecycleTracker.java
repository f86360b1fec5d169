package com.rallevan.body.worker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities. When the last one stops, the app has gone to the background and the
 * smart download of upcoming workout videos is scheduled.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            DownloadVideoWorker.scheduleVideoDownload(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
