/*
 * Connects a FavoriteWorkoutsFragment to its inflated layout. The constructor finds the recycler
 * and the empty-state group by id, stores them in the fragment's fields, and makes two views call
 * goToVideos and back when clicked. unbind undoes all of this and may run only once for each
 * binding.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class FavoriteWorkoutsFragment_ViewBinding implements Unbinder {
  private FavoriteWorkoutsFragment target;

  private View btnActionView;

  private View backView;

  /**
   * Each findRequired lookup throws IllegalStateException with the quoted description if source
   * has no view with that id, so a layout without one of these views fails here and not later.
   */
  public FavoriteWorkoutsFragment_ViewBinding(final FavoriteWorkoutsFragment target, View source) {
    this.target = target;

    View view;
    target.workoutsRecycler = Utils.findRequiredViewAsType(source, R.id.workouts_recycler, "field 'workoutsRecycler'", RecyclerView.class);
    target.layoutNoItems = Utils.findRequiredViewAsType(source, R.id.layout_no_items, "field 'layoutNoItems'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'goToVideos'");
    btnActionView = view;
    // The debouncing listener ignores further clicks on any debouncing listener until the
    // re-enable step it posts to the main thread has run, so a quick double tap calls goToVideos
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteWorkoutsFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutsRecycler = null;
    target.layoutNoItems = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
