/*
 * Full-screen, non-cancelable paywall that shows monthly and yearly prices from the application's
 * model and posts user choices on the default EventBus. Prices appear only when the price map
 * exists and both entries are non-empty; otherwise the error message shows and the price area is
 * hidden. Tapping a plan posts a SubscriptionClickEvent with that plan's SKU without closing the
 * dialog. Close posts CloseCalendarEvent and dismisses.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.events.CloseCalendarEvent;
import com.rallevan.body.events.SubscriptionClickEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionDialog extends AppCompatDialog {

    public static final String MONTHLY_SKU = "monthly";
    public static final String YEARLY_SKU = "yearly";

    /**
     * A fixed-size list of both SKUs, in monthly-then-yearly order.
     */
    public static final List<String> SKUS = Arrays.asList(
            MONTHLY_SKU,
            YEARLY_SKU
    );

    @BindView(R.id.month_price)
    TextView monthPrice;
    @BindView(R.id.year_price)
    TextView yearPrice;
    @BindView(R.id.errorMessage)
    TextView errorMessage;
    @BindView(R.id.priceContainer)
    View priceContainer;

    public SubscriptionDialog(Context context) {
        // The theme is fixed here rather than passed in by the caller.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_subscription);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Prices are read once, at creation; later changes to the map do not update a dialog that
        // is already open.
        HashMap<String, String> pricesMap = BodyApplication.getInstance()
                .getModel2()
                .getPricesMap();
        if (pricesMap == null) {
            errorMessage.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.GONE);
        } else {
            String month = pricesMap.get(MONTHLY_SKU);
            String year = pricesMap.get(YEARLY_SKU);
            // Both prices must be present. For example, a map holding only a monthly price still
            // shows the error instead of a partial price list.
            if (TextUtils.isEmpty(month) || TextUtils.isEmpty(year)) {
                errorMessage.setVisibility(View.VISIBLE);
                priceContainer.setVisibility(View.GONE);
            } else {
                errorMessage.setVisibility(View.GONE);
                priceContainer.setVisibility(View.VISIBLE);
                monthPrice.setText(month);
                yearPrice.setText(year);
            }
        }

    }

    @OnClick(R.id.close)
    void close() {
        EventBus.getDefault().post(new CloseCalendarEvent());
        dismiss();
    }

    @OnClick(R.id.subscription1)
    void monthlyClick() {
        // The dialog stays open; whoever listens for the event handles the purchase step.
        EventBus.getDefault().post(new SubscriptionClickEvent(MONTHLY_SKU));
    }

    @OnClick(R.id.subscription2)
    void yearlyClick() {
        EventBus.getDefault().post(new SubscriptionClickEvent(YEARLY_SKU));
    }
}
