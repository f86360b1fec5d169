/*
 * Binds WorkoutDetailsActivity's fields to views in its layout and routes clicks on eight views to
 * the activity's handlers: finish, back, play, pause, like, subtitles, full screen and cast. Each
 * clickable view is also kept in a private field here, so unbind can detach its listener after the
 * activity's own fields are nulled. Most lookups are required and throw when a view is absent or
 * of another type. Two lookups are optional and leave their fields null instead. The constructor
 * must run after the layout is set, and unbind only once.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;

public class WorkoutDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private WorkoutDetailsActivity target;

  /**
   * Each of these eight fields holds one clickable view found in the constructor, and is used only
   * by unbind to clear that view's listener.
   */
  private View view2131362184;

  private View view2131361926;

  private View view2131362498;

  private View view2131362490;

  private View view2131362825;

  private View view2131361940;

  private View view2131361929;

  private View view2131361969;

  @UiThread
  public WorkoutDetailsActivity_ViewBinding(WorkoutDetailsActivity target) {
    // Searches from the decor view, so every view in the window's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutDetailsActivity_ViewBinding(final WorkoutDetailsActivity target, View source) {
    // target is stored before any lookup. If a lookup throws, the constructor fails and no
    // Unbinder exists to call.
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view has a
    // different type, and the message quotes the given description string. So a layout edit that
    // drops one of these ids breaks the activity at binding time.
    target.workoutName = Utils.findRequiredViewAsType(source, R.id.workout_name, "field 'workoutName'", TextView.class);
    target.workoutExerciseDuration = Utils.findRequiredViewAsType(source, R.id.workout_exercise_duration, "field 'workoutExerciseDuration'", TextView.class);
    target.typesRecycler = Utils.findRequiredViewAsType(source, R.id.types_recycler, "field 'typesRecycler'", RecyclerView.class);
    target.workoutDescription = Utils.findRequiredViewAsType(source, R.id.workout_description, "field 'workoutDescription'", TextView.class);
    target.workoutReps = Utils.findRequiredViewAsType(source, R.id.workout_exercise_reps, "field 'workoutReps'", TextView.class);
    target.movesRecycler = Utils.findRequiredViewAsType(source, R.id.moves_recycler, "field 'movesRecycler'", RecyclerView.class);
    // One lookup serves both the field and the click handler. findRequiredView finds the view,
    // castView checks its type for the field, and the untyped view receives the listener. The
    // description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.finish_workout_button, "field 'finishWorkoutButton' and method 'finishClick'");
    target.finishWorkoutButton = Utils.castView(view, R.id.finish_workout_button, "field 'finishWorkoutButton'", Button.class);
    view2131362184 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap does not run finishClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick();
      }
    });
    // Optional lookup: if the layout has no such view, the field stays null, so code using
    // canNotFinishInformationLayout must check for null.
    target.canNotFinishInformationLayout = Utils.findOptionalViewAsType(source, R.id.can_not_finish_workout_layout, "field 'canNotFinishInformationLayout'", LinearLayout.class);
    target.thumbnailImage = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailImage'", ImageView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.activity_player_player_view, "field 'playerView'", PlayerView.class);
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.mediaRouteButton, "field 'mediaRouteButton'", MediaRouteButton.class);
    // Also optional, unlike mediaRouteButton above, so castMediaRouteButton may be null.
    target.castMediaRouteButton = Utils.findOptionalViewAsType(source, R.id.castMediaRouteButton, "field 'castMediaRouteButton'", MediaRouteButton.class);
    // btnBack is typed as ViewGroup, so the back control must be a container in the layout;
    // castView enforces that type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ViewGroup.class);
    view2131361926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", ViewGroup.class);
    // Play and pause are two distinct views, each with its own field and its own handler.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'playClick'");
    target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageView.class);
    view2131362498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'pauseButton' and method 'pauseClick'");
    target.pauseButton = Utils.castView(view, R.id.pause_button, "field 'pauseButton'", ImageView.class);
    view2131362490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseClick();
      }
    });
    target.playerCastLayout = Utils.findRequiredViewAsType(source, R.id.player_cast_layout, "field 'playerCastLayout'", FrameLayout.class);
    target.castThumbnailImage = Utils.findRequiredViewAsType(source, R.id.cast_thumbnail_image, "field 'castThumbnailImage'", ImageView.class);
    target.layoutMoves = Utils.findRequiredViewAsType(source, R.id.layout_moves, "field 'layoutMoves'", ViewGroup.class);
    target.layoutMuscles = Utils.findRequiredViewAsType(source, R.id.layout_muscles, "field 'layoutMuscles'", ViewGroup.class);
    target.defaultTimeBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'defaultTimeBar'", DefaultTimeBar.class);
    view = Utils.findRequiredView(source, R.id.workout_like, "field 'workoutLike' and method 'likeClick'");
    target.workoutLike = Utils.castView(view, R.id.workout_like, "field 'workoutLike'", ImageView.class);
    view2131362825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subtitles, "field 'btnSubtitles' and method 'sub'");
    target.btnSubtitles = Utils.castView(view, R.id.btn_subtitles, "field 'btnSubtitles'", ImageView.class);
    view2131361940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sub();
      }
    });
    target.exoPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'exoPlay'", ImageView.class);
    target.exoPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'exoPause'", ImageView.class);
    target.castSeekBar = Utils.findRequiredViewAsType(source, R.id.castSeekBar, "field 'castSeekBar'", SeekBar.class);
    target.userDifficultyContainer = Utils.findRequiredViewAsType(source, R.id.users_difficulty_container, "field 'userDifficultyContainer'", ViewGroup.class);
    // These four lookups do no type check, so each field receives whatever View the layout holds
    // under that id.
    target.leftClickArea = Utils.findRequiredView(source, R.id.leftClickArea, "field 'leftClickArea'");
    target.rightClickArea = Utils.findRequiredView(source, R.id.rightClickArea, "field 'rightClickArea'");
    target.leftAreaIndicator = Utils.findRequiredView(source, R.id.leftAreaIndicator, "field 'leftAreaIndicator'");
    target.rightAreaIndicator = Utils.findRequiredView(source, R.id.rightAreaIndicator, "field 'rightAreaIndicator'");
    target.leftDurationTextView = Utils.findRequiredViewAsType(source, R.id.leftDurationTextView, "field 'leftDurationTextView'", TextView.class);
    target.rightDurationTextView = Utils.findRequiredViewAsType(source, R.id.rightDurationTextView, "field 'rightDurationTextView'", TextView.class);
    // The full-screen and cast buttons get click handlers but no activity field. Their views are
    // reachable only through the private fields here.
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "method 'fullScreen'");
    view2131361929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.castV2Button, "method 'onCastV2Click'");
    view2131361969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCastV2Click();
      }
    });
    // listFilteringNull builds the list in argument order and drops nulls. Every lookup here is
    // required, so none can be null: bicepButtons always has three entries, with
    // difficulty_button_1 at index 0.
    target.bicepButtons = Utils.listFilteringNull(
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.difficulty_button_1, "field 'bicepButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.difficulty_button_2, "field 'bicepButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.difficulty_button_3, "field 'bicepButtons'", ToggleButton.class));
    // Same pattern: heartButtons holds rate_button_1 to rate_button_5 at indexes 0 to 4.
    target.heartButtons = Utils.listFilteringNull(
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.rate_button_1, "field 'heartButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.rate_button_2, "field 'heartButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.rate_button_3, "field 'heartButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.rate_button_4, "field 'heartButtons'", ToggleButton.class), 
        Utils.<ToggleButton>findRequiredViewAsType(source, R.id.rate_button_5, "field 'heartButtons'", ToggleButton.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    WorkoutDetailsActivity target = this.target;
    // target is read and nulled first, so a repeat call throws here instead of clearing the
    // activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer references views of this layout after
    // unbind.
    target.workoutName = null;
    target.workoutExerciseDuration = null;
    target.typesRecycler = null;
    target.workoutDescription = null;
    target.workoutReps = null;
    target.movesRecycler = null;
    target.finishWorkoutButton = null;
    target.canNotFinishInformationLayout = null;
    target.thumbnailImage = null;
    target.playerView = null;
    target.mediaRouteButton = null;
    target.castMediaRouteButton = null;
    target.btnBack = null;
    target.playLayout = null;
    target.playButton = null;
    target.pauseButton = null;
    target.playerCastLayout = null;
    target.castThumbnailImage = null;
    target.layoutMoves = null;
    target.layoutMuscles = null;
    target.defaultTimeBar = null;
    target.workoutLike = null;
    target.btnSubtitles = null;
    target.exoPlay = null;
    target.exoPause = null;
    target.castSeekBar = null;
    target.userDifficultyContainer = null;
    target.leftClickArea = null;
    target.rightClickArea = null;
    target.leftAreaIndicator = null;
    target.rightAreaIndicator = null;
    target.leftDurationTextView = null;
    target.rightDurationTextView = null;
    target.bicepButtons = null;
    target.heartButtons = null;

    // Listeners are removed without null checks because every clickable view came from a required
    // lookup. Removing them also drops the anonymous listeners, which hold the activity.
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131361926.setOnClickListener(null);
    view2131361926 = null;
    view2131362498.setOnClickListener(null);
    view2131362498 = null;
    view2131362490.setOnClickListener(null);
    view2131362490 = null;
    view2131362825.setOnClickListener(null);
    view2131362825 = null;
    view2131361940.setOnClickListener(null);
    view2131361940 = null;
    view2131361929.setOnClickListener(null);
    view2131361929 = null;
    view2131361969.setOnClickListener(null);
    view2131361969 = null;
  }
}
