/*
 * Binds the workout-type chip's TextView onto a WorkoutTypesViewHolder and releases it again when
 * unbind is called.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutsFragment$WorkoutTypesViewHolder_ViewBinding implements Unbinder {
  private WorkoutsFragment.WorkoutTypesViewHolder target;

  public WorkoutsFragment$WorkoutTypesViewHolder_ViewBinding(WorkoutsFragment.WorkoutTypesViewHolder target,
      View source) {
    this.target = target;

    // Throws if the chip layout has no TextView with this id, so that layout must provide one.
    target.workoutTypeText = Utils.findRequiredViewAsType(source, R.id.move_text, "field 'workoutTypeText'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkoutsFragment.WorkoutTypesViewHolder target = this.target;
    // Because target is nulled below, a second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutTypeText = null;
  }
}
