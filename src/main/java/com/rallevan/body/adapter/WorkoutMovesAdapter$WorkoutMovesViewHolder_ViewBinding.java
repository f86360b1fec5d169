/*
 * Binds a WorkoutMovesAdapter row holder's number, text and connector-line views by id and clears
 * them on unbind. All three lookups are required, so a row layout missing any of these ids throws
 * an exception naming the field.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutMovesAdapter$WorkoutMovesViewHolder_ViewBinding implements Unbinder {
  private WorkoutMovesAdapter.WorkoutMovesViewHolder target;

  public WorkoutMovesAdapter$WorkoutMovesViewHolder_ViewBinding(
      WorkoutMovesAdapter.WorkoutMovesViewHolder target, View source) {
    this.target = target;

    target.moveNumber = Utils.findRequiredViewAsType(source, R.id.move_number, "field 'moveNumber'", TextView.class);
    target.moveText = Utils.findRequiredViewAsType(source, R.id.move_text, "field 'moveText'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.vertical_line_view, "field 'line'");
  }

  @Override
  public void unbind() {
    WorkoutMovesAdapter.WorkoutMovesViewHolder target = this.target;
    // Nulling target before the fields makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveNumber = null;
    target.moveText = null;
    target.line = null;
  }
}
