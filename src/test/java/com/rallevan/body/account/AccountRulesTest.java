/*
 * Robolectric tests for the sign-up rules, first through ValidationUtils called on its own and
 * then through the SignUpActivity pager driven by the Account helpers. The validator checks share
 * one error TextView, so each assertion reads the text and visibility left by the call just before
 * it. The pager tests type into fields found by id under the activity's root view and tap the next
 * button. They then assert which page the ViewPager stays on and which error views are showing.
 */
package com.rallevan.body.account;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rallevan.body.AppDriver;
import com.rallevan.body.R;
import com.rallevan.body.activity.SignUpActivity;
import com.rallevan.body.util.ValidationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.rallevan.body.account.Account.newName;
import static com.rallevan.body.account.Account.tap;
import static com.rallevan.body.account.Account.type;
import static com.rallevan.body.account.Account.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The field rules and page checks the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {


    @Test
    public void fieldRules() {
        // One TextView serves as the error target for every validator below, so each text or
        // visibility assertion reads whatever the most recent call left in it.
        TextView error = new TextView(RuntimeEnvironment.getApplication());
        assertFalse(ValidationUtils.isEmailValid("", error));
        assertFalse(ValidationUtils.isEmailValid("ann@", error));
        // This reads the message left by the failing "ann@" call on the line above.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_incorrect_email), error.getText().toString());
        assertTrue(ValidationUtils.isEmailValid("ann@mail.example", error));
        // A passing check hides the shared error view again.
        assertEquals(View.GONE, error.getVisibility());

        // Together these two asserts fix the password boundary: five characters fail and six pass.
        assertFalse(ValidationUtils.isPasswordValid("abc12", error));
        assertTrue(ValidationUtils.isPasswordValid("abc123", error));

        // These three cases pin the user-name rule by example only: "ann12" and "ab-cd-ef" fail,
        // while "ann-123456" passes and leaves the incorrect-data message from the failure before
        // it.
        assertFalse(ValidationUtils.isUserNameValid("ann12", error));
        assertFalse(ValidationUtils.isUserNameValid("ab-cd-ef", error));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_incorrect_data), error.getText().toString());
        assertTrue(ValidationUtils.isUserNameValid("ann-123456", error));

        // The country and birthday fields reject their own placeholder strings R.string.country
        // and R.string.birthday, while a month-day-year date such as "05-14-1990" passes.
        assertFalse(ValidationUtils.isCountryValid(RuntimeEnvironment.getApplication().getString(R.string.country), error));
        assertFalse(ValidationUtils.isBirthDayValid(RuntimeEnvironment.getApplication().getString(R.string.birthday), error));
        assertTrue(ValidationUtils.isBirthDayValid("05-14-1990", error));
    }

    /** login_check refuses a taken name (its message under the name); a free name with a short password stays too. */
    @Test
    public void firstPageNeedsAFreeNameAndAPassword() throws Exception {
        // The name is registered before the screen opens, so the first-page check meets a name
        // that is already taken.
        String taken = newName();
        Account.register(taken, "secret1", taken + "@mail.example");
        SignUpActivity signUp = (SignUpActivity) Account.launch();
        View root = view(signUp);
        ViewPager pager = root.findViewById(R.id.viewpager);
        type(root, R.id.et_username, taken);
        type(root, R.id.et_password, "secret1");
        tap(root, R.id.btn_next_or_sign_up);
        // The taken-name answer arrives after the tap, so the test polls for the message instead
        // of asserting at once.
        AppDriver.waitUntil(() -> Account.shows(root, "User name already taken"));
        assertEquals(0, pager.getCurrentItem());

        type(root, R.id.et_username, newName());
        type(root, R.id.et_password, "short");
        tap(root, R.id.btn_next_or_sign_up);
        // It waits until the button is shown again and then runs pending work, so the page and
        // short-password message are checked only after the tap has finished.
        AppDriver.waitUntil(() -> root.findViewById(R.id.btn_next_or_sign_up).isShown());
        AppDriver.follow(signUp);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(Account.shows(signUp, R.string.error_short_password));
    }

    /** Page 2 without names or birthday, and page 3 without a country, go no further. */
    @Test
    public void laterPagesNeedEveryField() {
        SignUpActivity signUp = (SignUpActivity) Account.launch();
        View root = view(signUp);
        ViewPager pager = root.findViewById(R.id.viewpager);
        // Page one is filled with a fresh name, so the next tap can move the pager on to index 1.
        Account.pageOne(root, newName());

        // Page two is still empty here, so the pager stays at index 1 and shows the first-name and
        // birthday errors.
        tap(root, R.id.btn_next_or_sign_up);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(root.findViewById(R.id.error_first_name).isShown());
        assertTrue(root.findViewById(R.id.error_birthday).isShown());

        // Page two is now filled and an email is typed, but the country is left unset, so the last
        // tap shows the country error and never shows the sign-up progress.
        Account.pageTwo(root);
        type(root, R.id.et_email, "ann@mail.example");
        tap(root, R.id.btn_next_or_sign_up);
        assertTrue(root.findViewById(R.id.error_country).isShown());
        assertFalse(root.findViewById(R.id.signup_progress).isShown());
    }
}
