/*
 * Binds a program row's seven views, from the thumbnail to the started badge, into a
 * ProgramViewHolder. The holder's constructor reaches this class through ButterKnife.bind on the
 * row view. No listeners are set here, so unbind only nulls the fields, and it throws if called a
 * second time.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ProgramListFragment$ProgramViewHolder_ViewBinding implements Unbinder {
  private ProgramListFragment.ProgramViewHolder target;

  public ProgramListFragment$ProgramViewHolder_ViewBinding(ProgramListFragment.ProgramViewHolder target,
      View source) {
    this.target = target;

    // The ids are those of the challenge row, because program rows reuse item_challenge_new. A
    // missing id, or a view that is not of the requested class, throws IllegalStateException.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.challenge_video_thumbnail, "field 'thumbnail'", ImageView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.challenge_like, "field 'like'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'name'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.challenge_description, "field 'subtitle'", TextView.class);
    target.premiumBadge = Utils.findRequiredViewAsType(source, R.id.workout_premium_badge, "field 'premiumBadge'", TextView.class);
    target.featuredBadge = Utils.findRequiredViewAsType(source, R.id.workout_featured_badge, "field 'featuredBadge'", TextView.class);
    target.startedBadge = Utils.findRequiredViewAsType(source, R.id.challenge_started_badge, "field 'startedBadge'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramListFragment.ProgramViewHolder target = this.target;
    // Rejects a second unbind instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.like = null;
    target.name = null;
    target.subtitle = null;
    target.premiumBadge = null;
    target.featuredBadge = null;
    target.startedBadge = null;
  }
}
