/*
 * Lets a user sign in with a name and password, or go on to sign-up or password recovery. A login
 * click validates both fields, shows progress and sends the request through RallevanApi. The
 * answer arrives later as a LoginSuccessEvent or LoginFailEvent, and the subscriber methods hide
 * the progress again. A focus change on either field hides the error labels that validation left
 * visible.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.LoginRequest;
import com.rallevan.body.dialog.LoginSuccessDialog;
import com.rallevan.body.events.LoginFailEvent;
import com.rallevan.body.events.LoginSuccessEvent;
import com.rallevan.body.util.EncryptUtil;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.et_login)
	EditText login;
	@BindView(R.id.error_username)
	TextView errorUserName;

	@BindView(R.id.et_password)
	EditText password;
	@BindView(R.id.error_password)
	TextView errorPassword;

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK plus CLEAR_TASK makes this screen the only activity in a fresh task, so Back
		// cannot return to the caller; startWithStack below leaves the caller on the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static void startWithStack(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hideAllErrors();
			}
		});

		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hideAllErrors();
				hideKeyboard();
			}
		});
	}

	@OnClick(R.id.btn_sign_up)
	void signUp() {
		SignUpActivity.start(this);
	}

	@OnClick(R.id.tv_forgot_password)
	void onForgotPassword() {
		ForgotPasswordActivity.start(this, null);
	}

	@OnClick(R.id.btn_login)
	void loginClick() {
		// Nothing is sent unless both fields pass; the error labels handed to the validators are
		// the ones the focus listeners hide again.
		if (checkAllFields()) {
			showProgress();
			// The password goes through EncryptUtil.encryptMD5 before it is put in the request, so
			// the typed text itself is not passed to the API.
			RallevanApi.login(new LoginRequest(login.getText().toString(), EncryptUtil.encryptMD5(password.getText().toString())));
		}
	}

	@Subscribe
	public void loginSuccess(LoginSuccessEvent event) {
		hideProgress();
		new LoginSuccessDialog(this, R.style.MyDialog).show();
	}

	@Subscribe
	public void loginFail(LoginFailEvent event) {
		hideProgress();
		// Prefers the text message and falls back to getError() when the event carries none.
		if (event.getErrorString() == null) {
			showSnackBarMessage(event.getError());
		} else {
			showSnackBarMessage(event.getErrorString());
		}
	}

	public boolean checkAllFields() {
		// Both validators run before the results are combined, so each field's error label is
		// updated even when the other field fails.
		boolean isUserNameCorrect = ValidationUtils.isNameValid(login.getText().toString(), errorUserName);
		boolean isPasswordCorrect = ValidationUtils.isPasswordValid(password.getText().toString(), errorPassword);
		return isPasswordCorrect && isUserNameCorrect;
	}

	private void hideAllErrors() {
		errorPassword.setVisibility(View.GONE);
		errorUserName.setVisibility(View.GONE);
	}


}
