/*
 * Connects a CongratulationsShareDialog to its layout. The constructor fills the title,
 * description, share, close and animation fields from required views. It attaches debounced
 * listeners that call share and close, and keeps its own references to those two buttons. unbind
 * may run once: it clears the dialog's fields and then detaches both listeners.
 */
package com.rallevan.body.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class CongratulationsShareDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CongratulationsShareDialog target;

  private View shareButtonView;
  private View closeButtonView;

  @UiThread
  public CongratulationsShareDialog_ViewBinding(CongratulationsShareDialog target) {
    // The decor view holds the layout only once setContentView has run, so binding must follow it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CongratulationsShareDialog_ViewBinding(final CongratulationsShareDialog target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    // The share button must exist in the layout even when isShared hides it, since this required
    // lookup fails when the id is missing.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'shareButton' and method 'share'");
    target.shareButton = Utils.castView(view, R.id.action_button, "field 'shareButton'", AppCompatButton.class);
    shareButtonView = view;
    // Debounced, so a rapid double tap does not post the share event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", AppCompatTextView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CongratulationsShareDialog target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.shareButton = null;
    target.closeButton = null;
    target.animationView = null;

    // These references stay usable after the dialog's fields are nulled just above, which is why
    // the listeners are detached through them.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
