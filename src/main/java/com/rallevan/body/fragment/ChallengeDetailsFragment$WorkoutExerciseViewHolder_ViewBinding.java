/*
 * Implements ButterKnife's Unbinder for WorkoutExerciseViewHolder. The constructor finds five
 * required views in the source view and stores each in the matching holder field: the thumbnail
 * image plus the name, count, time and day-header texts. unbind sets all five fields back to null,
 * and it may be called only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChallengeDetailsFragment$WorkoutExerciseViewHolder_ViewBinding implements Unbinder {
  private ChallengeDetailsFragment.WorkoutExerciseViewHolder target;

  public ChallengeDetailsFragment$WorkoutExerciseViewHolder_ViewBinding(ChallengeDetailsFragment.WorkoutExerciseViewHolder target,
      View source) {
    this.target = target;

    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.challenge_exercise_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.challenge_exercise_count, "field 'count'", TextView.class);
    target.challengeTime = Utils.findRequiredViewAsType(source, R.id.challenge_time, "field 'challengeTime'", TextView.class);
    target.dayHeader = Utils.findRequiredViewAsType(source, R.id.day_header, "field 'dayHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengeDetailsFragment.WorkoutExerciseViewHolder target = this.target;
    // The target reference is the only record that unbinding already happened, so it is nulled
    // before the view fields and a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnail = null;
    target.name = null;
    target.count = null;
    target.challengeTime = null;
    target.dayHeader = null;
  }
}
