package com.rallevan.body.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.BodySharedPreferences;

import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

/** Test helpers for the calendar and profile tests: getting to the main screen as a guest and reading it. */
public final class Screens {

    private Screens() {
    }

    /** Launches the app and continues without login, as a new user would. */
    public static MainActivity openMainAsGuest() {
        BodySharedPreferences.getInstance().setSmartDownloadAlreadyViewed();
        Activity signUp = AppDriver.launch();
        Screens.tap(signUp.findViewById(R.id.btn_continue_without_login));
        return (MainActivity) AppDriver.follow(signUp);
    }

    public static UserData2 userData() {
        return BodyApplication.getInstance().getModel2().getUserData2();
    }

    public static void setPaid(boolean paid) {
        BodyApplication.getInstance().getModel2().getUser().setPremium(paid);
    }

    /** Taps a bottom navigation item and runs the looper. */
    public static Fragment tab(MainActivity main, int itemId) {
        Screens.tap(main.findViewById(R.id.bottom_navigation_view).findViewById(itemId));
        AppDriver.follow(main);
        return shown(main);
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void tap(View view) {
        view.performClick();
    }

    public static void click(View view) {
        tap(view);
        AppDriver.follow((Activity) unwrap(view));
    }

    private static Object unwrap(View view) {
        android.content.Context c = view.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The day cell of the calendar grid under root that shows the date, or null. */
    public static View cell(View root, LocalDate date) {
        if (root.getTag() instanceof CalendarDay && ((CalendarDay) root.getTag()).getDate().equals(date)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the ImageView shows the drawable, or is hidden when drawableRes is 0. */
    public static boolean shows(View view, int id, int drawableRes) {
        ImageView image = view.findViewById(id);
        if (image.getVisibility() != View.VISIBLE) {
            return drawableRes == 0;
        }
        Drawable expected = image.getContext().getDrawable(drawableRes);
        return drawableRes != 0 && expected.getConstantState().equals(image.getDrawable().getConstantState());
    }
}
