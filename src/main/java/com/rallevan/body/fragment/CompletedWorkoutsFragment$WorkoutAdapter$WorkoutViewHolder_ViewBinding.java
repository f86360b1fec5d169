/*
 * Binds a completed-workout row holder to its item view. The text view is required, while the
 * thumbnail and the calendar/challenge icon are optional and stay null when the inflated layout
 * lacks them. unbind nulls all three and may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CompletedWorkoutsFragment$WorkoutAdapter$WorkoutViewHolder_ViewBinding implements Unbinder {
  private CompletedWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target;

  public CompletedWorkoutsFragment$WorkoutAdapter$WorkoutViewHolder_ViewBinding(
      CompletedWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType yields null instead of throwing when the id is absent from this row's
    // layout.
    target.videoThumbnail = Utils.findOptionalViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.calendarChallengeIcon = Utils.findOptionalViewAsType(source, R.id.calendar_challenge_icon, "field 'calendarChallengeIcon'", ImageView.class);
    // Every row layout must contain R.id.text, or binding throws.
    target.name = Utils.findRequiredViewAsType(source, R.id.text, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    CompletedWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnail = null;
    target.calendarChallengeIcon = null;
    target.name = null;
  }
}
