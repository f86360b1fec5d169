/*
 * Binds a BadgeViewHolder's icon and name from its item view. The icon lookup is optional, so a
 * header layout without badge_icon leaves it null, while a missing badge_name throws. unbind()
 * clears both fields and throws if called a second time.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class BadgeListFragment$BadgeViewHolder_ViewBinding implements Unbinder {
  private BadgeListFragment.BadgeViewHolder target;

  public BadgeListFragment$BadgeViewHolder_ViewBinding(BadgeListFragment.BadgeViewHolder target,
      View source) {
    this.target = target;

    // A null badgeIcon is what BadgeViewHolder later uses to tell a header row from a badge row.
    target.badgeIcon = Utils.findOptionalViewAsType(source, R.id.badge_icon, "field 'badgeIcon'", ImageView.class);
    target.badgeName = Utils.findRequiredViewAsType(source, R.id.badge_name, "field 'badgeName'", TextView.class);
  }

  @Override
  public void unbind() {
    BadgeListFragment.BadgeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeIcon = null;
    target.badgeName = null;
  }
}
