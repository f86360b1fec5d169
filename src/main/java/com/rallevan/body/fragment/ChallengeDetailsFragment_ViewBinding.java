/*
 * Connects a ChallengeDetailsFragment to the views of its inflated layout and wires its tap
 * handlers, then undoes both. The constructor looks up each id under the given root view and
 * stores the typed views in the fragment's fields. It also attaches debouncing click listeners
 * that forward taps to fragment methods. Views that carry a listener are kept in this object's own
 * fields so unbind can detach them later. unbind runs once after construction; a second call
 * throws.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ChallengeDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ChallengeDetailsFragment target;

  /**
   * Each of the six View fields holds a view that received a click listener, so unbind can remove
   * the listener and drop the reference. The matching fields on the fragment are cleared
   * separately.
   */
  private View challengeLikeView;

  private View startChallengeView;

  private View backView;

  private View printButtonView;

  private View subscribeButtonView;

  private View stopChallengeView;

  /**
   * Every lookup is required. A missing id, or a view of another class, stops construction with an
   * error built from the description string, so the layout must contain all of these ids.
   */
  public ChallengeDetailsFragment_ViewBinding(final ChallengeDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.challengeBigImage = Utils.findRequiredViewAsType(source, R.id.challenge_big_image, "field 'challengeBigImage'", ImageView.class);
    target.challengeName = Utils.findRequiredViewAsType(source, R.id.challenge_name, "field 'challengeName'", TextView.class);
    target.challengePlannedDuration = Utils.findRequiredViewAsType(source, R.id.challenge_planned_duration, "field 'challengePlannedDuration'", TextView.class);
    target.challengeDescription = Utils.findRequiredViewAsType(source, R.id.challenge_description, "field 'challengeDescription'", TextView.class);
    // Views that are both a field and a click target are found once as a plain View and then cast.
    // The same object therefore gets the listener and is kept in challengeLikeView.
    view = Utils.findRequiredView(source, R.id.challenge_like, "field 'challengeLike' and method 'likeClick'");
    target.challengeLike = Utils.castView(view, R.id.challenge_like, "field 'challengeLike'", ImageView.class);
    challengeLikeView = view;
    // The debouncing listener collapses rapid repeated taps into one call of likeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    target.whatText = Utils.findRequiredViewAsType(source, R.id.challenge_what_text, "field 'whatText'", TextView.class);
    target.whyText = Utils.findRequiredViewAsType(source, R.id.challenge_why_text, "field 'whyText'", TextView.class);
    target.commitmentText = Utils.findRequiredViewAsType(source, R.id.challenge_commitment_text, "field 'commitmentText'", TextView.class);
    target.daysContainer = Utils.findRequiredViewAsType(source, R.id.challenge_days_container, "field 'daysContainer'", ViewGroup.class);
    target.commitmentContainer = Utils.findRequiredViewAsType(source, R.id.commitment_container, "field 'commitmentContainer'", ViewGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.start_challenge, "field 'btnStartChallenge' and method 'startChallenge'");
    target.btnStartChallenge = Utils.castView(view, R.id.start_challenge, "field 'btnStartChallenge'", Button.class);
    startChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChallenge();
      }
    });
    target.layoutSpecificDate = Utils.findRequiredViewAsType(source, R.id.layout_challenge_day, "field 'layoutSpecificDate'", ViewGroup.class);
    target.layoutChallengeInfo = Utils.findRequiredViewAsType(source, R.id.layout_challenge_info, "field 'layoutChallengeInfo'", ViewGroup.class);
    target.recyclerViewWorkouts = Utils.findRequiredViewAsType(source, R.id.recyclerview_workouts, "field 'recyclerViewWorkouts'", RecyclerView.class);
    target.recyclerViewWorkoutsSmall = Utils.findRequiredViewAsType(source, R.id.recyclerview_workouts_small, "field 'recyclerViewWorkoutsSmall'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.recyclerViewWorkoutsSmallContainer = Utils.findRequiredView(source, R.id.small_workouts_card_view, "field 'recyclerViewWorkoutsSmallContainer'");
    target.recyclerViewChallengeByDay = Utils.findRequiredViewAsType(source, R.id.rv_challenge_day, "field 'recyclerViewChallengeByDay'", RecyclerView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'back'");
    // The back target is cast to ViewGroup, so the view with id btn_back must be a layout
    // container, not a Button.
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ViewGroup.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.currentDay = Utils.findRequiredViewAsType(source, R.id.current_day, "field 'currentDay'", TextView.class);
    target.layoutSubscribe = Utils.findRequiredViewAsType(source, R.id.layout_subscribe, "field 'layoutSubscribe'", ViewGroup.class);
    target.layoutCantStartChallenge = Utils.findRequiredViewAsType(source, R.id.layout_cant_start_challenge, "field 'layoutCantStartChallenge'", ViewGroup.class);
    target.daysLeft = Utils.findRequiredViewAsType(source, R.id.days_left, "field 'daysLeft'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_challenge_details, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // The print, subscribe and stop views are looked up only to receive listeners. The fragment
    // has no field for them, and their descriptions name only the method.
    view = Utils.findRequiredView(source, R.id.challenge_print_button, "method 'print'");
    printButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
    // Taps on the view with id btn_action go to subscribeClick.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'subscribeClick'");
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_challenge, "method 'stopChallenge'");
    stopChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopChallenge();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target before anything else means a second call sees null and throws,
    // instead of clearing the fields twice.
    ChallengeDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without holding on to
    // those views.
    target.challengeBigImage = null;
    target.challengeName = null;
    target.challengePlannedDuration = null;
    target.challengeDescription = null;
    target.challengeLike = null;
    target.whatText = null;
    target.whyText = null;
    target.commitmentText = null;
    target.daysContainer = null;
    target.commitmentContainer = null;
    target.seekBar = null;
    target.btnStartChallenge = null;
    target.layoutSpecificDate = null;
    target.layoutChallengeInfo = null;
    target.recyclerViewWorkouts = null;
    target.recyclerViewWorkoutsSmall = null;
    target.recyclerViewWorkoutsSmallContainer = null;
    target.recyclerViewChallengeByDay = null;
    target.textProgress = null;
    target.back = null;
    target.currentDay = null;
    target.layoutSubscribe = null;
    target.layoutCantStartChallenge = null;
    target.daysLeft = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appBarLayout = null;

    // The anonymous listeners capture target, so removing each one breaks the link from the view
    // back to the fragment. These fields are non-null here because the constructor set all six.
    challengeLikeView.setOnClickListener(null);
    challengeLikeView = null;
    startChallengeView.setOnClickListener(null);
    startChallengeView = null;
    backView.setOnClickListener(null);
    backView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
    stopChallengeView.setOnClickListener(null);
    stopChallengeView = null;
  }
}
