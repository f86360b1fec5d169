/*
 * Wires the four views of a profile challenge row into ProfileFragment.ChallengeViewHolder. The
 * constructor finds the name text, image, progress text and seek bar inside the row view by id and
 * stores them on the holder. unbind later nulls all four so the holder stops referencing the row.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ProfileFragment$ChallengeViewHolder_ViewBinding implements Unbinder {
  private ProfileFragment.ChallengeViewHolder target;

  @UiThread
  public ProfileFragment$ChallengeViewHolder_ViewBinding(ProfileFragment.ChallengeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so the row layout and the holder must agree.
    target.challengeName = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'challengeName'", TextView.class);
    target.challengeImageView = Utils.findRequiredViewAsType(source, R.id.challenge_image, "field 'challengeImageView'", ImageView.class);
    target.challengeProgressText = Utils.findRequiredViewAsType(source, R.id.challenge_progressbar_text, "field 'challengeProgressText'", TextView.class);
    target.seekBarChallenge = Utils.findRequiredViewAsType(source, R.id.challenge_progressbar, "field 'seekBarChallenge'", SeekBar.class);
  }

  @Override
  public void unbind() {
    ProfileFragment.ChallengeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.challengeName = null;
    target.challengeImageView = null;
    target.challengeProgressText = null;
    target.seekBarChallenge = null;
  }
}
