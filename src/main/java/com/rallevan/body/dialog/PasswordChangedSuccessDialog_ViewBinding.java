/*
 * Connects the OK button of the password-changed dialog to its close() method and undoes that link
 * on unbind. The one-argument constructor looks views up in the dialog window's decor view.
 * unbind() may run only once; after that the target and the stored button reference are cleared.
 */
package com.rallevan.body.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class PasswordChangedSuccessDialog_ViewBinding implements Unbinder {
    private PasswordChangedSuccessDialog target;

    /**
     * Holds the OK button view so unbind() can remove the click listener from the same button it
     * was attached to.
     */
    private View view2131361935;

    @UiThread
    public PasswordChangedSuccessDialog_ViewBinding(PasswordChangedSuccessDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordChangedSuccessDialog_ViewBinding(final PasswordChangedSuccessDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'close'");
        view2131361935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131361935.setOnClickListener(null);
        view2131361935 = null;
    }
}
