/*
 * Fills WorkoutLevelView's three gauge fields by looking up their ids under a source view, and
 * clears them again on unbind. The one-argument constructor searches the view itself.
 */
package com.rallevan.body.util;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutLevelView_ViewBinding implements Unbinder {
  private WorkoutLevelView target;

  public WorkoutLevelView_ViewBinding(WorkoutLevelView target) {
    this(target, target);
  }

  public WorkoutLevelView_ViewBinding(WorkoutLevelView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing from the layout or its view is not an
    // ImageView.
    target.gaugeLevel1 = Utils.findRequiredViewAsType(source, R.id.level_gauge_1, "field 'gaugeLevel1'", ImageView.class);
    target.gaugeLevel2 = Utils.findRequiredViewAsType(source, R.id.level_gauge_2, "field 'gaugeLevel2'", ImageView.class);
    target.gaugeLevel3 = Utils.findRequiredViewAsType(source, R.id.level_gauge_3, "field 'gaugeLevel3'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkoutLevelView target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gaugeLevel1 = null;
    target.gaugeLevel2 = null;
    target.gaugeLevel3 = null;
  }
}
