/*
 * Fills the name and icon fields of CastDevicesViewHolder from its item view and clears them again
 * in unbind.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CastSelectionDialog$CastDevicesAdapter$CastDevicesViewHolder_ViewBinding implements Unbinder {
  private CastSelectionDialog.CastDevicesAdapter.CastDevicesViewHolder target;

  /**
   * Both ids are required, so the item layout must contain a TextView and an ImageView with them
   * or the lookup fails.
   */
  @UiThread
  public CastSelectionDialog$CastDevicesAdapter$CastDevicesViewHolder_ViewBinding(
      CastSelectionDialog.CastDevicesAdapter.CastDevicesViewHolder target, View source) {
    this.target = target;

    target.castDeviceName = Utils.findRequiredViewAsType(source, R.id.cast_device_name, "field 'castDeviceName'", TextView.class);
    target.castTypeIcon = Utils.findRequiredViewAsType(source, R.id.cast_type_icon, "field 'castTypeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastSelectionDialog.CastDevicesAdapter.CastDevicesViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.castDeviceName = null;
    target.castTypeIcon = null;
  }
}
