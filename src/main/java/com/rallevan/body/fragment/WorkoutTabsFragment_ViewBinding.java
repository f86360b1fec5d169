/*
 * Connects WorkoutTabsFragment's annotated views (pager, tab bar, search layouts and icons, and
 * header title) to views under the given root, and clears them again on unbind. Each lookup
 * requires the view to exist with the declared type, so a layout missing any of these ids fails at
 * binding time. No click bindings are made here; the search icons get their listeners in the
 * fragment itself.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.google.android.material.tabs.TabLayout;

public class WorkoutTabsFragment_ViewBinding implements Unbinder {
  private WorkoutTabsFragment target;

  public WorkoutTabsFragment_ViewBinding(WorkoutTabsFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.searchMainLayout = Utils.findRequiredViewAsType(source, R.id.search_main_layout, "field 'searchMainLayout'", RelativeLayout.class);
    target.searchCollapsedImageView = Utils.findRequiredViewAsType(source, R.id.search_collapsed_image, "field 'searchCollapsedImageView'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.searchExpandedLayout = Utils.findRequiredViewAsType(source, R.id.search_expanded_layout, "field 'searchExpandedLayout'", RelativeLayout.class);
    target.searchCloseImageView = Utils.findRequiredViewAsType(source, R.id.search_close_image, "field 'searchCloseImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkoutTabsFragment target = this.target;
    // The fields are cleared through a local copy after target is nulled, so a second unbind
    // throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.searchMainLayout = null;
    target.searchCollapsedImageView = null;
    target.searchEditText = null;
    target.searchExpandedLayout = null;
    target.searchCloseImageView = null;
    target.titleTextView = null;
  }
}
