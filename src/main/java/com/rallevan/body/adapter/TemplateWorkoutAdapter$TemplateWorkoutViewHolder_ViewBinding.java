/*
 * Binds a TemplateWorkoutAdapter row holder's layout, image and title views by id, writing them
 * straight into the holder's package-visible fields. unbind nulls those fields and can run only
 * once per binding.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class TemplateWorkoutAdapter$TemplateWorkoutViewHolder_ViewBinding implements Unbinder {
  private TemplateWorkoutAdapter.TemplateWorkoutViewHolder target;

  public TemplateWorkoutAdapter$TemplateWorkoutViewHolder_ViewBinding(
      TemplateWorkoutAdapter.TemplateWorkoutViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.item_template_layout, "field 'layout'", RelativeLayout.class);
    // Unlike the two required lookups, this one is optional: a row layout without
    // item_template_image leaves imageView null instead of throwing.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.item_template_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_template_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplateWorkoutAdapter.TemplateWorkoutViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw rather than repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.imageView = null;
    target.title = null;
  }
}
