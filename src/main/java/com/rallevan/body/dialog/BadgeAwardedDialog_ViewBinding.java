/*
 * Binds BadgeAwardedDialog's annotated view fields and its close click to views found under a
 * source view, and undoes this in unbind. Every lookup is required, so it fails if an id is
 * absent, and binding must run after the dialog's layout is set.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class BadgeAwardedDialog_ViewBinding implements Unbinder {
    private BadgeAwardedDialog target;

    private View view2131362042;

    /**
     * Uses the decor view of the dialog's window as the lookup root, so each id is searched in the
     * whole content hierarchy.
     */
    @UiThread
    public BadgeAwardedDialog_ViewBinding(BadgeAwardedDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BadgeAwardedDialog_ViewBinding(final BadgeAwardedDialog target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        // The close view is kept in a field so unbind can detach its listener later.
        view2131362042 = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        // The debouncing listener forwards taps to onClose, so a rapid double tap is not delivered
        // twice.
        view2131362042.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeAwardedDialog target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        // After the first call, the dialog's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.image = null;
        target.background = null;
        target.animationView = null;

        view2131362042.setOnClickListener(null);
        view2131362042 = null;
    }
}
