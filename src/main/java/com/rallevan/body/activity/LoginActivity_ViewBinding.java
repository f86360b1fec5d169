/*
 * Wires a LoginActivity to its layout. The constructor looks up the two input views and the two
 * error views and stores them in the activity's fields. It then attaches debounced click listeners
 * that call signUp, onForgotPassword and loginClick. The clickable views are kept in fields so
 * that unbind can detach their listeners and null every reference.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	private View view7f0a0093;

	private View view7f0a03d6;

	private View view7f0a008c;

	public LoginActivity_ViewBinding(LoginActivity target) {
		// Uses the window's decor view as the lookup root, so the activity's content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		target.login = Utils.findRequiredViewAsType(source, R.id.et_login, "field 'login'", EditText.class);
		target.errorUserName = Utils.findRequiredViewAsType(source, R.id.error_username, "field 'errorUserName'", TextView.class);
		target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
		target.errorPassword = Utils.findRequiredViewAsType(source, R.id.error_password, "field 'errorPassword'", TextView.class);
		// findRequiredView throws if the id is absent from the layout, so a renamed or removed
		// view fails here rather than at click time.
		view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
		view7f0a0093 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.signUp();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onForgotPassword'");
		view7f0a03d6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onForgotPassword();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
		view7f0a008c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.loginClick();
			}
		});
	}

	@Override
	public void unbind() {
		LoginActivity target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.login = null;
		target.errorUserName = null;
		target.password = null;
		target.errorPassword = null;

		view7f0a0093.setOnClickListener(null);
		view7f0a0093 = null;
		view7f0a03d6.setOnClickListener(null);
		view7f0a03d6 = null;
		view7f0a008c.setOnClickListener(null);
		view7f0a008c = null;
	}
}
