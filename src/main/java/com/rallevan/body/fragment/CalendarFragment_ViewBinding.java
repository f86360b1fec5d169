/*
 * Binds the views of the calendar layout to fields of a CalendarFragment and routes their clicks
 * to its handler methods. The constructor takes the target and the root view to search, fills each
 * field with a required lookup and keeps a reference to every view that gets a click listener.
 * unbind reverses this: it drops the target, nulls every bound field and detaches the listeners
 * from the kept views, and it can run only once per instance.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.kizitonwose.calendarview.CalendarView;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats it being null as a second call.
   */
  private CalendarFragment target;

  /**
   * Each view7f0a... field holds one view that received a click listener, so unbind can remove
   * that listener without searching the tree again; there are nine of them.
   */
  private View view7f0a0229;

  private View view7f0a022a;

  private View view7f0a022b;

  private View view7f0a022c;

  private View view7f0a022d;

  private View view7f0a0329;

  private View view7f0a032f;

  private View view7f0a02cb;

  private View view7f0a01d4;

  /**
   * Must run on the main thread, as it reads and changes views. Every lookup is required:
   * Utils.findRequiredView throws an IllegalStateException when the id is absent, and
   * Utils.castView throws when the view has another type, quoting the field or method description
   * in the message.
   */
  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs both a field and a listener.
    View view;
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.workoutsContainer = Utils.findRequiredViewAsType(source, R.id.workouts_container, "field 'workoutsContainer'", ViewGroup.class);
    target.monthsContainer = Utils.findRequiredViewAsType(source, R.id.months_container, "field 'monthsContainer'", ViewGroup.class);
    // The five month headers share monthHeaderClick and pass the clicked view, so the handler can
    // tell which header was tapped; each gets its own listener instance.
    view = Utils.findRequiredView(source, R.id.month1, "field 'headerMonth1' and method 'monthHeaderClick'");
    target.headerMonth1 = Utils.castView(view, R.id.month1, "field 'headerMonth1'", TextView.class);
    view7f0a0229 = view;
    // DebouncingOnClickListener drops any click, on this or another debounced view, that arrives
    // before the main thread has run the re-enable posted by the previous one, so a fast double
    // tap reaches monthHeaderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthHeaderClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month2, "field 'headerMonth2' and method 'monthHeaderClick'");
    target.headerMonth2 = Utils.castView(view, R.id.month2, "field 'headerMonth2'", TextView.class);
    view7f0a022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthHeaderClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month3, "field 'headerMonth3' and method 'monthHeaderClick'");
    target.headerMonth3 = Utils.castView(view, R.id.month3, "field 'headerMonth3'", TextView.class);
    view7f0a022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthHeaderClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month4, "field 'headerMonth4' and method 'monthHeaderClick'");
    target.headerMonth4 = Utils.castView(view, R.id.month4, "field 'headerMonth4'", TextView.class);
    view7f0a022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthHeaderClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_current, "field 'headerMonthCurrent' and method 'monthHeaderClick'");
    target.headerMonthCurrent = Utils.castView(view, R.id.month_current, "field 'headerMonthCurrent'", TextView.class);
    view7f0a022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthHeaderClick(clickedView);
      }
    });
    // The duration, label and layout fields below are single typed lookups with no listener, so
    // nothing of theirs is kept for unbind.
    target.totalWorkoutDuration = Utils.findRequiredViewAsType(source, R.id.workout_duration, "field 'totalWorkoutDuration'", TextView.class);
    target.totalChallengeDuration = Utils.findRequiredViewAsType(source, R.id.challenge_duration, "field 'totalChallengeDuration'", TextView.class);
    // Bound as a plain View with no cast, unlike the typed lookups around it.
    target.currentDayIndicatorViews = Utils.findRequiredView(source, R.id.currentDayIndicatorViews, "field 'currentDayIndicatorViews'");
    target.todaysFocus = Utils.findRequiredViewAsType(source, R.id.todays_focus, "field 'todaysFocus'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'dateLabel'", TextView.class);
    target.informationViewLayout = Utils.findRequiredViewAsType(source, R.id.information_view_layout, "field 'informationViewLayout'", RelativeLayout.class);
    target.sharePanelLayout = Utils.findRequiredViewAsType(source, R.id.share_panel_layout, "field 'sharePanelLayout'", LinearLayout.class);
    target.sharePanelAnimationView = Utils.findRequiredViewAsType(source, R.id.share_panel_animation_view, "field 'sharePanelAnimationView'", LottieAnimationView.class);
    // This button's listener calls sharePanelClick, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.share_panel_button, "field 'sharePanelButton'");
    target.sharePanelButton = Utils.castView(view, R.id.share_panel_button, "field 'sharePanelButton'", TextView.class);
    view7f0a032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sharePanelClick();
      }
    });
    target.sharePanelSubtitle = Utils.findRequiredViewAsType(source, R.id.share_panel_subtitle, "field 'sharePanelSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'shareButton' and method 'shareClick'");
    target.shareButton = Utils.castView(view, R.id.share, "field 'shareButton'", ImageView.class);
    // The share icon is bound as an ImageView and calls shareClick with no argument.
    view7f0a0329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.calendar_main_scroll_view, "field 'scrollView'", ScrollView.class);
    target.colorBackground = Utils.findRequiredView(source, R.id.color_background, "field 'colorBackground'");
    // The print and close views get listeners but no field on the target, so only the kept
    // references point to them.
    view = Utils.findRequiredView(source, R.id.print, "method 'printClick'");
    view7f0a02cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.printClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.information_view_close_image_view, "method 'closeInformationView'");
    view7f0a01d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeInformationView();
      }
    });
    // Each of the seven lookups is required and never yields null, so listFilteringNull returns
    // all seven views in argument order, indicator 1 first and 7 last.
    target.currentDayIndicators = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.currentDayIndicator1, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator2, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator3, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator4, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator5, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator6, "field 'currentDayIndicators'"), Utils.findRequiredView(source, R.id.currentDayIndicator7, "field 'currentDayIndicators'"));
    // Built the same way: seven typed lookups give a seven-entry list of legend TextViews in order
    // 1 to 7.
    target.weekdaysLegendList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.legendText1, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText2, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText3, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText4, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText5, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText6, "field 'weekdaysLegendList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.legendText7, "field 'weekdaysLegendList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the old view tree, so a new binding can
    // fill them on the next view creation.
    target.calendarView = null;
    target.workoutsContainer = null;
    target.monthsContainer = null;
    target.headerMonth1 = null;
    target.headerMonth2 = null;
    target.headerMonth3 = null;
    target.headerMonth4 = null;
    target.headerMonthCurrent = null;
    target.totalWorkoutDuration = null;
    target.totalChallengeDuration = null;
    target.currentDayIndicatorViews = null;
    target.todaysFocus = null;
    target.dateLabel = null;
    target.informationViewLayout = null;
    target.sharePanelLayout = null;
    target.sharePanelAnimationView = null;
    target.sharePanelButton = null;
    target.sharePanelSubtitle = null;
    target.shareButton = null;
    target.scrollView = null;
    target.colorBackground = null;
    target.currentDayIndicators = null;
    target.weekdaysLegendList = null;

    // Each listener is removed before its reference is cleared, since afterwards the view could no
    // longer be reached from here to detach it.
    view7f0a0229.setOnClickListener(null);
    view7f0a0229 = null;
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a022b.setOnClickListener(null);
    view7f0a022b = null;
    view7f0a022c.setOnClickListener(null);
    view7f0a022c = null;
    view7f0a022d.setOnClickListener(null);
    view7f0a022d = null;
    view7f0a032f.setOnClickListener(null);
    view7f0a032f = null;
    view7f0a0329.setOnClickListener(null);
    view7f0a0329 = null;
    view7f0a02cb.setOnClickListener(null);
    view7f0a02cb = null;
    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
  }
}
