/*
 * Fills ProfileFragment's fields for its activity summary, three monthly progress rows, counters,
 * user details, program card and badge list from the inflated view, and sends ten kinds of click
 * to fragment methods. A view that is both a field and a click target is cast into the field and
 * also kept untyped here. A view that is only a click target is kept only here. unbind undoes both
 * groups in one pass and may run once. The fields are usable only between construction and unbind.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.rallevan.body.view.ProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a repeated call.
   */
  private ProfileFragment target;

  /**
   * There are ten saved click targets, one for each setOnClickListener call in the constructor,
   * and unbind clears them in the same order.
   */
  private View yourActivityQuestionView;

  private View profileImageView;

  private View programProgressContainerView;

  private View settingsView;

  private View favoriteChallengesBadgeView;

  private View favoriteVideosBadgeView;

  private View completeWorkoutsBadgeView;

  private View challengesInProgressBadgeView;

  private View calendarView;

  private View badgesAllView;

  /**
   * Lookups run in the order written. The first id missing from source throws
   * IllegalStateException with its quoted description, and every field after it stays unset.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error message shows which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.your_activity_question, "field 'yourActivityQuestionButton' and method 'showActivityQuestionPopup'");
    // castView checks that the found view is an ImageView and throws IllegalStateException if it
    // is not.
    target.yourActivityQuestionButton = Utils.castView(view, R.id.your_activity_question, "field 'yourActivityQuestionButton'", ImageView.class);
    yourActivityQuestionView = view;
    // The debouncing listener ignores further clicks on this or any other debouncing listener
    // until the re-enable step it posts has run, so a quick double tap opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActivityQuestionPopup();
      }
    });
    // percent through amountOfFavoriteChallenges are display-only and are bound with no listener.
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.currentMonth = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'currentMonth'", TextView.class);
    target.currentMonthProgressText = Utils.findRequiredViewAsType(source, R.id.current_month_proress_text, "field 'currentMonthProgressText'", TextView.class);
    // The current-month and program bars use ProgressView, and the two earlier months use
    // ProgressBar. A layout must keep these exact classes, or the casts throw.
    target.currentMonthProgress = Utils.findRequiredViewAsType(source, R.id.month_progress, "field 'currentMonthProgress'", ProgressView.class);
    target.previousMonthName = Utils.findRequiredViewAsType(source, R.id.previous_month, "field 'previousMonthName'", TextView.class);
    target.previousMonthProgressText = Utils.findRequiredViewAsType(source, R.id.previous_month_progress_text, "field 'previousMonthProgressText'", TextView.class);
    target.previousMonthProgress = Utils.findRequiredViewAsType(source, R.id.previous_progress, "field 'previousMonthProgress'", ProgressBar.class);
    target.premiumUserBadge = Utils.findRequiredViewAsType(source, R.id.premium_user_badge, "field 'premiumUserBadge'", TextView.class);
    target.oneMorePreviousMonthName = Utils.findRequiredViewAsType(source, R.id.one_more_previous_month, "field 'oneMorePreviousMonthName'", TextView.class);
    target.oneMorePreviousMonthProgressText = Utils.findRequiredViewAsType(source, R.id.one_more_previous_month_progress_text, "field 'oneMorePreviousMonthProgressText'", TextView.class);
    target.oneMorePreviousMonthProgress = Utils.findRequiredViewAsType(source, R.id.one_more_previous_progress, "field 'oneMorePreviousMonthProgress'", ProgressBar.class);
    target.amountOfCompleteWorkouts = Utils.findRequiredViewAsType(source, R.id.amount_complete_workouts, "field 'amountOfCompleteWorkouts'", TextView.class);
    target.amountOfCompletedChallenges = Utils.findRequiredViewAsType(source, R.id.amount_challenges_completed, "field 'amountOfCompletedChallenges'", TextView.class);
    target.amountOfChallengesInProgress = Utils.findRequiredViewAsType(source, R.id.amount_challenges_in_progress, "field 'amountOfChallengesInProgress'", TextView.class);
    target.amountOfFavoriteVideos = Utils.findRequiredViewAsType(source, R.id.amount_favorite_videos, "field 'amountOfFavoriteVideos'", TextView.class);
    target.amountOfFavoriteChallenges = Utils.findRequiredViewAsType(source, R.id.amount_favorite_challenges, "field 'amountOfFavoriteChallenges'", TextView.class);
    // profileImage must be a CircleImageView from the circleimageview library. Its clicks call
    // profileClick.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'profileClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileClick();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userNameTop = Utils.findRequiredViewAsType(source, R.id.user_name_top, "field 'userNameTop'", TextView.class);
    // layoutChallengeProgress can be any ViewGroup subclass.
    target.layoutChallengeProgress = Utils.findRequiredViewAsType(source, R.id.challenge_progress_layout, "field 'layoutChallengeProgress'", ViewGroup.class);
    target.programProgress = Utils.findRequiredViewAsType(source, R.id.program_progress, "field 'programProgress'", ProgressView.class);
    target.programProgressValue = Utils.findRequiredViewAsType(source, R.id.program_progress_value, "field 'programProgressValue'", TextView.class);
    // The program card container is stored as a plain View, so any view class satisfies this
    // lookup. Tapping it calls onProgramClicked.
    view = Utils.findRequiredView(source, R.id.program_progress_container, "field 'programProgressContainer' and method 'onProgramClicked'");
    target.programProgressContainer = view;
    programProgressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramClicked();
      }
    });
    target.programImage = Utils.findRequiredViewAsType(source, R.id.program_image, "field 'programImage'", ImageView.class);
    target.programName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'programName'", TextView.class);
    target.badgesRecycler = Utils.findRequiredViewAsType(source, R.id.badge_recycler, "field 'badgesRecycler'", RecyclerView.class);
    // From here on the views are click targets only: the fragment gets no field for them, just the
    // method call.
    view = Utils.findRequiredView(source, R.id.settings, "method 'settings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_challenges_badge, "method 'showFavChallenges'");
    favoriteChallengesBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFavChallenges();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_videos_badge, "method 'showFavWorkouts'");
    favoriteVideosBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFavWorkouts();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_workouts_badge, "method 'showCompletedWorkouts'");
    completeWorkoutsBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompletedWorkouts();
      }
    });
    view = Utils.findRequiredView(source, R.id.challenges_in_progress_badge, "method 'showCompletedWorkouts'");
    challengesInProgressBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompletedWorkouts();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar, "method 'onCalendarClick'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    // badgesAll is the last click target bound here, and unbind also releases it last.
    view = Utils.findRequiredView(source, R.id.badges_all, "method 'onBadgesAllClick'");
    badgesAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadgesAllClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local before setting it to null, so a second call sees null and
    // throws instead of touching views that were already cleared.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 27 fields set in the constructor are nulled here, so the fragment does not keep views
    // alive after its view is destroyed.
    target.yourActivityQuestionButton = null;
    target.percent = null;
    target.currentMonth = null;
    target.currentMonthProgressText = null;
    target.currentMonthProgress = null;
    target.previousMonthName = null;
    target.previousMonthProgressText = null;
    target.previousMonthProgress = null;
    target.premiumUserBadge = null;
    target.oneMorePreviousMonthName = null;
    target.oneMorePreviousMonthProgressText = null;
    target.oneMorePreviousMonthProgress = null;
    target.amountOfCompleteWorkouts = null;
    target.amountOfCompletedChallenges = null;
    target.amountOfChallengesInProgress = null;
    target.amountOfFavoriteVideos = null;
    target.amountOfFavoriteChallenges = null;
    target.profileImage = null;
    target.userName = null;
    target.userNameTop = null;
    target.layoutChallengeProgress = null;
    target.programProgress = null;
    target.programProgressValue = null;
    target.programProgressContainer = null;
    target.programImage = null;
    target.programName = null;
    target.badgesRecycler = null;

    // Each listener captured the fragment, so removing it stops a view that survives from calling
    // back into a fragment that no longer has views.
    yourActivityQuestionView.setOnClickListener(null);
    yourActivityQuestionView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    programProgressContainerView.setOnClickListener(null);
    programProgressContainerView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    favoriteChallengesBadgeView.setOnClickListener(null);
    favoriteChallengesBadgeView = null;
    favoriteVideosBadgeView.setOnClickListener(null);
    favoriteVideosBadgeView = null;
    completeWorkoutsBadgeView.setOnClickListener(null);
    completeWorkoutsBadgeView = null;
    challengesInProgressBadgeView.setOnClickListener(null);
    challengesInProgressBadgeView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    badgesAllView.setOnClickListener(null);
    badgesAllView = null;
  }
}
