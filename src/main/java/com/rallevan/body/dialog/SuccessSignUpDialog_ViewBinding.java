/*
 * Connects SuccessSignUpDialog's fields to views found under a root view and sends clicks on the
 * action and skip buttons to signUp() and skip(). Both click handlers are ButterKnife debouncing
 * listeners, so rapid repeat taps are collapsed. unbind() clears every bound field and both
 * listeners, and may run only once.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class SuccessSignUpDialog_ViewBinding implements Unbinder {
  private SuccessSignUpDialog target;

  /**
   * Keeps the action button so unbind() can detach its listener; view7f0a033a does the same for
   * the skip button.
   */
  private View view7f0a0085;

  private View view7f0a033a;

  public SuccessSignUpDialog_ViewBinding(SuccessSignUpDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog must already have a
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessSignUpDialog_ViewBinding(final SuccessSignUpDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so layout
    // mismatches fail here rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'signUp'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", AppCompatTextView.class);
    view7f0a0085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'skip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    view7f0a033a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.animationView = Utils.findRequiredViewAsType(source, R.id.congratulation_dialog_image, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SuccessSignUpDialog target = this.target;
    // A second unbind() finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.btnAction = null;
    target.skip = null;
    target.animationView = null;

    // Removing the listeners stops the buttons from holding the dialog through the anonymous
    // classes.
    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
    view7f0a033a.setOnClickListener(null);
    view7f0a033a = null;
  }
}
