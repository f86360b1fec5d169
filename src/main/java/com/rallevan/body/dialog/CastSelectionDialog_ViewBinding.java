/*
 * Connects a CastSelectionDialog to its layout. The constructor looks up the required RecyclerView
 * by id and stores it in the dialog's field, and unbind clears that field again.
 */
package com.rallevan.body.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CastSelectionDialog_ViewBinding implements Unbinder {
  private CastSelectionDialog target;

  @UiThread
  public CastSelectionDialog_ViewBinding(CastSelectionDialog target) {
    // The lookup starts from the window's decor view, so the dialog's content view must already be
    // set or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastSelectionDialog_ViewBinding(CastSelectionDialog target, View source) {
    this.target = target;

    target.castDevicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.cast_devices_list, "field 'castDevicesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastSelectionDialog target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.castDevicesRecyclerView = null;
  }
}
