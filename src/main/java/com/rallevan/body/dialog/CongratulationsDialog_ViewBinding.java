/*
 * Wires a CongratulationsDialog to its inflated layout. The constructor finds every required view
 * by id, casts each into the dialog's fields, and attaches debounced click listeners that forward
 * to close, onHeartClicked and onBicepClicked. It then builds the two toggle lists in button
 * order. It keeps its own reference to each clicked view so that unbind can later remove the
 * listeners. unbind may run once, after construction.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class CongratulationsDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark that the bindings are already
   * cleared.
   */
  private CongratulationsDialog target;

  /**
   * unbind nulls the dialog's fields and lists first, so these separate references are what it
   * uses afterwards to detach each listener.
   */
  private View closeButtonView;
  private View rateButton1View;
  private View rateButton2View;
  private View rateButton3View;
  private View rateButton4View;
  private View rateButton5View;
  private View difficultyButton1View;
  private View difficultyButton2View;
  private View difficultyButton3View;

  @UiThread
  public CongratulationsDialog_ViewBinding(CongratulationsDialog target) {
    // Searching from the decor view requires setContentView to have run already, as
    // CongratulationsDialog.onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CongratulationsDialog_ViewBinding(final CongratulationsDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
    // A single lookup serves both the closeButton field and the close listener; the description
    // string names both in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", AppCompatTextView.class);
    closeButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset from the previous
    // click has run, which keeps a fast double tap from calling close() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.rate_button_1, "method 'onHeartClicked'");
    rateButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, because onHeartClicked finds the rating by looking
        // this view up in heartButtons.
        target.onHeartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button_2, "method 'onHeartClicked'");
    rateButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button_3, "method 'onHeartClicked'");
    rateButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button_4, "method 'onHeartClicked'");
    rateButton4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button_5, "method 'onHeartClicked'");
    rateButton5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClicked(p0);
      }
    });
    // The difficulty buttons follow the same pattern and forward the clicked view to
    // onBicepClicked.
    view = Utils.findRequiredView(source, R.id.difficulty_button_1, "method 'onBicepClicked'");
    difficultyButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBicepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.difficulty_button_2, "method 'onBicepClicked'");
    difficultyButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBicepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.difficulty_button_3, "method 'onBicepClicked'");
    difficultyButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBicepClicked(p0);
      }
    });
    // The argument order, buttons 1 to 5, is what gives each heart its rating through indexOf, so
    // reordering the arguments changes the values sent. Each required lookup throws rather than
    // returning null, so the filtered list always holds all five buttons.
    target.heartButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rate_button_1, "field 'heartButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rate_button_2, "field 'heartButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rate_button_3, "field 'heartButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rate_button_4, "field 'heartButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rate_button_5, "field 'heartButtons'", ToggleButton.class));
    // Three entries in difficulty order 1 to 3, which fixes the value each bicep sends.
    target.bicepButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.difficulty_button_1, "field 'bicepButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.difficulty_button_2, "field 'bicepButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.difficulty_button_3, "field 'bicepButtons'", ToggleButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a repeated unbind reaches the exception instead of
    // nulling the fields twice.
    CongratulationsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, dialog methods that touch these fields, such as refreshRating, would throw a
    // NullPointerException.
    target.title = null;
    target.description = null;
    target.closeButton = null;
    target.animationView = null;
    target.heartButtons = null;
    target.bicepButtons = null;

    // Removing the listeners releases the anonymous classes that captured the dialog as target.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    rateButton1View.setOnClickListener(null);
    rateButton1View = null;
    rateButton2View.setOnClickListener(null);
    rateButton2View = null;
    rateButton3View.setOnClickListener(null);
    rateButton3View = null;
    rateButton4View.setOnClickListener(null);
    rateButton4View = null;
    rateButton5View.setOnClickListener(null);
    rateButton5View = null;
    difficultyButton1View.setOnClickListener(null);
    difficultyButton1View = null;
    difficultyButton2View.setOnClickListener(null);
    difficultyButton2View = null;
    difficultyButton3View.setOnClickListener(null);
    difficultyButton3View = null;
  }
}
