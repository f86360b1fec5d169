/*
 * Binds the WorkoutTypesAdapter row holder's single text view, found by the move_text id, and
 * nulls it on unbind. The lookup is required, so a row layout without that id throws.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutTypesAdapter$WorkoutTypesViewHolder_ViewBinding implements Unbinder {
  private WorkoutTypesAdapter.WorkoutTypesViewHolder target;

  public WorkoutTypesAdapter$WorkoutTypesViewHolder_ViewBinding(
      WorkoutTypesAdapter.WorkoutTypesViewHolder target, View source) {
    this.target = target;

    target.workoutTypeText = Utils.findRequiredViewAsType(source, R.id.move_text, "field 'workoutTypeText'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkoutTypesAdapter.WorkoutTypesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.workoutTypeText = null;
  }
}
