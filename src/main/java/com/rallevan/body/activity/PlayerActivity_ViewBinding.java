/*
 * Connects the views of PlayerActivity's layout to its fields and click methods, looking each one
 * up by id under a root view. The single-argument constructor uses the window's decor view as that
 * root. Required views throw if they are absent, while castMediaRouteButton may be left null.
 * unbind reverses the binding by nulling every field and removing the four click listeners, and it
 * may be called once only.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  /**
   * The four views that get click listeners are kept here so unbind can detach those listeners.
   */
  private View view7f0a0094;

  private View view7f0a02c2;

  private View view7f0a02ba;

  private View view7f0a00c0;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_subtitles, "field 'btnSubtitles' and method 'sub'");
    target.btnSubtitles = Utils.castView(view, R.id.btn_subtitles, "field 'btnSubtitles'", ImageView.class);
    view7f0a0094 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sub();
      }
    });
    // Views without a click handler are only found and cast, with no listener kept.
    target.thumbnailImage = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailImage'", ImageView.class);
    target.playerCastLayout = Utils.findRequiredViewAsType(source, R.id.player_cast_layout, "field 'playerCastLayout'", FrameLayout.class);
    target.castThumbnailImage = Utils.findRequiredViewAsType(source, R.id.cast_thumbnail_image, "field 'castThumbnailImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'playClick'");
    target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageView.class);
    view7f0a02c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'pauseButton' and method 'pauseClick'");
    target.pauseButton = Utils.castView(view, R.id.pause_button, "field 'pauseButton'", ImageView.class);
    view7f0a02ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseClick();
      }
    });
    // An optional lookup, so layouts without this button leave the field null instead of throwing.
    target.castMediaRouteButton = Utils.findOptionalViewAsType(source, R.id.castMediaRouteButton, "field 'castMediaRouteButton'", MediaRouteButton.class);
    target.castSubtitle = Utils.findRequiredViewAsType(source, R.id.cast_subtitle, "field 'castSubtitle'", TextView.class);
    target.castSeekBar = Utils.findRequiredViewAsType(source, R.id.castSeekBar, "field 'castSeekBar'", SeekBar.class);
    target.leftClickArea = Utils.findRequiredView(source, R.id.leftClickArea, "field 'leftClickArea'");
    target.rightClickArea = Utils.findRequiredView(source, R.id.rightClickArea, "field 'rightClickArea'");
    target.leftAreaIndicator = Utils.findRequiredView(source, R.id.leftAreaIndicator, "field 'leftAreaIndicator'");
    target.rightAreaIndicator = Utils.findRequiredView(source, R.id.rightAreaIndicator, "field 'rightAreaIndicator'");
    target.leftDurationTextView = Utils.findRequiredViewAsType(source, R.id.leftDurationTextView, "field 'leftDurationTextView'", TextView.class);
    target.rightDurationTextView = Utils.findRequiredViewAsType(source, R.id.rightDurationTextView, "field 'rightDurationTextView'", TextView.class);
    // This view is bound only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.cast_full_screen, "method 'onCastFullScreenClick'");
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCastFullScreenClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the activity no longer holds these views after unbinding.
    target.btnSubtitles = null;
    target.thumbnailImage = null;
    target.playerCastLayout = null;
    target.castThumbnailImage = null;
    target.playButton = null;
    target.pauseButton = null;
    target.castMediaRouteButton = null;
    target.castSubtitle = null;
    target.castSeekBar = null;
    target.leftClickArea = null;
    target.rightClickArea = null;
    target.leftAreaIndicator = null;
    target.rightAreaIndicator = null;
    target.leftDurationTextView = null;
    target.rightDurationTextView = null;

    // Each listener references the activity, so removing them breaks the link from the views back
    // to it.
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
    view7f0a02c2.setOnClickListener(null);
    view7f0a02c2 = null;
    view7f0a02ba.setOnClickListener(null);
    view7f0a02ba = null;
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
  }
}
