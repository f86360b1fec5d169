/*
 * Binds BadgeListFragment's recycler field and routes clicks on the toolbar back button to
 * onBackClicked(). Both views are required lookups, so binding throws if the layout lacks either
 * one. unbind() clears the field, detaches the listener and throws if called twice.
 */
package com.rallevan.body.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class BadgeListFragment_ViewBinding implements Unbinder {
  private BadgeListFragment target;

  private View view7f0a01e3;

  public BadgeListFragment_ViewBinding(final BadgeListFragment target, View source) {
    this.target = target;

    View view;
    target.badgesRecycler = Utils.findRequiredViewAsType(source, R.id.badges_recycler, "field 'badgesRecycler'", RecyclerView.class);
    // The back button has no field on the fragment; only its view is kept here so unbind() can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'onBackClicked'");
    view7f0a01e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BadgeListFragment target = this.target;
    // Nulling target first makes any repeated unbind() fail fast instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgesRecycler = null;

    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
  }
}
