/*
 * Binds and releases the two views of a badge row for ProfileFragment.BadgeViewHolder. The
 * constructor finds the icon and name views inside the row by id and assigns them to the holder's
 * fields, and unbind sets both fields back to null.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ProfileFragment$BadgeViewHolder_ViewBinding implements Unbinder {
  private ProfileFragment.BadgeViewHolder target;

  @UiThread
  public ProfileFragment$BadgeViewHolder_ViewBinding(ProfileFragment.BadgeViewHolder target,
      View source) {
    this.target = target;

    target.badgeIcon = Utils.findRequiredViewAsType(source, R.id.badge_icon, "field 'badgeIcon'", ImageView.class);
    target.badgeName = Utils.findRequiredViewAsType(source, R.id.badge_name, "field 'badgeName'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment.BadgeViewHolder target = this.target;
    // The first unbind nulls target, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeIcon = null;
    target.badgeName = null;
  }
}
