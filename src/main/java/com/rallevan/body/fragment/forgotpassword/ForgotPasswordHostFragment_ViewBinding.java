/*
 * Binds the three views of ForgotPasswordHostFragment and routes clicks on the send button to its
 * sendRequest. The button is kept in a field so that unbind can remove its listener. Unbind also
 * clears the three view fields and the target, and it may run only once.
 */
package com.rallevan.body.fragment.forgotpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ForgotPasswordHostFragment_ViewBinding implements Unbinder {
  private ForgotPasswordHostFragment target;

  private View sendButton;

  public ForgotPasswordHostFragment_ViewBinding(final ForgotPasswordHostFragment target, View source) {
    this.target = target;

    View view;
    target.userNameOrEmailEt = Utils.findRequiredViewAsType(source, R.id.et_username_or_email, "field 'userNameOrEmailEt'", EditText.class);
    target.userNameOrEmailError = Utils.findRequiredViewAsType(source, R.id.error_username_or_email, "field 'userNameOrEmailError'", TextView.class);
    target.emailSentText = Utils.findRequiredViewAsType(source, R.id.tv_email_sent, "field 'emailSentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'sendRequest'");
    sendButton = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls sendRequest once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRequest();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordHostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameOrEmailEt = null;
    target.userNameOrEmailError = null;
    target.emailSentText = null;

    // Removing the listener lets go of the anonymous class, which still holds the target fragment.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
