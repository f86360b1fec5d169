/*
 * Connects ChangeEmailSuccessActivity to its layout for ButterKnife. The constructor finds the
 * description TextView and makes a debounced click on the toolbar back button call back(). It
 * keeps that button in view7f0a01e3 so unbind can remove the listener.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChangeEmailSuccessActivity_ViewBinding implements Unbinder {
  private ChangeEmailSuccessActivity target;

  private View view7f0a01e3;

  @UiThread
  public ChangeEmailSuccessActivity_ViewBinding(ChangeEmailSuccessActivity target) {
    // Without an explicit source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailSuccessActivity_ViewBinding(final ChangeEmailSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'back'");
    view7f0a01e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailSuccessActivity target = this.target;
    // Unbinding twice throws. Otherwise the description field is cleared and the back button's
    // listener is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;

    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
  }
}
