/*
 * Binds a FavoriteChallengesFragment to its layout. The constructor looks up challengesRecycler
 * and layoutNoItems by id and stores them in the fragment's fields. It then attaches debounced
 * click listeners that call back and goToChallenges. The clicked views are kept so that unbind can
 * detach their listeners, and unbind may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class FavoriteChallengesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private FavoriteChallengesFragment target;

  private View view7f0a0065;

  private View view7f0a0085;

  public FavoriteChallengesFragment_ViewBinding(final FavoriteChallengesFragment target,
      View source) {
    this.target = target;

    View view;
    target.challengesRecycler = Utils.findRequiredViewAsType(source, R.id.challenges_recycler, "field 'challengesRecycler'", RecyclerView.class);
    target.layoutNoItems = Utils.findRequiredViewAsType(source, R.id.layout_no_items, "field 'layoutNoItems'", ViewGroup.class);
    // Each findRequiredView call fails with its description string when the layout lacks that id.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0a0065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'goToChallenges'");
    view7f0a0085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChallenges();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteChallengesFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengesRecycler = null;
    target.layoutNoItems = null;

    view7f0a0065.setOnClickListener(null);
    view7f0a0065 = null;
    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
  }
}
