package com.rallevan.body.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SplashActivity;
import com.rallevan.body.dialog.CountryPickerDialog;
import com.rallevan.body.api.model.LoginRequest;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.util.EncryptUtil;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;




import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account tests: typing, tapping, and accounts made on the stand-in directly. */
final class Account {

    private static final AtomicInteger serial = new AtomicInteger();

    private Account() {
    }

    /** A user name no earlier test used (the stand-in keeps its accounts for the whole run). */
    static String newName() {
        return "user" + System.nanoTime() % 1_000_000_000L + serial.incrementAndGet();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second click until it has). */
    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static boolean shows(View root, String text) {
        return AppDriver.visibleTexts(root).contains(text);
    }

    static boolean shows(Activity activity, int stringId) {
        return shows(view(activity), activity.getString(stringId));
    }

    /** Waits for a dialog of the type to be showing and returns its root view. */
    static View dialog(Class<? extends Dialog> type) {
        AppDriver.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Sign-up page 1: user name (checked by the stand-in) and password, then Next. */
    static void pageOne(View root, String name) {
        type(root, R.id.et_username, name);
        type(root, R.id.et_password, "secret1");
        tap(root, R.id.btn_next_or_sign_up);
        AppDriver.waitUntil(() -> ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem() == 1);
    }

    /** Sign-up page 2: names and a birthday from the date picker, then Next. */
    static void pageTwo(View root) {
        type(root, R.id.et_firstname, "Ann");
        type(root, R.id.et_lastname, "Lee");
        pickDate(root, 1990, 4, 14);
        tap(root, R.id.btn_next_or_sign_up);
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The birthday field's date picker, set to the date and confirmed. */
    static void pickDate(View root, int year, int month, int day) {
        tap(root, R.id.text_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the step in a zone where the time of day now falls on another UTC day, then puts the zone back. */
    static void inOffDayZone(Runnable step) {
        TimeZone was = TimeZone.getDefault();
        int hour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(hour < 12 ? "GMT-" + (hour + 1) : "GMT+" + (24 - hour)));
        try {
            step.run();
        } finally {
            TimeZone.setDefault(was);
        }
    }

    /** Sign-up page 3: the country picker, searched and tapped. */
    static void pickCountry(View root) {
        tap(root, R.id.country_autocomplete);
        View countries = dialog(CountryPickerDialog.class);
        type(countries, R.id.search, "Cana");
        RecyclerView list = countries.findViewById(R.id.recyclerview);
        AppDriver.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        AppDriver.waitUntil(() -> shows(root, "Canada"));
    }

    /** Makes an account on the stand-in the way the app registers (MD5 password). */
    static void register(String name, String password, String email) throws Exception {
        AppDriver.api("POST", "register_user", null, "{\"username\":\"" + name + "\",\"password\":\"" + EncryptUtil.encryptMD5(password)
                + "\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":642643200000,\"country\":\"Canada\",\"email\":\"" + email + "\"}");
    }

    /** An account of the stand-in, logged in, and the app started: it opens on the main screen. */
    static MainActivity loggedInApp(String name, String password, String email) throws Exception {
        register(name, password, email);
        RallevanApi.login(new LoginRequest(name, EncryptUtil.encryptMD5(password)));
        AppDriver.waitUntil(() -> BodyApplication.getInstance().getModel2().getUser().getToken() != null);
        return (MainActivity) launch();
    }

    /** AppDriver.launch(), followed on while the splash still waits for its content (slow machines). */
    static Activity launch() {
        Activity shown = AppDriver.launch();
        for (int i = 0; i < 20 && shown instanceof SplashActivity; i++) {
            shown = AppDriver.follow(shown);
        }
        return shown;
    }

    /** Main screen, profile tab, then the view with the id on it (profile photo or settings). */
    static Activity fromProfile(MainActivity main, int id) {
        tap(view(main), R.id.nav_profile);
        AppDriver.waitUntil(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        tap(view(main), id);
        return AppDriver.follow(main);
    }
}
