/*
 * Binds the single country TextView of a CountryAdapter.ViewHolder by id and clears it on unbind.
 * The lookup throws if the layout lacks that view, and a second unbind throws because the target
 * is already gone.
 */
package com.rallevan.body.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
  }
}
