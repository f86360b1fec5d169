/*
 * Binds the share screen's views from an inflated layout onto a SharePhotoFragment and sends
 * clicks on the Facebook, Instagram, close and download controls to the fragment's shareFacebook,
 * shareInstagram, close and download methods. The constructor looks up each view by id and assigns
 * it to a fragment field. It also keeps a private reference to each clickable view so unbind can
 * later detach its listener. unbind works once: it clears the fragment's view fields and the
 * stored listeners, and a second call throws.
 */
package com.rallevan.body.fragment.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.rallevan.body.view.RoundedCornersRelativeLayout;

public class SharePhotoFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the fragment's fields. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private SharePhotoFragment target;

  private View view7f080195;

  private View view7f0800ca;

  private View view7f080319;

  private View view7f080138;

  public SharePhotoFragment_ViewBinding(final SharePhotoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the quoted field if the id is missing from
    // source or the view is not of the given class, so a layout mismatch shows up here rather than
    // as a later null.
    target.photoTemplateLayout = Utils.findRequiredViewAsType(source, R.id.photo_template_layout, "field 'photoTemplateLayout'", RoundedCornersRelativeLayout.class);
    target.fragmentMainLayout = Utils.findRequiredViewAsType(source, R.id.share_fragment_main_layout, "field 'fragmentMainLayout'", ConstraintLayout.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.template_navigation_and_dots_layout, "field 'dotsLayout'", LinearLayout.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photoImageView'", CustomCropImageView.class);
    target.photoTemplateImageView = Utils.findRequiredViewAsType(source, R.id.template_photo, "field 'photoTemplateImageView'", AppCompatImageView.class);
    // The Facebook button is both a field and a click target. It is found once as a plain View,
    // cast for the field, and kept in view7f0800ca so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.facebook_button, "field 'facebookButton' and method 'shareFacebook'");
    target.facebookButton = Utils.castView(view, R.id.facebook_button, "field 'facebookButton'", AppCompatButton.class);
    view7f0800ca = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so one quick double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_button, "field 'instagramButton' and method 'shareInstagram'");
    target.instagramButton = Utils.castView(view, R.id.instagram_button, "field 'instagramButton'", AppCompatButton.class);
    view7f080195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", AppCompatImageView.class);
    view7f080319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.templateToggleLayout = Utils.findRequiredViewAsType(source, R.id.template_toggle_layout, "field 'templateToggleLayout'", LinearLayout.class);
    target.button9x16 = Utils.findRequiredViewAsType(source, R.id.template_9_x_16_button, "field 'button9x16'", AppCompatButton.class);
    target.button4x5 = Utils.findRequiredViewAsType(source, R.id.template_4_x_5_button, "field 'button4x5'", AppCompatButton.class);
    target.templateContainer9x16 = Utils.findRequiredViewAsType(source, R.id.share_container_layout_9_x_16, "field 'templateContainer9x16'", ViewGroup.class);
    target.templateContainer4x5 = Utils.findRequiredViewAsType(source, R.id.share_container_layout_4_x_5, "field 'templateContainer4x5'", ViewGroup.class);
    // The download control has no field on the fragment; only its listener is bound, and
    // view7f080138 is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.share_download, "method 'download'");
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  public void unbind() {
    SharePhotoFragment target = this.target;
    // Because target is cleared right after this check, a second unbind fails here instead of
    // reaching the fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoTemplateLayout = null;
    target.fragmentMainLayout = null;
    target.dotsLayout = null;
    target.photoImageView = null;
    target.photoTemplateImageView = null;
    target.facebookButton = null;
    target.instagramButton = null;
    target.closeButton = null;
    target.templateToggleLayout = null;
    target.button9x16 = null;
    target.button4x5 = null;
    target.templateContainer9x16 = null;
    target.templateContainer4x5 = null;

    // Detaching the listeners matters because each anonymous listener captures the fragment, and
    // the views would otherwise keep it reachable.
    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;
    view7f080195.setOnClickListener(null);
    view7f080195 = null;
    view7f080319.setOnClickListener(null);
    view7f080319 = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
  }
}
