/*
 * Connects eight view fields of WorkoutsFragment to the inflated layout: the workout type and
 * workout lists, the time and level filter lists, the filter container and the show and clear
 * filter controls. The constructor fills every field from the source view, and unbind clears the
 * same eight fields and the stored target.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WorkoutsFragment_ViewBinding implements Unbinder {
  private WorkoutsFragment target;

  public WorkoutsFragment_ViewBinding(WorkoutsFragment target, View source) {
    this.target = target;

    target.workoutTypesRecycler = Utils.findRequiredViewAsType(source, R.id.workout_types, "field 'workoutTypesRecycler'", RecyclerView.class);
    target.workoutsRecycler = Utils.findRequiredViewAsType(source, R.id.workouts_recycler, "field 'workoutsRecycler'", RecyclerView.class);
    target.rvTimeFilters = Utils.findRequiredViewAsType(source, R.id.timeFiltersRecyclerView, "field 'rvTimeFilters'", RecyclerView.class);
    target.rvLevelFilters = Utils.findRequiredViewAsType(source, R.id.levelFiltersRecyclerView, "field 'rvLevelFilters'", RecyclerView.class);
    // Unlike the other seven, this lookup checks no view type, so any view with this id is
    // accepted for filtersContainer.
    target.filtersContainer = Utils.findRequiredView(source, R.id.filters_container, "field 'filtersContainer'");
    target.ivShowFilters = Utils.findRequiredViewAsType(source, R.id.show_filters_image, "field 'ivShowFilters'", ImageView.class);
    target.tvShowFilters = Utils.findRequiredViewAsType(source, R.id.show_filters_text_view, "field 'tvShowFilters'", TextView.class);
    target.tvClearFilters = Utils.findRequiredViewAsType(source, R.id.clear_filters_text, "field 'tvClearFilters'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkoutsFragment target = this.target;
    // A second unbind throws, because the first one already set target to null, so each binding
    // may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutTypesRecycler = null;
    target.workoutsRecycler = null;
    target.rvTimeFilters = null;
    target.rvLevelFilters = null;
    target.filtersContainer = null;
    target.ivShowFilters = null;
    target.tvShowFilters = null;
    target.tvClearFilters = null;
  }
}
