/*
 * Binds the success fragment's sign-in button to onSignIn through a debouncing listener that
 * ignores rapid repeat taps; the fragment has no bound fields, so unbind only detaches that
 * listener.
 */
package com.rallevan.body.fragment.forgotpassword;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ForgotPasswordSuccessFragment_ViewBinding implements Unbinder {
  private ForgotPasswordSuccessFragment target;

  private View signInButton;

  @UiThread
  public ForgotPasswordSuccessFragment_ViewBinding(
      final ForgotPasswordSuccessFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if btn_sign_in is missing from source, with the description string in
    // the message.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onSignIn'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordSuccessFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
