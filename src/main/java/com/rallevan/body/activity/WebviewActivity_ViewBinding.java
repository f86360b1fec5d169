/*
 * Binds WebviewActivity's WebView field and wires the toolbar back button to back(). unbind clears
 * the field and the listener, and may run only once.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  /**
   * Kept so unbind can detach the back button's listener. The button is a required lookup, so this
   * is non-null between construction and unbind.
   */
  private View view2131362275;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // A required lookup throws if the layout lacks the back button. That is why unbind removes its
    // listener without a null check.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'back'");
    view2131362275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    view2131362275.setOnClickListener(null);
    view2131362275 = null;
  }
}
