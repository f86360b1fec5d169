/*
 * Binds ForgotPasswordActivity's toolbarTitle and signUp views and routes taps on the sign-up link
 * and the toolbar back button to onStartSignUp and onBack through debounced listeners. unbind
 * clears both fields, detaches both listeners and throws if it is called twice.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View view2131362778;

  private View view2131362275;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The sign-up view is looked up once, used as the signUp field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'signUp' and method 'onStartSignUp'");
    target.signUp = Utils.castView(view, R.id.tv_sign_up, "field 'signUp'", TextView.class);
    view2131362778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartSignUp();
      }
    });
    // The back button is bound only to a method, so no field receives it.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'onBack'");
    view2131362275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.signUp = null;

    view2131362778.setOnClickListener(null);
    view2131362778 = null;
    view2131362275.setOnClickListener(null);
    view2131362275 = null;
  }
}
