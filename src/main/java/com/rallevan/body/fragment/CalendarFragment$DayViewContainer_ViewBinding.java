/*
 * Looks up each view of one calendar day cell by its id in the inflated cell layout and stores it
 * in the matching field of a CalendarFragment.DayViewContainer. Butter Knife's required lookups
 * throw if an id is missing from the layout, so a cell layout without any of these views fails
 * when the holder is built. unbind then detaches the holder by setting every field back to null.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CalendarFragment$DayViewContainer_ViewBinding implements Unbinder {
  private CalendarFragment.DayViewContainer target;

  public CalendarFragment$DayViewContainer_ViewBinding(CalendarFragment.DayViewContainer target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.calendar_day_text, "field 'text'", TextView.class);
    target.calendarDayCheck = Utils.findRequiredViewAsType(source, R.id.calendar_day_check, "field 'calendarDayCheck'", ImageView.class);
    target.calendarDayCheck2 = Utils.findRequiredViewAsType(source, R.id.calendar_day_check2, "field 'calendarDayCheck2'", ImageView.class);
    target.challengeView = Utils.findRequiredView(source, R.id.challenge_view, "field 'challengeView'");
    target.programView = Utils.findRequiredView(source, R.id.program_view, "field 'programView'");
    target.currentDayIndicator = Utils.findRequiredView(source, R.id.current_day_indicator, "field 'currentDayIndicator'");
    target.challengeLinesContainer = Utils.findRequiredViewAsType(source, R.id.challenge_lines_container, "field 'challengeLinesContainer'", ViewGroup.class);
    target.programLine = Utils.findRequiredView(source, R.id.program_line, "field 'programLine'");
    // The five challenge line views go into one list in this order, so list index 0 to 4 is the
    // row number that the day cell's challenge placement uses for rows one to five.
    target.challengeLines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.challenge_line1, "field 'challengeLines'"), 
        Utils.findRequiredView(source, R.id.challenge_line2, "field 'challengeLines'"), 
        Utils.findRequiredView(source, R.id.challenge_line3, "field 'challengeLines'"), 
        Utils.findRequiredView(source, R.id.challenge_line4, "field 'challengeLines'"), 
        Utils.findRequiredView(source, R.id.challenge_line5, "field 'challengeLines'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment.DayViewContainer target = this.target;
    // A second unbind, or one after the target is cleared, throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.calendarDayCheck = null;
    target.calendarDayCheck2 = null;
    target.challengeView = null;
    target.programView = null;
    target.currentDayIndicator = null;
    target.challengeLinesContainer = null;
    target.programLine = null;
    target.challengeLines = null;
  }
}
