/*
 * Sends named app events to Firebase Analytics and mirrors each one to Logcat under the tag
 * "Analytics". Each Event constant is reported by its exact name() string, so renaming a constant
 * changes the event name that reaches Firebase. The overloads differ only in the Bundle they
 * build: it stays empty, carries a category string, or carries a float, and any parameter goes
 * under FirebaseAnalytics.Param.ITEM_NAME. Every call reaches Firebase through
 * BodyApplication.getInstance(), so the application object must already exist.
 */
package com.rallevan.body.util;

import android.os.Bundle;
import android.util.Log;

import com.rallevan.body.BodyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    public static void logEvent(Event event) {
        // Delegates with a null category, which sends the event with an empty parameter Bundle.
        logEvent(event, null);
    }

    public static void logEvent(Event event, String categoryName) {
        Log.i(Analytics.class.getSimpleName(), event.name());
        Bundle params = new Bundle();
        // A null category leaves the Bundle empty; the event is still sent.
        if (categoryName != null) {
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, categoryName);
        }
        BodyApplication.getInstance().getFirebaseAnalytics().logEvent(event.name(), params);
    }

    public static void logEvent(Event event, float discountValue) {
        Log.i(Analytics.class.getSimpleName(), event.name());
        Bundle params = new Bundle();
        params.putFloat(FirebaseAnalytics.Param.ITEM_NAME, discountValue);
        BodyApplication.getInstance().getFirebaseAnalytics().logEvent(event.name(), params);
    }

    /**
     * Constant names are the literal event names sent to Firebase and Logcat.
     */
    public enum Event {
        play_click, //on play button clicked

        finish_workout,

        month_subscription,
        year_subscription,
        complete_workout_calendar,

        complete_challenge_workout_calendar,

        challenge_started,
        challenge_details_workout_complete,

        add_workout_to_favorite,
        remove_workout_from_favorite,
        add_challenge_to_favorite,
        remove_challenge_from_favorite,

        //auth events
        enter_without_login,
        login,
        sign_up_step1,
        sign_up_step2,
        sign_up_step3,
        program_started,

        workout_completed_dialog_close,

        share_clicked_workout,
        share_clicked_calendar_panel,
        share_clicked_calendar_button,
        share_information_dialog_close,
        share_clicked_take_photo,
        share_congratulations_dialog_close,
        shared_facebook,
        shared_instagram,

        home_screen_featured_clicked,

        smart_download_turned_on_dialog,
        smart_download_turned_off_dialog,
        smart_download_turned_on_settings,
        smart_download_turned_off_settings,

        rate_us_dialog_showed,
        rate_us_dialog_rated_like,
        rate_us_dialog_rated_dislike,
        rate_us_dialog_rating_completed,
        rate_us_dialog_dismissed,

        casting_v2_clicked,
        casting_v2_started_chromecast,
        casting_v2_started_dlna,

        badge_info_dialog_showed,
    }
}
