/*
 * Connects a HomeFragment.VideoViewHolder to the views of one list item. The constructor looks up
 * each required view by id, stores it in the holder's fields, and routes clicks on the like icon
 * to likeClick through a debouncing listener. unbind later clears those fields and removes that
 * listener.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class HomeFragment$VideoViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.VideoViewHolder target;

  private View workoutLikeView;

  @UiThread
  public HomeFragment$VideoViewHolder_ViewBinding(HomeFragment.VideoViewHolder target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'thumbnail'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'name'", TextView.class);
    // One lookup serves both the workoutLike field and the click handler, so the view is also kept
    // in workoutLikeView, which lets unbind detach its listener.
    View view = Utils.findRequiredView(source, R.id.workout_like, "field 'workoutLike' and method 'likeClick'");
    target.workoutLike = Utils.castView(view, R.id.workout_like, "field 'workoutLike'", ImageView.class);
    workoutLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.newBadge = Utils.findRequiredViewAsType(source, R.id.workout_new_badge, "field 'newBadge'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.VideoViewHolder target = this.target;
    // unbind can run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.name = null;
    target.workoutLike = null;
    target.newBadge = null;

    workoutLikeView.setOnClickListener(null);
    workoutLikeView = null;
  }
}
