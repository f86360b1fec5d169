/*
 * Persists a few user flags and values in one private SharedPreferences file, exposed through a
 * lazily created single instance. Keys are read through typed getters with fixed defaults and
 * written with apply(), which updates the in-memory values at once and writes to disk in the
 * background. The defaults matter to callers: the calendar information view counts as shown until
 * turned off, and the smart-download and rate-us flags count as false. Verified purchases are null
 * until saved, and the rate-us time reads as the current time until stored.
 */
package com.rallevan.body.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevan.body.BodyApplication;

import java.util.Set;

public class BodySharedPreferences {

    private static final String SHARED_PREFERENCES_FILE_NAME = "body_shared_preferences";
    private static final String SHOW_CALENDAR_INFORMATION_VIEW = "calendar_information_view";
    private static final String IS_SMART_DOWNLOAD_ALREADY_VIEWED = "IS_SMART_DOWNLOAD_ALREADY_VIEWED";
    private static final String IS_SMART_DOWNLOAD_ENABLED = "IS_SMART_DOWNLOAD_ENABLED";
    private static final String VERIFIED_PURCHASES = "verifiedPurchases";
    private static final String RATE_US_SHOWN = "RATE_US_SHOWN";
    private static final String RATE_US_SHOWN_IS_RATED = "RATE_US_SHOWN_IS_RATED";
    private static final String RATE_US_SHOWN_TIME = "RATE_US_SHOWN_TIME";
    private SharedPreferences sharedPreferences;
    private static BodySharedPreferences instance;

    /**
     * Builds the instance on the first call from BodyApplication, so the application must exist
     * before any preference is read.
     */
    public static BodySharedPreferences getInstance() {
        if (instance == null) {
            instance = new BodySharedPreferences(BodyApplication.getInstance());
        }
        return instance;
    }

    private BodySharedPreferences(Context context) {
        sharedPreferences = BodyApplication.getInstance().getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getShowCalendarInformationView() {
        return sharedPreferences.getBoolean(SHOW_CALENDAR_INFORMATION_VIEW, true);
    }

    public void setShowCalendarInformationView(boolean show) {
        sharedPreferences.edit().putBoolean(SHOW_CALENDAR_INFORMATION_VIEW, show).apply();
    }

    public boolean isSmartDownloadAlreadyViewed() {
        return sharedPreferences.getBoolean(IS_SMART_DOWNLOAD_ALREADY_VIEWED, false);
    }

    public void setSmartDownloadAlreadyViewed() {
        sharedPreferences.edit().putBoolean(IS_SMART_DOWNLOAD_ALREADY_VIEWED, true).apply();
    }

    public boolean isSmartDownloadEnabled() {
        return sharedPreferences.getBoolean(IS_SMART_DOWNLOAD_ENABLED, false);
    }

    public void setSmartDownloadEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(IS_SMART_DOWNLOAD_ENABLED, enabled).apply();
    }

    public Set<String> getVerifiedPurchases() {
        // Returns null, not an empty set, when no purchases were ever saved.
        return sharedPreferences.getStringSet(VERIFIED_PURCHASES, null);
    }

    public void setVerifiedPurchases(Set<String> set) {
        sharedPreferences.edit().putStringSet(VERIFIED_PURCHASES, set).apply();
    }

    public boolean isRateUsShown() {
        return sharedPreferences.getBoolean(RATE_US_SHOWN, false);
    }

    public boolean isRateUsRated() {
        return sharedPreferences.getBoolean(RATE_US_SHOWN_IS_RATED, false);
    }

    public long getRateShownTime() {
        // Without a stored time this returns the current clock, so a caller measuring time since
        // the prompt gets about zero.
        return sharedPreferences.getLong(RATE_US_SHOWN_TIME, System.currentTimeMillis());
    }

    public void setRateUsShown() {
        // The shown flag and its time are written by two separate apply() calls.
        sharedPreferences.edit().putBoolean(RATE_US_SHOWN, true).apply();
        sharedPreferences.edit().putLong(RATE_US_SHOWN_TIME, System.currentTimeMillis()).apply();
    }

    public void setRateUsRated() {
        sharedPreferences.edit().putBoolean(RATE_US_SHOWN_IS_RATED, true).apply();
    }
}
