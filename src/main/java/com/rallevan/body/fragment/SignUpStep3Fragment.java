/*
 * Collects country and email for another page of the sign-up flow. Email edits are forwarded to
 * the RegistrationDataListener on each change. The country arrives through a CountryPickedEvent on
 * the event bus, and tapping the country text opens a CountryPickerDialog. A
 * ButtonSignUpClickEvent with position 2 runs checkAllFields, and focusing the email field hides
 * both error views.
 */
package com.rallevan.body.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.dialog.CountryPickerDialog;
import com.rallevan.body.events.ButtonSignUpClickEvent;
import com.rallevan.body.events.CountryPickedEvent;
import com.rallevan.body.util.RegistrationDataListener;
import com.rallevan.body.util.UserDataUtil;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

public class SignUpStep3Fragment extends BaseFragment {

    @BindView(R.id.country_autocomplete)
    TextView countryPicker;

    @BindView(R.id.et_email)
    EditText email;
    @BindView(R.id.error_email)
    TextView errorMail;
    @BindView(R.id.error_country)
    TextView errorCountry;


    /**
     * Set through setDataListener. The email watcher skips forwarding while it is null.
     */
    private RegistrationDataListener listener;
    private DatePickerDialog datePicker;
    private CountryPickerDialog countryPickerDialog;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_step3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserDataUtil.getCountryList();

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setMail(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideAllErrors();
            }
        });

    }

    @Subscribe
    public void countryPicked(CountryPickedEvent event) {
        // The picked name goes both to the listener and to the visible text. checkAllFields
        // validates the visible text, not the listener's copy.
        listener.setCountry(event.getCountry());
        countryPicker.setText(event.getCountry());
        countryPicker.setTextColor(Color.BLACK);
    }

    @OnClick(R.id.country_autocomplete)
    void countryClick() {
        countryPickerDialog = new CountryPickerDialog(getActivity());
        countryPickerDialog.show();
    }


    @Subscribe
    public void btnClick(ButtonSignUpClickEvent event) {
        // Validation runs only for position 2, this page.
        if (event.getPosition() == 2) {
            checkAllFields();
        }
    }

    public void setDataListener(RegistrationDataListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when both country and email pass, and returns false before the views are
     * bound.
     */
    public boolean checkAllFields() {
        boolean result = false;
        if (countryPicker == null)
            return false;
        // Both validators run before the results are combined, so each can show its own error
        // view.
        boolean country_res = ValidationUtils.isCountryValid(countryPicker.getText().toString(), errorCountry);
        boolean mail_res = ValidationUtils.isEmailValid(email.getText().toString(), errorMail);
        result = country_res && mail_res;
        return result;
    }

    private void hideAllErrors() {
        errorCountry.setVisibility(View.GONE);
        errorMail.setVisibility(View.GONE);


    }
}
