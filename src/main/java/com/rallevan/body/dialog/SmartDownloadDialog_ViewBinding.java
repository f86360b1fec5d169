/*
 * Binds the smart-download dialog's toggle and its label into fields. It sends each checked-state
 * change of the toggle to onToggleChange() and OK clicks to onOkClicked(). unbind() clears both
 * fields, removes the checked-change and click listeners, and throws if the bindings were already
 * cleared.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SmartDownloadDialog_ViewBinding implements Unbinder {
    private SmartDownloadDialog target;

    /**
     * The OK button and toggle views, kept so unbind() can remove the listeners attached here.
     */
    private View view2131361935;
    private View view2131362750;

    @UiThread
    public SmartDownloadDialog_ViewBinding(SmartDownloadDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartDownloadDialog_ViewBinding(final SmartDownloadDialog target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View because the same reference is stored for unbinding. It is then
        // cast to CompoundButton to attach a checked-change listener.
        view = Utils.findRequiredView(source, R.id.toggle, "field 'toggle' and method 'onToggleChange'");
        target.toggle = Utils.castView(view, R.id.toggle, "field 'toggle'", ToggleButton.class);
        view2131362750 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The new checked value is ignored here; onToggleChange() reads it back from the
                // toggle itself. Unlike the click listeners, this listener is not debounced.
                target.onToggleChange();
            }
        });
        target.toggleText = Utils.findRequiredViewAsType(source, R.id.toggle_text, "field 'toggleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
        view2131361935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartDownloadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggle = null;
        target.toggleText = null;

        ((CompoundButton) view2131362750).setOnCheckedChangeListener(null);
        view2131362750 = null;
        view2131361935.setOnClickListener(null);
        view2131361935 = null;
    }
}
