package com.rallevan.body.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevan.body.R;
import com.rallevan.body.events.ButtonSignUpClickEvent;
import com.rallevan.body.events.CheckUserNameFailEvent;
import com.rallevan.body.util.RegistrationDataListener;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * First sign-up page: user name and password. Each edit is pushed to the RegistrationDataListener,
 * both fields are validated when the sign-up button event for position 0 arrives, and a failed
 * user name check on the server is shown under the user name.
 */
public class SignUpStep1Fragment extends BaseFragment {

    @BindView(R.id.et_username)
    EditText userName;
    @BindView(R.id.error_username)
    TextView errorUserName;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.error_password)
    TextView errorPassword;

    private RegistrationDataListener listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_step1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setUserName(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setPassword(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideAllErrors();
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideAllErrors();
            }
        });
    }

    @Subscribe
    public void btnClick(ButtonSignUpClickEvent event) {
        if (event.getPosition() == 0) {
            checkAllFields();
        }
    }

    /**
     * The server refused the user name (taken, or the check failed): its message goes under the
     * user name field.
     */
    @Subscribe
    public void checkUserNameFail(CheckUserNameFailEvent event) {
        if (event.getErrorString() == null)
            errorUserName.setText(event.getError());
        else
            errorUserName.setText(event.getErrorString());
        errorUserName.setVisibility(View.VISIBLE);
    }

    public void setDataListener(RegistrationDataListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false while the views are unbound. Both validators run before they are combined, so
     * both errors can show together.
     */
    public boolean checkAllFields() {
        boolean result = false;
        if (userName != null) {
            boolean username_res = ValidationUtils.isUserNameValid(userName.getText().toString(), errorUserName);
            boolean password_res = ValidationUtils.isPasswordValid(password.getText().toString(), errorPassword);
            result = username_res && password_res;
        }
        return result;
    }

    private void hideAllErrors() {
        errorUserName.setVisibility(View.GONE);
        errorPassword.setVisibility(View.GONE);
    }
}
