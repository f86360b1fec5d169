/*
 * Binds ChangeEmailActivity's views and clicks for ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches debounced click listeners
 * that call onSave and back. unbind reverses all of this. The two View fields keep the clickable
 * views so unbind can detach their listeners.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View view7f0a0091;

  private View view7f0a01e3;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    // Searches the window's decor view, so every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the view is missing or of the wrong type; the quoted text names the
    // field for that failure.
    target.newEmail = Utils.findRequiredViewAsType(source, R.id.new_email, "field 'newEmail'", EditText.class);
    target.errorEmail = Utils.findRequiredViewAsType(source, R.id.error_new_email, "field 'errorEmail'", TextView.class);
    target.confirmNewEmail = Utils.findRequiredViewAsType(source, R.id.confirm_new_email, "field 'confirmNewEmail'", EditText.class);
    target.errorConfirmEmail = Utils.findRequiredViewAsType(source, R.id.error_confirm_email, "field 'errorConfirmEmail'", TextView.class);
    // The save button is needed both as a field and as a click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'save' and method 'onSave'");
    target.save = Utils.castView(view, R.id.btn_save, "field 'save'", TextView.class);
    view7f0a0091 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not send two
    // change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_cyclic, "field 'progressBar'", ProgressBar.class);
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
    ChangeEmailActivity target = this.target;
    // A second unbind throws, since the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newEmail = null;
    target.errorEmail = null;
    target.confirmNewEmail = null;
    target.errorConfirmEmail = null;
    target.save = null;
    target.progressBar = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
  }
}
