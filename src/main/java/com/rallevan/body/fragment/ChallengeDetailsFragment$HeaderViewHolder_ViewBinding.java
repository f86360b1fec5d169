/*
 * Implements ButterKnife's Unbinder for HeaderViewHolder. The constructor finds the required
 * day_header TextView in the source view and assigns it to the holder. unbind clears that field
 * again, and throws IllegalStateException if it is called a second time.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChallengeDetailsFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private ChallengeDetailsFragment.HeaderViewHolder target;

  public ChallengeDetailsFragment$HeaderViewHolder_ViewBinding(ChallengeDetailsFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.dayHeader = Utils.findRequiredViewAsType(source, R.id.day_header, "field 'dayHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengeDetailsFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayHeader = null;
  }
}
