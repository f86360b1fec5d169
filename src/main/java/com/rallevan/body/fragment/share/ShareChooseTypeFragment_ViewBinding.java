/*
 * Attaches the choose-type fragment to its inflated view: it fills the image, animation, title and
 * description fields, and installs debouncing listeners on the take-photo, close and without-photo
 * buttons that call the matching fragment methods. Take-photo and close are also stored on the
 * fragment, while without-photo is kept only here for unbinding. unbind clears every fragment
 * field and every listener, and can run only once.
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

public class ShareChooseTypeFragment_ViewBinding implements Unbinder {
  private ShareChooseTypeFragment target;

  /**
   * View references kept only so unbind can detach the listeners.
   */
  private View takePhotoView;

  private View closeView;

  private View withoutPhotoView;

  @UiThread
  public ShareChooseTypeFragment_ViewBinding(final ShareChooseTypeFragment target, View source) {
    this.target = target;

    // Lookups throw at bind time if an id is missing or the view is not of the requested class,
    // and the message names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppCompatImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    View view;
    // One lookup serves both the field cast and the click listener for the same id.
    view = Utils.findRequiredView(source, R.id.take_photo_button, "field 'takePhotoButton' and method 'takePhoto'");
    target.takePhotoButton = Utils.castView(view, R.id.take_photo_button, "field 'takePhotoButton'", AppCompatButton.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", AppCompatTextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // There is no field here: the fragment reaches this button only through its click handler.
    view = Utils.findRequiredView(source, R.id.without_photo_button, "method 'withoutPhotoButton'");
    withoutPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withoutPhotoButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareChooseTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.animationView = null;
    target.title = null;
    target.description = null;
    target.takePhotoButton = null;
    target.closeButton = null;

    // Listeners are cleared through the stored views, because without-photo has no fragment field
    // and the fragment fields are already null at this point.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    withoutPhotoView.setOnClickListener(null);
    withoutPhotoView = null;
  }
}
