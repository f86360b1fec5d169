/*
 * Wires the new-credentials fragment to its inflated view: the constructor looks up the two
 * password inputs and their error labels, stores them on the fragment, and routes save-button
 * clicks to saveNewPassword, while unbind undoes all of it.
 */
package com.rallevan.body.fragment.forgotpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ForgotPasswordNewCredentialsFragment_ViewBinding implements Unbinder {
  private ForgotPasswordNewCredentialsFragment target;

  private View saveButton;

  @UiThread
  public ForgotPasswordNewCredentialsFragment_ViewBinding(
      final ForgotPasswordNewCredentialsFragment target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing from source or the view has the wrong
    // class, and the description string names the field in the message.
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.error_password, "field 'passwordError'", TextView.class);
    target.passwordConfirmEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'passwordConfirmEt'", EditText.class);
    target.passwordConfirmError = Utils.findRequiredViewAsType(source, R.id.error_confirm_password, "field 'passwordConfirmError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveNewPassword'");
    saveButton = view;
    // The debouncing listener swallows rapid repeat taps, so a double tap does not call
    // saveNewPassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNewPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordNewCredentialsFragment target = this.target;
    // A second unbind call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEt = null;
    target.passwordError = null;
    target.passwordConfirmEt = null;
    target.passwordConfirmError = null;

    // The listener is detached before the reference is dropped, so the button no longer holds the
    // anonymous listener and, through it, the fragment.
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
