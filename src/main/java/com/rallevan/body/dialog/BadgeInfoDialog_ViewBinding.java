/*
 * Binds BadgeInfoDialog's view fields and its two click handlers to views found under a source
 * view, and clears them in unbind. Every lookup is required, so the constructor must run after the
 * dialog's layout is set. unbind can run only once.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class BadgeInfoDialog_ViewBinding implements Unbinder {
    private BadgeInfoDialog target;

    private View view2131362214;
    private View view2131362042;

    /**
     * The decor view of the dialog's window is the search root for all ids.
     */
    @UiThread
    public BadgeInfoDialog_ViewBinding(BadgeInfoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BadgeInfoDialog_ViewBinding(final BadgeInfoDialog target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", AppCompatTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
        // The go-to-content view is looked up once and serves as both the field and the click
        // source. castView then checks that it is a TextView.
        View view = Utils.findRequiredView(source, R.id.go_to_content_button, "field 'goToContentButton' and method 'onGoToContentClick'");
        target.goToContentButton = Utils.castView(view, R.id.go_to_content_button, "field 'goToContentButton'", TextView.class);
        // Keeping both clickable views in fields lets unbind remove their listeners.
        view2131362214 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoToContentClick();
            }
        });
        view2131362042 = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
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
        BadgeInfoDialog target = this.target;
        // A repeated unbind throws instead of clearing twice, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.image = null;
        target.background = null;
        target.goToContentButton = null;

        view2131362214.setOnClickListener(null);
        view2131362214 = null;
        view2131362042.setOnClickListener(null);
        view2131362042 = null;
    }
}
