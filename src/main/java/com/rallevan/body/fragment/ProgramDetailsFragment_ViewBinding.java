/*
 * Connects ProgramDetailsFragment to its inflated view. The constructor looks up each required
 * view by id, casts it into the fragment's matching field and attaches debounced click listeners
 * that call the fragment's handler methods. The six click-target views are also kept in private
 * fields so unbind can detach their listeners. unbind clears the fragment's view fields and those
 * listeners, and may run only once; a second call throws IllegalStateException.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.rallevan.body.view.ProgressView;

public class ProgramDetailsFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private ProgramDetailsFragment target;

  /**
   * These six fields each keep one click-target view so unbind can remove its listener. They are
   * assigned only in the constructor.
   */
  private View view2131362648;

  private View view2131361926;

  private View view2131362661;

  private View view2131361925;

  private View view2131362214;

  private View view2131362522;

  /**
   * source must contain every id looked up here. A missing view, or one of the wrong type, fails
   * the lookup, and the quoted field or method name appears in the error message.
   */
  public ProgramDetailsFragment_ViewBinding(final ProgramDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.programBigImage = Utils.findRequiredViewAsType(source, R.id.challenge_big_image, "field 'programBigImage'", ImageView.class);
    target.programName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'programName'", TextView.class);
    target.programPlannedDuration = Utils.findRequiredViewAsType(source, R.id.program_planned_duration, "field 'programPlannedDuration'", TextView.class);
    target.programDescription = Utils.findRequiredViewAsType(source, R.id.program_description, "field 'programDescription'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, stored for
    // unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.start_program, "field 'btnStartProgram' and method 'onStartClicked'");
    target.btnStartProgram = Utils.castView(view, R.id.start_program, "field 'btnStartProgram'", Button.class);
    view2131362648 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap on start reaches onStartClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
    target.programStartValue = Utils.findRequiredViewAsType(source, R.id.program_start_value, "field 'programStartValue'", TextView.class);
    target.programEndValue = Utils.findRequiredViewAsType(source, R.id.program_end_value, "field 'programEndValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ViewGroup.class);
    view2131361926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.layoutSubscribe = Utils.findRequiredViewAsType(source, R.id.layout_subscribe, "field 'layoutSubscribe'", ViewGroup.class);
    target.layoutCantStartProgram = Utils.findRequiredViewAsType(source, R.id.layout_cant_start_program, "field 'layoutCantStartProgram'", ViewGroup.class);
    target.programNotStartedContainer = Utils.findRequiredViewAsType(source, R.id.program_not_started_container, "field 'programNotStartedContainer'", ViewGroup.class);
    target.programStartedContainer = Utils.findRequiredViewAsType(source, R.id.program_started_container, "field 'programStartedContainer'", ViewGroup.class);
    target.completedWorkoutsValue = Utils.findRequiredViewAsType(source, R.id.completed_workouts_value, "field 'completedWorkoutsValue'", TextView.class);
    target.missedWorkoutsValue = Utils.findRequiredViewAsType(source, R.id.missed_workouts_value, "field 'missedWorkoutsValue'", TextView.class);
    target.programProgressValue = Utils.findRequiredViewAsType(source, R.id.program_progress_value, "field 'programProgressValue'", TextView.class);
    target.programProgressView = Utils.findRequiredViewAsType(source, R.id.program_progress, "field 'programProgressView'", ProgressView.class);
    target.daysLeft = Utils.findRequiredViewAsType(source, R.id.days_left, "field 'daysLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop_program, "field 'stopProgramButton' and method 'stopProgram'");
    target.stopProgramButton = Utils.castView(view, R.id.stop_program, "field 'stopProgramButton'", TextView.class);
    view2131362661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopProgram();
      }
    });
    // btn_action, go_to_content_button and program_print_button are click-only: no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'subscribeClick'");
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_content_button, "method 'goToCalendarClick'");
    view2131362214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCalendarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.program_print_button, "method 'onPrintClick'");
    view2131362522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and then nulled before anything is cleared, so a second unbind sees null
    // and throws.
    ProgramDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound fields are null, so fragment code must not touch them
    // until the view is bound again.
    target.programBigImage = null;
    target.programName = null;
    target.programPlannedDuration = null;
    target.programDescription = null;
    target.btnStartProgram = null;
    target.programStartValue = null;
    target.programEndValue = null;
    target.back = null;
    target.layoutSubscribe = null;
    target.layoutCantStartProgram = null;
    target.programNotStartedContainer = null;
    target.programStartedContainer = null;
    target.completedWorkoutsValue = null;
    target.missedWorkoutsValue = null;
    target.programProgressValue = null;
    target.programProgressView = null;
    target.daysLeft = null;
    target.stopProgramButton = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the fragment reachable.
    view2131362648.setOnClickListener(null);
    view2131362648 = null;
    view2131361926.setOnClickListener(null);
    view2131361926 = null;
    view2131362661.setOnClickListener(null);
    view2131362661 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
    view2131362214.setOnClickListener(null);
    view2131362214 = null;
    view2131362522.setOnClickListener(null);
    view2131362522 = null;
  }
}
