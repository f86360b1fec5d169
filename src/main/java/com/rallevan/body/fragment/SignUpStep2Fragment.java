/*
 * Collects first name, last name and birthday for one page of a sign-up flow, forwards each value
 * to a RegistrationDataListener as it changes, and validates all three on demand. Text watchers
 * forward each edit of the name fields, and the date dialog forwards the picked day as epoch
 * milliseconds. A ButtonSignUpClickEvent with position 1 runs checkAllFields, which shows error
 * views through ValidationUtils. Focusing a name field or opening the date dialog hides the error
 * views again. Values reach the listener only after setDataListener has been called, because each
 * forward is skipped while the listener is null.
 */
package com.rallevan.body.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.events.ButtonSignUpClickEvent;
import com.rallevan.body.util.RegistrationDataListener;
import com.rallevan.body.util.UserDataUtil;
import com.rallevan.body.util.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

public class SignUpStep2Fragment extends BaseFragment {

    @BindView(R.id.et_firstname)
    EditText firstName;
    @BindView(R.id.et_lastname)
    EditText lastName;
    @BindView(R.id.text_birthday)
    TextView birthday;
    @BindView(R.id.error_birthday)
    TextView errorBirthday;
    @BindView(R.id.error_first_name)
    TextView errorFirstName;
    @BindView(R.id.error_last_name)
    TextView errorLastName;

    /**
     * Receives every field value. It is null until setDataListener is called, and until then edits
     * and the picked date are not forwarded.
     */
    private RegistrationDataListener listener;
    private DatePickerDialog datePicker;


    /**
     * Calendar.getInstance() starts at the current moment and only year, month and day are
     * replaced; it gives the text. setDate gets the picked date at midnight UTC.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (listener != null) {
                // DatePicker months are zero-based, while LocalDateTime months run from 1 to 12,
                // hence the +1. For 5 March 1990 the dialog gives month 2 and LocalDateTime gets
                // 3.
                listener.setDate(LocalDateTime.of(year, monthOfYear + 1, dayOfMonth, 0, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
            }

            birthday.setTextColor(Color.BLACK);
            // The pattern is month-day-year in the US locale, so 5 March 1990 shows as 03-05-1990.
            // checkAllFields later passes this same text to isBirthDayValid.
            birthday.setText(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(calendar.getTime()));

        }

    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_step2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserDataUtil.getCountryList();

        firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener gets the whole current text after each keystroke, not just the
                // changed part.
                if (listener != null)
                    listener.setFirstName(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setLastName(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both gaining and losing focus clear the error views, because hasFocus is ignored.
        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideAllErrors();
            }
        });

        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideAllErrors();
            }
        });
    }

    @Subscribe
    public void btnClick(ButtonSignUpClickEvent event) {
        // Every page can receive the same event, and position 1 selects this page, so clicks meant
        // for other pages are ignored here.
        if (event.getPosition() == 1) {
            checkAllFields();
        }
    }

    @OnClick(R.id.text_birthday)
    void birthdayClick() {
        hideAllErrors();
        // Without a context the dialog cannot be built, so the tap then only hides the errors.
        if (getFragmentManager() != null && getContext() != null) {
            // The dialog opens on today's date.
            Calendar calendar = Calendar.getInstance();
            datePicker = new DatePickerDialog(getContext(),
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePicker.show();
        }
    }


    public void setDataListener(RegistrationDataListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when all three validators pass. Before the views are bound (firstName is
     * null) it returns false without touching any error view.
     */
    public boolean checkAllFields() {
        boolean result = false;
        if (firstName != null) {
            // All three validators run before their results are combined, so each can show its own
            // error view. Calling them inside a single && expression would stop at the first
            // failure and leave the later errors hidden.
            boolean firstname_res = ValidationUtils.isNameValid(firstName.getText().toString(), errorFirstName);
            boolean lastname_res = ValidationUtils.isNameValid(lastName.getText().toString(), errorLastName);
            boolean birthday_res = ValidationUtils.isBirthDayValid(birthday.getText().toString(), errorBirthday);
            result = birthday_res && firstname_res && lastname_res;
        }
        return result;
    }

    private void hideAllErrors() {
        errorFirstName.setVisibility(View.GONE);
        errorLastName.setVisibility(View.GONE);
        errorBirthday.setVisibility(View.GONE);

    }

}
