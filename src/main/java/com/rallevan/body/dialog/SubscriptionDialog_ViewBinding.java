/*
 * Binds the subscription dialog's two price labels, error message and price container into fields.
 * It routes clicks on close, subscription1 and subscription2 to close(), monthlyClick() and
 * yearlyClick(). Every lookup is required, so any id missing from the layout fails binding with
 * the named field or method. unbind() clears the four fields and the three listeners, and can run
 * only once.
 */
package com.rallevan.body.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

public class SubscriptionDialog_ViewBinding implements Unbinder {
    private SubscriptionDialog target;

    /**
     * The close, monthly and yearly views, kept only so unbind() can detach their click listeners.
     */
    private View view2131362042;
    private View view2131362665;
    private View view2131362666;

    @UiThread
    public SubscriptionDialog_ViewBinding(SubscriptionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscriptionDialog_ViewBinding(final SubscriptionDialog target, View source) {
        this.target = target;

        View view;
        target.monthPrice = Utils.findRequiredViewAsType(source, R.id.month_price, "field 'monthPrice'", TextView.class);
        target.yearPrice = Utils.findRequiredViewAsType(source, R.id.year_price, "field 'yearPrice'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessage'", TextView.class);
        // Found as a plain View with no cast, since the dialog only switches its visibility.
        target.priceContainer = Utils.findRequiredView(source, R.id.priceContainer, "field 'priceContainer'");
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view2131362042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        // subscription1 leads to the monthly plan and subscription2 to the yearly plan; swapping
        // these ids would post the wrong SKU.
        view = Utils.findRequiredView(source, R.id.subscription1, "method 'monthlyClick'");
        view2131362665 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.monthlyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.subscription2, "method 'yearlyClick'");
        view2131362666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yearlyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Cleared first, so a second call throws the IllegalStateException instead of unbinding
        // twice.
        SubscriptionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.monthPrice = null;
        target.yearPrice = null;
        target.errorMessage = null;
        target.priceContainer = null;

        view2131362042.setOnClickListener(null);
        view2131362042 = null;
        view2131362665.setOnClickListener(null);
        view2131362665 = null;
        view2131362666.setOnClickListener(null);
        view2131362666 = null;
    }
}
