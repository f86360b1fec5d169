/*
 * Connects a WorkoutViewHolder to the item_challenge row view. Four required views are looked up
 * and stored on the holder. The like icon also gets a debounced listener that forwards to
 * likeClick, and that view is kept for unbind. unbind clears the holder's fields and detaches that
 * listener, and may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class FavoriteWorkoutsFragment$WorkoutAdapter$WorkoutViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private FavoriteWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target;

  private View view7f0a00d8;

  public FavoriteWorkoutsFragment$WorkoutAdapter$WorkoutViewHolder_ViewBinding(
      final FavoriteWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target, View source) {
    this.target = target;

    View view;
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.challenge_video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    // This single lookup serves both the challengeLike field and the click listener, and castView
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.challenge_like, "field 'challengeLike' and method 'likeClick'");
    target.challengeLike = Utils.castView(view, R.id.challenge_like, "field 'challengeLike'", ImageView.class);
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'name'", TextView.class);
    target.challengeStartedBadge = Utils.findRequiredViewAsType(source, R.id.challenge_started_badge, "field 'challengeStartedBadge'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteWorkoutsFragment.WorkoutAdapter.WorkoutViewHolder target = this.target;
    // Repeating unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnail = null;
    target.challengeLike = null;
    target.name = null;
    target.challengeStartedBadge = null;

    // Detaching the listener stops a later click from reaching a holder whose fields are now null.
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
  }
}
