/*
 * Wires a ChallengeByDayAdapter.ViewHolder to its item views. The constructor looks up five child
 * views by id and stores them in the holder's fields. It also routes clicks on the day container
 * to onContainerClick through a debouncing listener. unbind reverses both steps and may run only
 * once, because a second call finds the target already null and throws.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class ChallengeByDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChallengeByDayAdapter.ViewHolder target;

  private View view7f0a012e;

  /**
   * Each required lookup throws if source lacks the id or the view has a different type, so the
   * item layout must contain all five views.
   */
  public ChallengeByDayAdapter$ViewHolder_ViewBinding(final ChallengeByDayAdapter.ViewHolder target,
                                                     View source) {
    this.target = target;

    View view;
    target.currentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'currentDay'", TextView.class);
    target.dayHardCode = Utils.findRequiredViewAsType(source, R.id.tv_hardcode_day, "field 'dayHardCode'", TextView.class);
    // The container is fetched once and kept in view7f0a012e so that unbind can detach the same
    // click listener it attached here.
    view = Utils.findRequiredView(source, R.id.day_container, "field 'container' and method 'onContainerClick'");
    target.container = Utils.castView(view, R.id.day_container, "field 'container'", ViewGroup.class);
    view7f0a012e = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
    // burst of taps calls onContainerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContainerClick();
      }
    });
    target.selectedDayIndicator = Utils.findRequiredViewAsType(source, R.id.iv_selected_day_indicator, "field 'selectedDayIndicator'", ImageView.class);
    target.completedDayIndicator = Utils.findRequiredViewAsType(source, R.id.iv_completed_day_indicator, "field 'completedDayIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChallengeByDayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above instead of
    // clearing the fields a second time.
    this.target = null;

    target.currentDay = null;
    target.dayHardCode = null;
    target.container = null;
    target.selectedDayIndicator = null;
    target.completedDayIndicator = null;

    view7f0a012e.setOnClickListener(null);
    view7f0a012e = null;
  }
}
