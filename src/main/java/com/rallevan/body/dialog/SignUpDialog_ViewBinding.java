/*
 * Binds the sign-up dialog's title, description, action button and image into its fields. It
 * routes clicks on the action button to signUp() and clicks on the skip view to skip(). The skip
 * view only gets a listener and is not stored on the dialog. unbind() clears the dialog's fields
 * and both listeners, and throws if called a second time.
 */
package com.rallevan.body.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SignUpDialog_ViewBinding implements Unbinder {
    private SignUpDialog target;

    /**
     * References to the action and skip views, kept only so unbind() can detach their listeners.
     */
    private View view2131361925;
    private View view2131362618;

    @UiThread
    public SignUpDialog_ViewBinding(SignUpDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpDialog_ViewBinding(final SignUpDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'signUp'");
        target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", AppCompatTextView.class);
        view2131361925 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signUp();
            }
        });
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
        // The skip view needs only a click handler, so it is found without a type cast.
        view = Utils.findRequiredView(source, R.id.skip, "method 'skip'");
        view2131362618 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before anything else, so a repeat call fails with the explicit
        // exception rather than partway through.
        SignUpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.btnAction = null;
        target.image = null;

        view2131361925.setOnClickListener(null);
        view2131361925 = null;
        view2131362618.setOnClickListener(null);
        view2131362618 = null;
    }
}
