/*
 * Wires HomeFragment's player, challenge card, latest-videos list and bubble views into its
 * fields, and routes three clicks to viewAll, sub and onBubbleClick. The constructor has to run on
 * the fragment's inflated view before the fragment uses any of these fields. unbind clears every
 * field and listener the constructor set, and a second unbind throws. The fragment's fields are
 * non-null only between these two calls.
 */
package com.rallevan.body.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Lets unbind reach the fragment; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private HomeFragment target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after it has
   * cleared the fragment's own fields.
   */
  private View viewAllButtonView;

  private View btnSubtitlesView;

  private View casseyBubbleContainerView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A missing id throws
    // IllegalStateException with the quoted description, and so does a view of another class, for
    // example if exo_play were not an ImageView.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.activity_player_player_view, "field 'playerView'", PlayerView.class);
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.mediaRouteButton, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'btnPlay'", ImageView.class);
    target.btnPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'btnPause'", ImageView.class);
    target.defaultTimeBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'defaultTimeBar'", DefaultTimeBar.class);
    // backView, bottomShadow, challengeContainer, todaysWorkoutButton and casseyBubbleContainer
    // are stored as plain View, so only their presence is checked and not their class.
    target.backView = Utils.findRequiredView(source, R.id.btn_back, "field 'backView'");
    target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'btnFullScreen'", ImageView.class);
    target.bottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.top_shadow, "field 'topShadow'", ImageView.class);
    target.newChallengeName = Utils.findRequiredViewAsType(source, R.id.new_challenge_name, "field 'newChallengeName'", AppCompatTextView.class);
    target.newChallengeSubtitle = Utils.findRequiredViewAsType(source, R.id.new_challenge_subtitle, "field 'newChallengeSubtitle'", AppCompatTextView.class);
    target.challengeContainer = Utils.findRequiredView(source, R.id.new_challenge_container, "field 'challengeContainer'");
    target.dayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'dayOfMonth'", TextView.class);
    target.monthName = Utils.findRequiredViewAsType(source, R.id.month_name, "field 'monthName'", TextView.class);
    target.latestVideosRecycler = Utils.findRequiredViewAsType(source, R.id.latest_videos_recycler, "field 'latestVideosRecycler'", RecyclerView.class);
    target.todaysWorkoutButton = Utils.findRequiredView(source, R.id.todays_workout_button, "field 'todaysWorkoutButton'");
    target.newChallengeImage = Utils.findRequiredViewAsType(source, R.id.new_challenge_image, "field 'newChallengeImage'", ImageView.class);
    target.challengeArrow = Utils.findRequiredViewAsType(source, R.id.challenge_arrow, "field 'challengeArrow'", ImageView.class);
    target.randomPhrase = Utils.findRequiredViewAsType(source, R.id.random_phrase, "field 'randomPhrase'", TextView.class);
    target.featuredChallengeTitle = Utils.findRequiredViewAsType(source, R.id.featured_challenge, "field 'featuredChallengeTitle'", TextView.class);
    // A view that is both a field and a click target is found once and cast into the field; the
    // uncast reference is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.view_all_button, "field 'viewAllButton' and method 'viewAll'");
    target.viewAllButton = Utils.castView(view, R.id.view_all_button, "field 'viewAllButton'", TextView.class);
    viewAllButtonView = view;
    // The listener captures the constructor's target argument, not the field, so this reference is
    // dropped only when unbind removes the listener from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAll();
      }
    });
    // The subtitles button must be an ImageView for the cast below to pass. Its clicks call sub.
    view = Utils.findRequiredView(source, R.id.btn_subtitles, "field 'btnSubtitles' and method 'sub'");
    target.btnSubtitles = Utils.castView(view, R.id.btn_subtitles, "field 'btnSubtitles'", ImageView.class);
    btnSubtitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sub();
      }
    });
    // The bubble container is assigned uncast, so any view class satisfies this lookup.
    view = Utils.findRequiredView(source, R.id.cassey_bubble_container, "field 'casseyBubbleContainer' and method 'onBubbleClick'");
    target.casseyBubbleContainer = view;
    casseyBubbleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBubbleClick();
      }
    });
    target.casseysText = Utils.findRequiredViewAsType(source, R.id.casseys_text, "field 'casseysText'", TextView.class);
    target.thumbnailImage = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailImage'", ImageView.class);
    target.workoutTitle = Utils.findRequiredViewAsType(source, R.id.workout_title, "field 'workoutTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local before setting the field to null, so the check and the
    // clearing happen once; any later call finds null and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding on to views once its view hierarchy is
    // gone. Fragment code that runs after this must not use them.
    target.playerView = null;
    target.mediaRouteButton = null;
    target.btnPlay = null;
    target.btnPause = null;
    target.defaultTimeBar = null;
    target.backView = null;
    target.btnFullScreen = null;
    target.bottomShadow = null;
    target.topShadow = null;
    target.newChallengeName = null;
    target.newChallengeSubtitle = null;
    target.challengeContainer = null;
    target.dayOfMonth = null;
    target.monthName = null;
    target.latestVideosRecycler = null;
    target.todaysWorkoutButton = null;
    target.newChallengeImage = null;
    target.challengeArrow = null;
    target.randomPhrase = null;
    target.featuredChallengeTitle = null;
    target.viewAllButton = null;
    target.btnSubtitles = null;
    target.casseyBubbleContainer = null;
    target.casseysText = null;
    target.thumbnailImage = null;
    target.workoutTitle = null;

    // The listeners are removed before the saved views are dropped, so a click on a view that
    // outlives the binding no longer reaches the fragment.
    viewAllButtonView.setOnClickListener(null);
    viewAllButtonView = null;
    btnSubtitlesView.setOnClickListener(null);
    btnSubtitlesView = null;
    casseyBubbleContainerView.setOnClickListener(null);
    casseyBubbleContainerView = null;
  }
}
