/*
 * Looks up the views of one workout grid cell, stores them on a WorkoutViewHolder and sends taps
 * on the like icon to its likeClick method; unbind undoes all of this. The like view is kept in
 * its own field so that its listener can be detached later, and unbind may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutsFragment$WorkoutViewHolder_ViewBinding implements Unbinder {
  private WorkoutsFragment.WorkoutViewHolder target;

  /**
   * Holds the like view from construction until unbind, which is the only place it is read again.
   */
  private View view7f0a0409;

  public WorkoutsFragment$WorkoutViewHolder_ViewBinding(final WorkoutsFragment.WorkoutViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.workout_like, "field 'workoutLike' and method 'likeClick'");
    target.workoutLike = Utils.castView(view, R.id.workout_like, "field 'workoutLike'", ImageView.class);
    view7f0a0409 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // call likeClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.workout_thumbnail, "field 'thumbnail'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.workout_name, "field 'name'", TextView.class);
    target.newBadge = Utils.findRequiredViewAsType(source, R.id.workout_new_badge, "field 'newBadge'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // Bound as a plain View with no cast, because the holder only toggles its visibility.
    target.usersPickBadge = Utils.findRequiredView(source, R.id.workout_users_pick_badge, "field 'usersPickBadge'");
  }

  @Override
  public void unbind() {
    WorkoutsFragment.WorkoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutLike = null;
    target.thumbnail = null;
    target.name = null;
    target.newBadge = null;
    target.time = null;
    target.usersPickBadge = null;

    // Detaching the listener drops the anonymous listener's reference to the holder before the
    // field is cleared.
    view7f0a0409.setOnClickListener(null);
    view7f0a0409 = null;
  }
}
