/*
 * Binds a ChallengesFragment.ChallengeViewHolder to the views of one challenge row and releases
 * them again. The constructor fills the holder's fields from the row view by id. It also routes
 * taps on the like icon to likeClick through a debouncing listener. unbind nulls those fields,
 * removes that one listener, and throws if it is called a second time.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChallengesFragment$ChallengeViewHolder_ViewBinding implements Unbinder {
  private ChallengesFragment.ChallengeViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from the like icon.
   */
  private View challengeLikeView;

  /**
   * All ten lookups are required. The row layout must define every id used here, or construction
   * fails with the description of the field concerned.
   */
  public ChallengesFragment$ChallengeViewHolder_ViewBinding(final ChallengesFragment.ChallengeViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.challenge_video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    // Found as a plain View and then cast, so the listener and the holder's challengeLike field
    // share one object.
    view = Utils.findRequiredView(source, R.id.challenge_like, "field 'challengeLike' and method 'likeClick'");
    target.challengeLike = Utils.castView(view, R.id.challenge_like, "field 'challengeLike'", ImageView.class);
    challengeLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'name'", TextView.class);
    // The view with id challenge_description is bound to the field named subtitle.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.challenge_description, "field 'subtitle'", TextView.class);
    target.premiumBadge = Utils.findRequiredViewAsType(source, R.id.workout_premium_badge, "field 'premiumBadge'", TextView.class);
    target.featuredBadge = Utils.findRequiredViewAsType(source, R.id.workout_featured_badge, "field 'featuredBadge'", TextView.class);
    target.challengeStartedBadge = Utils.findRequiredViewAsType(source, R.id.challenge_started_badge, "field 'challengeStartedBadge'", TextView.class);
    target.challengeCountdownContainer = Utils.findRequiredViewAsType(source, R.id.time_limited_challenge_countdown_container, "field 'challengeCountdownContainer'", ViewGroup.class);
    target.challengeCountdownText = Utils.findRequiredViewAsType(source, R.id.time_limited_challenge_countdown_text, "field 'challengeCountdownText'", TextView.class);
    target.challengeFinishedContainer = Utils.findRequiredViewAsType(source, R.id.time_limited_challenge_finished_container, "field 'challengeFinishedContainer'", ViewGroup.class);
    target.challengeFinishedText = Utils.findRequiredViewAsType(source, R.id.time_limited_challenge_finished_text, "field 'challengeFinishedText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengesFragment.ChallengeViewHolder target = this.target;
    // Clearing target first makes a repeated call fail at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping the row's views after unbinding.
    target.videoThumbnail = null;
    target.challengeLike = null;
    target.name = null;
    target.subtitle = null;
    target.premiumBadge = null;
    target.featuredBadge = null;
    target.challengeStartedBadge = null;
    target.challengeCountdownContainer = null;
    target.challengeCountdownText = null;
    target.challengeFinishedContainer = null;
    target.challengeFinishedText = null;

    challengeLikeView.setOnClickListener(null);
    challengeLikeView = null;
  }
}
