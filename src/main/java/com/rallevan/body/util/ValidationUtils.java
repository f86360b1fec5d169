/*
 * Validates sign-up and login fields and reports the outcome in two ways: the boolean result and
 * the given error TextView. On failure the TextView gets a string resource and becomes VISIBLE; on
 * success it is set to GONE, so running a check again after the user corrects the field clears the
 * message. Within each method the checks run in order and stop at the first failure, so only one
 * message shows per field.
 */
package com.rallevan.body.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;

import java.util.regex.Pattern;

public class ValidationUtils {


    /**
     * find() accepts any run of six or more ASCII letters or digits anywhere in the input, not
     * only the whole string.
     */
    public static final Pattern VALID_USER_DATA_REGEX =  Pattern.compile("[0-9a-zA-Z]{6,}", Pattern.CASE_INSENSITIVE);   // min 6 characters

    public static boolean isEmailValid(String email, TextView errorTxt) {
        boolean isValid = false;

        if (TextUtils.isEmpty(email)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorTxt.setText(R.string.error_incorrect_email);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    public static boolean isPasswordValid(String password, TextView errorTxt) {
        boolean valid = false;

        // TextUtils.isEmpty treats null and "" alike, so null input shows the empty-field message
        // instead of throwing.
        if (TextUtils.isEmpty(password)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else if (password.length() < 6) {
            errorTxt.setText(R.string.error_short_password);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            valid = true;
        }

        return valid;
    }

    public static boolean isNameValid(String name, TextView errorTxt) {
        boolean isValid = false;

        if (TextUtils.isEmpty(name)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    public static boolean isUserNameValid(String userName, TextView errorTxt) {
        boolean isValid = false;

        if (TextUtils.isEmpty(userName)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else if (userName.length() < 6) {
            errorTxt.setText(R.string.error_too_short);
            errorTxt.setVisibility(View.VISIBLE);
        } else if (!VALID_USER_DATA_REGEX.matcher(userName).find()) {
            errorTxt.setText(R.string.error_incorrect_data);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    public static boolean isFieldNotEmpty(String field, TextView errorTxt) {
        boolean isValid = false;

        if (TextUtils.isEmpty(field)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    public static boolean isCountryValid(String country, TextView errorTxt) {
        boolean valid = false;

        // A country equal to the R.string.country resource text is treated as not chosen and gets
        // the empty-field message.
        String defaultCountry = BodyApplication.getInstance().getString(R.string.country);

        if (country.equals(defaultCountry)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            valid = true;
        }
        return valid;
    }

    public static boolean isBirthDayValid(String birthDay, TextView errorTxt) {
        boolean valid = false;

        // The same rule applies to the birthday: a value equal to R.string.birthday counts as
        // empty.
        String defaultDate = BodyApplication.getInstance().getString(R.string.birthday);

        if (birthDay.equals(defaultDate)) {
            errorTxt.setText(R.string.error_empty_field);
            errorTxt.setVisibility(View.VISIBLE);
        } else {
            errorTxt.setVisibility(View.GONE);
            valid = true;
        }
        return valid;
    }
}
