/*
 * Looks up the eight views of a DayInChallengeAdapter.ViewHolder by id when constructed and stores
 * them in the holder's fields; unbind nulls those same fields. Every lookup is required, and the
 * adapter inflates either a small or a normal item layout. Both layouts must therefore contain all
 * eight ids with matching view types. unbind may run only once, because a second call finds the
 * target cleared and throws.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class DayInChallengeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DayInChallengeAdapter.ViewHolder target;

  public DayInChallengeAdapter$ViewHolder_ViewBinding(DayInChallengeAdapter.ViewHolder target,
      View source) {
    // The target is the only state this object keeps, and unbind uses it to reach the fields it
    // must clear.
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.workout_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.workout_name, "field 'name'", TextView.class);
    target.repeats = Utils.findRequiredViewAsType(source, R.id.number_of_repeats, "field 'repeats'", TextView.class);
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", ViewGroup.class);
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.container_message, "field 'layoutMessage'", ViewGroup.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", ViewGroup.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    DayInChallengeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above rather than touching
    // the fields again.
    this.target = null;

    target.number = null;
    target.image = null;
    target.name = null;
    target.repeats = null;
    target.layoutCheck = null;
    target.layoutMessage = null;
    target.bottomContainer = null;
    target.message = null;
  }
}
