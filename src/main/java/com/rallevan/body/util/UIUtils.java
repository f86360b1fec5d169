/*
 * Collects small UI helpers used across the app: converting dp to pixels, tinting a view's
 * background, formatting a countdown, opening a prefilled feedback form in WebviewActivity,
 * showing a tooltip balloon under a view, and choosing a placeholder drawable for a workout tag.
 * The helpers keep no mutable state; dpToPx and openFeedbackForm reach the app through
 * BodyApplication.getInstance().
 */
package com.rallevan.body.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.WebviewActivity;
import com.rallevan.body.model.User;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class UIUtils {

    //placeholders for feedback form
    private static final String FEEDBACK_FORM_URL_PLACEHOLDER_EMAIL = "<EMAIL>";
    private static final String FEEDBACK_FORM_URL_PLACEHOLDER_VERSION = "<VERSION>";
    private static final String FEEDBACK_FORM_URL_PLACEHOLDER_DEVICE = "<DEVICE>";
    /**
     * openFeedbackForm replaces each angle-bracket token here with the user's email, the app
     * version and the device name; the other query values stay fixed.
     */
    private static final String FEEDBACK_FORM_URL = "https://feedback.example/to/FORM_ID#device=<DEVICE>&email=<EMAIL>&platform=android&version=<VERSION>";

    /**
     * Multiplies by the screen density and rounds to the nearest pixel; 10 dp at density 2.625
     * gives 26.25, which rounds to 26.
     */
    public static int dpToPx(int dp) {
        float density = BodyApplication.getInstance().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static void setBackgroundDrawableTint(View where, int color) {
        Drawable backgroundDrawable = where.getBackground();

        if (backgroundDrawable == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mutate() gives this view its own drawable state, so the color filter does not spread
            // to other views sharing the same resource; SRC_ATOP paints the color over the
            // drawable's non-transparent pixels.
            backgroundDrawable = backgroundDrawable.mutate();
            backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            where.setBackground(backgroundDrawable);

        } else {
            backgroundDrawable.setTint(color);
        }
    }

    public static String getCountdownText(LocalDate date) {
        // Milliseconds from now until midnight at the start of date, in the device's time zone.
        long millis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();
        long s = millis / 1000;
        long min = s / 60;
        long h = min / 60;
        long days = h / 24;
        h %= 24;
        min %= 60;
        s %= 60;
        // Example: 93,784,000 ms splits into 93,784 s, 1,563 min, 26 h and 1 day, giving "1d 2h 3m
        // 4s". Once the date has passed, the parts come out zero or negative because / and %
        // truncate toward zero.
        return days + "d " + h + "h " + min + "m " + s + "s";
    }

    public static void openFeedbackForm(Activity activity) {

        String baseUrl = FEEDBACK_FORM_URL;

        User user = BodyApplication.getInstance().getModel2().getUser();

        // Without a user, or with an empty email, the form gets "Not signed in" in the email slot.
        if (user != null) {
            String mail = user.getEmail();
            if (TextUtils.isEmpty(mail)) {
                baseUrl = baseUrl.replace(FEEDBACK_FORM_URL_PLACEHOLDER_EMAIL, "Not signed in");
            } else {
                baseUrl = baseUrl.replace(FEEDBACK_FORM_URL_PLACEHOLDER_EMAIL, mail);
            }
        } else {
            baseUrl = baseUrl.replace(FEEDBACK_FORM_URL_PLACEHOLDER_EMAIL, "Not signed in");
        }

        baseUrl = baseUrl.replace(FEEDBACK_FORM_URL_PLACEHOLDER_VERSION, "1.1.93");

        //get device manufacturer and product
        String deviceInfoString = Build.MANUFACTURER + " " + Build.PRODUCT;
        //add infoString instead of <DEVICE> placeholder
        baseUrl = baseUrl.replace(FEEDBACK_FORM_URL_PLACEHOLDER_DEVICE, deviceInfoString);

        // The finished URL is passed to WebviewActivity in the ARGS_HTML_FILE extra.
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("ARGS_HTML_FILE", baseUrl);
        activity.startActivity(intent);
    }


    public static void showBalloonPopup(String message, View anchor, Context context) {
        // -1 means no width ratio is set, so the builder's width setting is left untouched.
        showBalloonPopup(message, anchor, context, -1);
    }


    public static void showBalloonPopup(String message, View anchor, Context context, float widthRatio) {

        // The arrow sits on the top edge, centred on the anchor, and the message is parsed as
        // HTML.
        Balloon.Builder builder = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setTextGravity(Gravity.LEFT)
                // wrap content height
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(15f)
                .setCornerRadius(8f)
                .setAlpha(0.9f)
                .setText(message)
                .setTextColor(Color.WHITE)
                .setTextIsHtml(true)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.textGrey2))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setPadding(12);

        // Only a positive ratio sets the balloon width as that fraction of the screen width.
        if (widthRatio > 0) {
            builder.setWidthRatio(widthRatio);
        }

        Balloon mainBalloon = builder.build();

        mainBalloon.showAlignBottom(anchor);
    }

    /**
     * Matches the tag exactly and case-sensitively. Several tags share one icon, and any other tag
     * gets drawable_image_bg_arms. A null tag throws a NullPointerException, as any switch on a
     * null String does.
     */
    public static int getWorkoutThumbPlaceholder(String mainTag) {
        int placeHolderId;
        switch (mainTag) {
            case "Warm up":
                placeHolderId = R.drawable.ic_placehoder_warm_up;
                break;
            case "Arms":
                placeHolderId = R.drawable.ic_placeholder_arms;
                break;
            case "Abs":
            case "Obliques":
            case "Lower Abs":
                placeHolderId = R.drawable.ic_placeholder_abs;
                break;
            case "Butt":
                placeHolderId = R.drawable.ic_placeholder_butt;
                break;
            case "Legs":
            case "Thighs":
                placeHolderId = R.drawable.ic_placeholder_legs;
                break;
            case "Back":
                placeHolderId = R.drawable.ic_placeholder_back;
                break;
            case "Chest":
                placeHolderId = R.drawable.ic_placeholder_chest;
                break;
            case "Total Body":
                placeHolderId = R.drawable.ic_placehoder_total_body;
                break;
            case "Stretching":
                placeHolderId = R.drawable.ic_placeholder_stretch;
                break;
            case "Cardio":
                placeHolderId = R.drawable.ic_placeholder_cardio;
                break;
            default:
                placeHolderId = R.drawable.drawable_image_bg_arms;
        }
        return placeHolderId;
    }
}
