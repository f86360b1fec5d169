/*
 * Connects a ChangePasswordFragment to its inflated layout. The constructor looks up seven views
 * by id and stores them in the fragment's fields, then wires the back and save buttons to onBack
 * and onSaveNewPassword. unbind reverses this: it nulls the fragment fields, removes both click
 * listeners and drops the target, and it must be called at most once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Button views are kept here only so that unbind can detach their listeners.
   */
  private View backButtonView;

  private View saveButtonView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target,
      View source) {
    this.target = target;

    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.error_password, "field 'passwordError'", TextView.class);
    target.passwordConfirmEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'passwordConfirmEt'", EditText.class);
    target.passwordConfirmError = Utils.findRequiredViewAsType(source, R.id.error_confirm_password, "field 'passwordConfirmError'", TextView.class);
    target.oldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_et_password, "field 'oldPasswordEt'", EditText.class);
    target.oldPasswordError = Utils.findRequiredViewAsType(source, R.id.old_error_password, "field 'oldPasswordError'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view;
    // Throws if the back button id is missing from the layout; the message names the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'onBack'");
    backButtonView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, which keeps a
    // fast double tap on save from calling onSaveNewPassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveNewPassword'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveNewPassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEt = null;
    target.passwordError = null;
    target.passwordConfirmEt = null;
    target.passwordConfirmError = null;
    target.oldPasswordEt = null;
    target.oldPasswordError = null;
    target.toolbarTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
