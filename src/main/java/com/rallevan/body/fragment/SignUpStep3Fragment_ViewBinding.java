/*
 * Connects SignUpStep3Fragment's annotated fields to views under the given root, and routes taps
 * on the country text to countryClick. The constructor looks up every required view and fails when
 * one is missing or has the wrong type. unbind nulls the fields and detaches the click listener,
 * and it may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SignUpStep3Fragment_ViewBinding implements Unbinder {
  private SignUpStep3Fragment target;

  /**
   * Held so that unbind can detach the listener from the country view.
   */
  private View view2131362074;

  public SignUpStep3Fragment_ViewBinding(final SignUpStep3Fragment target, View source) {
    this.target = target;

    View view;
    target.errorCountry = Utils.findRequiredViewAsType(source, R.id.error_country, "field 'errorCountry'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
    target.errorMail = Utils.findRequiredViewAsType(source, R.id.error_email, "field 'errorMail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_autocomplete, "field 'countryPicker' and method 'countryClick'");
    target.countryPicker = Utils.castView(view, R.id.country_autocomplete, "field 'countryPicker'", TextView.class);
    view2131362074 = view;
    // Debounced so that rapid taps do not build several country dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpStep3Fragment target = this.target;
    // target is nulled on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorCountry = null;
    target.email = null;
    target.errorMail = null;
    target.countryPicker = null;

    view2131362074.setOnClickListener(null);
    view2131362074 = null;
  }
}
