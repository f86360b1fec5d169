/*
 * Connects a LoginSuccessDialog to its layout. The constructor fills the title, description,
 * action, skip and animation fields from required views. It attaches debounced listeners that
 * forward taps on btn_action to signUp and on skip to skip, keeping its own references to those
 * two views. unbind may run once and clears the dialog's fields before detaching the listeners.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class LoginSuccessDialog_ViewBinding implements Unbinder {
  private LoginSuccessDialog target;

  /**
   * Holds the btn_action view, named after the signUp method it triggers.
   */
  private View signUpButtonView;
  private View skipView;

  @UiThread
  public LoginSuccessDialog_ViewBinding(LoginSuccessDialog target) {
    // The decor view holds the layout only once setContentView has run, so binding must follow it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSuccessDialog_ViewBinding(final LoginSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'signUp'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", AppCompatTextView.class);
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    // skip must still exist in the layout even though the dialog hides it, because this required
    // lookup fails when the id is missing.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'skip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    // In this layout the animation sits under congratulation_dialog_image rather than
    // animation_view.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.congratulation_dialog_image, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSuccessDialog target = this.target;
    // Null after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.btnAction = null;
    target.skip = null;
    target.animationView = null;

    // The listeners are detached through these references because the dialog's own fields were
    // nulled just above.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
