/*
 * Connects a CountryPickerDialog to its layout by filling the search and recyclerView fields from
 * required views, and clears them again in unbind. It registers no listeners; the dialog sets up
 * its own text watcher and adapter.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CountryPickerDialog_ViewBinding implements Unbinder {
  private CountryPickerDialog target;

  @UiThread
  public CountryPickerDialog_ViewBinding(CountryPickerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryPickerDialog_ViewBinding(CountryPickerDialog target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPickerDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.recyclerView = null;
  }
}
