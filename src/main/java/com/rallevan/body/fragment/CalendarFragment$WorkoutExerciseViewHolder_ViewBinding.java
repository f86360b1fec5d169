/*
 * Finds the views of one workout row in the fragment's list by id and puts them into the fields of
 * a CalendarFragment.WorkoutExerciseViewHolder. unbind clears the target and every field, and
 * throws if it is called a second time.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.rallevan.body.util.WorkoutLevelView;

public class CalendarFragment$WorkoutExerciseViewHolder_ViewBinding implements Unbinder {
  private CalendarFragment.WorkoutExerciseViewHolder target;

  public CalendarFragment$WorkoutExerciseViewHolder_ViewBinding(
      CalendarFragment.WorkoutExerciseViewHolder target, View source) {
    this.target = target;

    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.workout_exercise_video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.workoutCheck = Utils.findRequiredViewAsType(source, R.id.workout_exercise_video_check, "field 'workoutCheck'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.workout_exercise_name, "field 'name'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.workout_exercise_duration, "field 'duration'", TextView.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'levelView'", WorkoutLevelView.class);
    target.topContainer = Utils.findRequiredView(source, R.id.top_container, "field 'topContainer'");
    // Unlike the other lookups, the badge lookup is optional: row layouts without a badge view
    // leave badgeView null instead of failing, and setData checks for that before using it.
    target.badgeView = Utils.findOptionalViewAsType(source, R.id.badge, "field 'badgeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment.WorkoutExerciseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnail = null;
    target.workoutCheck = null;
    target.name = null;
    target.duration = null;
    target.levelView = null;
    target.topContainer = null;
    target.badgeView = null;
  }
}
