/*
 * Fills ProgramListFragment's programsRecycler from the inflated view and nulls it on unbind. A
 * missing or wrongly typed programs_recycler throws IllegalStateException, and so does a second
 * unbind.
 */
package com.rallevan.body.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ProgramListFragment_ViewBinding implements Unbinder {
  private ProgramListFragment target;

  public ProgramListFragment_ViewBinding(ProgramListFragment target, View source) {
    this.target = target;

    target.programsRecycler = Utils.findRequiredViewAsType(source, R.id.programs_recycler, "field 'programsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgramListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programsRecycler = null;
  }
}
