/*
 * Wires a CompletedWorkoutsFragment to its inflated layout. The constructor looks up the workouts
 * recycler and the empty-state group by id and stores them in the fragment's fields. It then
 * attaches debounced click listeners that call goToVideos and back. Both clicked views are kept so
 * that unbind can detach their listeners, and unbind may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CompletedWorkoutsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private CompletedWorkoutsFragment target;

  private View view7f0a0085;

  private View view7f0a0065;

  public CompletedWorkoutsFragment_ViewBinding(final CompletedWorkoutsFragment target,
      View source) {
    this.target = target;

    View view;
    target.workoutsRecycler = Utils.findRequiredViewAsType(source, R.id.workouts_recycler, "field 'workoutsRecycler'", RecyclerView.class);
    target.layoutNoItems = Utils.findRequiredViewAsType(source, R.id.layout_no_items, "field 'layoutNoItems'", ViewGroup.class);
    // findRequiredView fails with an error quoting the description string when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'goToVideos'");
    view7f0a0085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0a0065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CompletedWorkoutsFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutsRecycler = null;
    target.layoutNoItems = null;

    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
    view7f0a0065.setOnClickListener(null);
    view7f0a0065 = null;
  }
}
