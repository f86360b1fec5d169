/*
 * Wires SettingActivity to its layout: it looks up each annotated view, stores it in the
 * activity's field, and attaches click listeners that call the activity's handler methods. Views
 * that receive a listener are also kept in this object's own fields, so that unbind can detach
 * those listeners after clearing the activity's fields. unbind may run only once, and a second
 * call throws.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each of these view fields holds a view that received a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view7f0a0093;

  private View view7f0a01f7;

  private View view7f0a0087;

  private View view7f0a008b;

  private View view7f0a033f;

  private View view7f0a021d;

  private View view7f0a036d;

  private View view7f0a0086;

  private View view7f0a01f9;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root view given, lookups search the activity window's decor view, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the id is missing
    // from the layout. castView then checks that the view is of the declared type.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'signUp'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", TextView.class);
    view7f0a0093 = view;
    // The debouncing listener drops a click that comes right after another, which guards against
    // double taps opening sign-up twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sign_in, "field 'btnSignIn' and method 'signIn'");
    target.btnSignIn = Utils.castView(view, R.id.layout_sign_in, "field 'btnSignIn'", ViewGroup.class);
    view7f0a01f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'changePassword' and method 'onChangePassword'");
    target.changePassword = Utils.castView(view, R.id.btn_change_password, "field 'changePassword'", AppCompatTextView.class);
    view7f0a0087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'btnLogout' and method 'onLogout'");
    target.btnLogout = Utils.castView(view, R.id.btn_log_out, "field 'btnLogout'", AppCompatTextView.class);
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_download_clear_button, "field 'smartDownloadClearButton' and method 'onSmartDownloadClearButton'");
    target.smartDownloadClearButton = Utils.castView(view, R.id.smart_download_clear_button, "field 'smartDownloadClearButton'", TextView.class);
    view7f0a033f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmartDownloadClearButton();
      }
    });
    // Views bound only to a field get no listener, so they need no stored reference.
    target.smartDownloadSpaceUsed = Utils.findRequiredViewAsType(source, R.id.smart_download_space_used, "field 'smartDownloadSpaceUsed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manage_subscription, "field 'manageSubscriptionButton' and method 'onManageSubscriptionClick'");
    target.manageSubscriptionButton = Utils.castView(view, R.id.manage_subscription, "field 'manageSubscriptionButton'", TextView.class);
    view7f0a021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageSubscriptionClick();
      }
    });
    target.smartDownloadToggle = Utils.findRequiredViewAsType(source, R.id.smart_download_toggle, "field 'smartDownloadToggle'", ToggleButton.class);
    // No type is named, so the plain View is assigned to the field without a cast.
    target.upgradeSubscriptionFrame = Utils.findRequiredView(source, R.id.upgradeSubscriptionFrame, "field 'upgradeSubscriptionFrame'");
    view = Utils.findRequiredView(source, R.id.switchToYearlyButton, "field 'switchToYearlyButton' and method 'onSwitchToYearlyButton'");
    target.switchToYearlyButton = Utils.castView(view, R.id.switchToYearlyButton, "field 'switchToYearlyButton'", TextView.class);
    view7f0a036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchToYearlyButton();
      }
    });
    target.switchToYearlyDescription = Utils.findRequiredViewAsType(source, R.id.switchToYearlyDescription, "field 'switchToYearlyDescription'", TextView.class);
    // The back and feedback views are bound only to methods and are not assigned to any field of
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_feedback, "method 'leaveFeedback'");
    view7f0a01f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against unbinding twice, because the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, then listeners are removed so the views no longer
    // hold the activity through their callbacks.
    target.btnSignUp = null;
    target.btnSignIn = null;
    target.changePassword = null;
    target.btnLogout = null;
    target.smartDownloadClearButton = null;
    target.smartDownloadSpaceUsed = null;
    target.manageSubscriptionButton = null;
    target.smartDownloadToggle = null;
    target.upgradeSubscriptionFrame = null;
    target.switchToYearlyButton = null;
    target.switchToYearlyDescription = null;

    view7f0a0093.setOnClickListener(null);
    view7f0a0093 = null;
    view7f0a01f7.setOnClickListener(null);
    view7f0a01f7 = null;
    view7f0a0087.setOnClickListener(null);
    view7f0a0087 = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
    view7f0a033f.setOnClickListener(null);
    view7f0a033f = null;
    view7f0a021d.setOnClickListener(null);
    view7f0a021d = null;
    view7f0a036d.setOnClickListener(null);
    view7f0a036d = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a01f9.setOnClickListener(null);
    view7f0a01f9 = null;
  }
}
