/*
 * Binds the rate-us dialog's views into its fields and routes like and dislike clicks to
 * onLikeClick and onDislikeClick through debouncing listeners. Every lookup is required, so a
 * layout missing any of these ids makes binding fail with the named field or method in the
 * message. unbind() nulls the dialog's view fields, detaches both listeners and may be called only
 * once.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;

public class RateUsDialog_ViewBinding implements Unbinder {
    private RateUsDialog target;

    /**
     * The like and dislike button views, kept so unbind() can remove their click listeners.
     */
    private View view2131361930;
    private View view2131361934;

    @UiThread
    public RateUsDialog_ViewBinding(RateUsDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RateUsDialog_ViewBinding(final RateUsDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
        // One lookup serves both the buttonLike field and its click handler; castView checks that
        // the view is an AppCompatTextView before assigning it.
        view = Utils.findRequiredView(source, R.id.btn_like, "field 'buttonLike' and method 'onLikeClick'");
        target.buttonLike = Utils.castView(view, R.id.btn_like, "field 'buttonLike'", AppCompatTextView.class);
        view2131361930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_not_like, "field 'buttonNotLike' and method 'onDislikeClick'");
        target.buttonNotLike = Utils.castView(view, R.id.btn_not_like, "field 'buttonNotLike'", TextView.class);
        view2131361934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDislikeClick();
            }
        });
        target.animationView = Utils.findRequiredViewAsType(source, R.id.congratulation_dialog_image, "field 'animationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first, which makes a second unbind() throw
        // instead of running twice.
        RateUsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.buttonLike = null;
        target.buttonNotLike = null;
        target.animationView = null;

        view2131361930.setOnClickListener(null);
        view2131361930 = null;
        view2131361934.setOnClickListener(null);
        view2131361934 = null;
    }
}
