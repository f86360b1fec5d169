/*
 * Binds PrintPreviewActivity's image, progress bar and title fields from a root view, and routes
 * the back and download buttons to its back and download methods. Missing views throw during
 * lookup, and clicks pass through a debouncing listener. unbind nulls the fields, detaches both
 * listeners and throws if it is called a second time.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class PrintPreviewActivity_ViewBinding implements Unbinder {
  private PrintPreviewActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0a0086;

  private View view7f0a0143;

  @UiThread
  public PrintPreviewActivity_ViewBinding(PrintPreviewActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintPreviewActivity_ViewBinding(final PrintPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.planImage = Utils.findRequiredViewAsType(source, R.id.plan_image, "field 'planImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back button is bound only to its click method, with no field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'download'");
    view7f0a0143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintPreviewActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planImage = null;
    target.progressBar = null;
    target.title = null;

    // Removing listeners drops the views' references back to the activity.
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a0143.setOnClickListener(null);
    view7f0a0143 = null;
  }
}
