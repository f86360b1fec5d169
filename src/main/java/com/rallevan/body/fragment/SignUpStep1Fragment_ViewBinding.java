/*
 * Connects the four view fields of SignUpStep1Fragment to the inflated layout and later
 * disconnects them. The constructor fills the fields from the source view, and unbind sets them
 * back to null, which is the state checkAllFields looks for through userName before it validates.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SignUpStep1Fragment_ViewBinding implements Unbinder {
  private SignUpStep1Fragment target;

  public SignUpStep1Fragment_ViewBinding(SignUpStep1Fragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here with an
    // exception that names the field given in the quoted text.
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'userName'", EditText.class);
    target.errorUserName = Utils.findRequiredViewAsType(source, R.id.error_username, "field 'errorUserName'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.errorPassword = Utils.findRequiredViewAsType(source, R.id.error_password, "field 'errorPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.errorUserName = null;
    target.password = null;
    target.errorPassword = null;
  }
}
