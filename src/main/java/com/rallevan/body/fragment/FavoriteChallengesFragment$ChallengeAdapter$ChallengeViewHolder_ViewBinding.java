/*
 * Connects a ChallengeViewHolder to its row view. Four required views and one optional view are
 * looked up and stored on the holder. The like icon gets a debounced listener that forwards to
 * likeClick. That view serves both as a field and as a click source, so it is fetched once and
 * then cast for the field. unbind clears every holder field and the stored view's listener, and
 * may run only once.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class FavoriteChallengesFragment$ChallengeAdapter$ChallengeViewHolder_ViewBinding implements Unbinder {
  private FavoriteChallengesFragment.ChallengeAdapter.ChallengeViewHolder target;

  private View view7f0a00d8;

  public FavoriteChallengesFragment$ChallengeAdapter$ChallengeViewHolder_ViewBinding(
      final FavoriteChallengesFragment.ChallengeAdapter.ChallengeViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.challenge_video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    // This single lookup feeds both the challengeLike field and the listener below, and castView
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.challenge_like, "field 'challengeLike' and method 'likeClick'");
    target.challengeLike = Utils.castView(view, R.id.challenge_like, "field 'challengeLike'", ImageView.class);
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'name'", TextView.class);
    // This lookup is optional, so description stays null when the layout has no such id. That is
    // why setData null-checks it.
    target.description = Utils.findOptionalViewAsType(source, R.id.challenge_description, "field 'description'", TextView.class);
    target.challengeStartedBadge = Utils.findRequiredViewAsType(source, R.id.challenge_started_badge, "field 'challengeStartedBadge'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteChallengesFragment.ChallengeAdapter.ChallengeViewHolder target = this.target;
    // Repeating unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnail = null;
    target.challengeLike = null;
    target.name = null;
    target.description = null;
    target.challengeStartedBadge = null;

    // Detaching the listener stops a later click from reaching a holder whose fields are now null.
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
  }
}
