/*
 * Binds the congratulation fragment: it fills the image, animation, title and description fields,
 * casts action_button into the closeButton field, and routes its clicks to close through a
 * debouncing listener. unbind nulls all five fields and detaches the listener; a second call
 * throws because target is already null.
 */
package com.rallevan.body.fragment.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class ShareCongratulationFragment_ViewBinding implements Unbinder {
  private ShareCongratulationFragment target;

  /**
   * The same view as target.closeButton, kept here so unbind can still reach it after the fragment
   * field is nulled.
   */
  private View closeButtonView;

  @UiThread
  public ShareCongratulationFragment_ViewBinding(final ShareCongratulationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time when the id is missing from source or the view has the wrong
    // class, and the message names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppCompatImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_button, "field 'closeButton' and method 'close'");
    target.closeButton = Utils.castView(view, R.id.action_button, "field 'closeButton'", AppCompatButton.class);
    closeButtonView = view;
    // Rapid repeat taps are swallowed, so close runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCongratulationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.animationView = null;
    target.title = null;
    target.description = null;
    target.closeButton = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
