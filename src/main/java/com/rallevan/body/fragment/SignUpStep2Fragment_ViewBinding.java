/*
 * Connects SignUpStep2Fragment's annotated fields to views found under the given root, and routes
 * taps on the birthday text to birthdayClick. The constructor fills each field and fails through
 * the Utils helpers when a required view is missing or has the wrong type. unbind clears those
 * fields and the click listener, and it may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SignUpStep2Fragment_ViewBinding implements Unbinder {
  private SignUpStep2Fragment target;

  /**
   * Kept so that unbind can remove the click listener from the birthday view after the target's
   * fields are cleared.
   */
  private View view2131362719;

  public SignUpStep2Fragment_ViewBinding(final SignUpStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.firstName = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'firstName'", EditText.class);
    target.errorFirstName = Utils.findRequiredViewAsType(source, R.id.error_first_name, "field 'errorFirstName'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'lastName'", EditText.class);
    target.errorLastName = Utils.findRequiredViewAsType(source, R.id.error_last_name, "field 'errorLastName'", TextView.class);
    // The birthday view is looked up once and serves both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.text_birthday, "field 'birthday' and method 'birthdayClick'");
    target.birthday = Utils.castView(view, R.id.text_birthday, "field 'birthday'", TextView.class);
    view2131362719 = view;
    // The debouncing listener ignores further taps until the first has been handled, so rapid taps
    // do not open two date dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdayClick();
      }
    });
    target.errorBirthday = Utils.findRequiredViewAsType(source, R.id.error_birthday, "field 'errorBirthday'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpStep2Fragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstName = null;
    target.errorFirstName = null;
    target.lastName = null;
    target.errorLastName = null;
    target.birthday = null;
    target.errorBirthday = null;

    view2131362719.setOnClickListener(null);
    view2131362719 = null;
  }
}
