/*
 * Binds a ChallengesFragment's recycler view from a root view. unbind clears both that field and
 * the stored target, so the fragment holds no view afterwards.
 */
package com.rallevan.body.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChallengesFragment_ViewBinding implements Unbinder {
  private ChallengesFragment target;

  public ChallengesFragment_ViewBinding(ChallengesFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.challengesRecycler = Utils.findRequiredViewAsType(source, R.id.challenges_recycler, "field 'challengesRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChallengesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengesRecycler = null;
  }
}
