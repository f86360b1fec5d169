/*
 * Binds FullScreenPhotoActivity's image view and ties taps on it to imageClick and taps on
 * btn_back to back, both through debounced listeners. unbind can run only once; it clears
 * imageView, detaches both listeners and drops the stored views.
 */
package com.rallevan.body.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class FullScreenPhotoActivity_ViewBinding implements Unbinder {
  private FullScreenPhotoActivity target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View view2131362251;

  private View view2131361926;

  public FullScreenPhotoActivity_ViewBinding(FullScreenPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenPhotoActivity_ViewBinding(final FullScreenPhotoActivity target, View source) {
    this.target = target;

    View view;
    // The image is both the imageView field and a click target, so it is looked up once for both.
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'imageClick'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", AppCompatImageView.class);
    view2131362251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick();
      }
    });
    // The back button has a click method but no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131361926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    view2131362251.setOnClickListener(null);
    view2131362251 = null;
    view2131361926.setOnClickListener(null);
    view2131361926 = null;
  }
}
