/*
 * Connects SplashActivity's fields to views in its layout and sends taps on the try-again button
 * to onTryAgainClick. The constructors look up each view once and store it on the activity. unbind
 * reverses this: it nulls those fields and detaches the click listener. Construction must follow
 * setContentView, and unbind may run only once per instance.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Holds the try-again button so unbind can remove its listener after the activity's fields are
   * cleared. It stays null when the layout has no such button.
   */
  private View view2131362771;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.layoutLetters = Utils.findRequiredViewAsType(source, R.id.layout_letters, "field 'layoutLetters'", ViewGroup.class);
    target.layoutLogo = Utils.findRequiredViewAsType(source, R.id.layout_logo, "field 'layoutLogo'", ViewGroup.class);
    target.letterB = Utils.findRequiredViewAsType(source, R.id.letter_b, "field 'letterB'", ImageView.class);
    target.letterO = Utils.findRequiredViewAsType(source, R.id.letter_o, "field 'letterO'", ImageView.class);
    target.letterD = Utils.findRequiredViewAsType(source, R.id.letter_d, "field 'letterD'", ImageView.class);
    target.letterY = Utils.findRequiredViewAsType(source, R.id.letter_y, "field 'letterY'", ImageView.class);
    target.water = Utils.findRequiredViewAsType(source, R.id.water, "field 'water'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_layout, "field 'noInternetLayout'", RelativeLayout.class);
    // This lookup skips the required check, so a layout without this button still binds normally
    // and simply gets no listener.
    view = source.findViewById(R.id.try_again_button);
    if (view != null) {
      view2131362771 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTryAgainClick();
        }
      });
    }
  }

  @CallSuper
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second call finds target already null and throws here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLetters = null;
    target.layoutLogo = null;
    target.letterB = null;
    target.letterO = null;
    target.letterD = null;
    target.letterY = null;
    target.water = null;
    target.container = null;
    target.noInternetLayout = null;

    if (view2131362771 != null) {
      view2131362771.setOnClickListener(null);
      view2131362771 = null;
    }
  }
}
