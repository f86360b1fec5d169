/*
 * Drives subscription flows through the real app against FakePlayStore. The @Before method
 * installs the store before any test launches the app, so billing binds to it; each test enters as
 * a guest through mainAsGuest, which blocks until store prices have loaded, then checks dialogs,
 * the store's request log and the premium flag in DataModel2. The store's purchases are expected
 * to fail verification, so a paid state appears only where the test sets it itself.
 */
package com.rallevan.body.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SettingActivity;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.events.SubscriptionResponseEvent;
import com.rallevan.body.model2.DataModel2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribing through the real Checkout library, bound to a test-only store (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Id of a program the test expects to require a subscription.
     */
    private static final String BOOTCAMP = "7633410d-f107-4034-9c0c-0da1c74f71df";

    private FakePlayStore store;


    @Before
    public void bindStore() {
        // Runs before each test's own app launch, so each launch binds to a fresh store with empty
        // lists.
        store = FakePlayStore.install();
    }

    @Test
    public void calendarTabOffersStorePricesAndMonthlyStartsPurchase() throws Exception {
        MainActivity main = mainAsGuest();
        // For an unpaid user the calendar tab brings up the subscription dialog.
        main.findViewById(R.id.nav_calendar).performClick();
        View dialog = subscriptionDialog().getWindow().getDecorView();
        // Both prices must come from the store's getSkuDetails answer.
        assertEquals(FakePlayStore.MONTHLY_PRICE, ((TextView) dialog.findViewById(R.id.month_price)).getText().toString());
        assertEquals(FakePlayStore.YEARLY_PRICE, ((TextView) dialog.findViewById(R.id.year_price)).getText().toString());

        dialog.findViewById(R.id.subscription1).performClick();
        // Billing runs asynchronously; the buy intent reaches the activity's shadow as an
        // intent-sender request only after the store has answered getBuyIntent.
        AppDriver.waitUntil(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        // The log is the failure message, so a mismatch shows what the store did receive.
        assertTrue(store.buyRequests.toString(), store.buyRequests.contains("subs monthly"));

        // The store's answer: a purchase whose signature no key verifies. The user stays unpaid.
        ShadowActivity.IntentSenderRequest buy = shadowOf(main).getLastIntentSenderRequest();
        // The extras a store result carries, built with the same purchase JSON the fake store
        // would list.
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", FakePlayStore.purchaseJson("monthly"))
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // onActivityResult is declared protected on Activity; looking it up there and invoking it
        // on main runs main's override, with the recorded request code so the billing client can
        // match the result to its purchase.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(main, buy.requestCode, Activity.RESULT_OK, answer);
        AppDriver.follow(main);
        // The unverified purchase leaves the user unpaid and the dialog still up.
        assertFalse(BodyApplication.getInstance().getModel2().isPremium());
        assertTrue(subscriptionDialog().isShowing());
    }

    @Test
    public void settingsManageOpensPlayAndSwitchAsksStoreForYearly() {
        // Added before launch, so the app's first inventory query already sees a monthly purchase.
        store.owned.add("monthly");
        MainActivity main = mainAsGuest();
        main.findViewById(R.id.nav_profile).performClick();
        AppDriver.follow(main);
        main.findViewById(R.id.settings).performClick();
        Activity settings = AppDriver.follow(main);
        assertTrue(settings.getClass().getName(), settings instanceof SettingActivity);
        // The owned monthly purchase does not verify, so no upgrade is offered.
        assertEquals(View.GONE, settings.findViewById(R.id.upgradeSubscriptionFrame).getVisibility());

        settings.findViewById(R.id.manage_subscription).performClick();
        Intent manage = shadowOf(settings).getNextStartedActivity();
        // The manage button opens the store's subscriptions page through a view intent rather than
        // a billing call.
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", manage.getDataString());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        settings.findViewById(R.id.switchToYearlyButton).performClick();
        AppDriver.waitUntil(() -> !store.buyRequests.isEmpty());
        // Exactly one request reached the store: the replacement of monthly by yearly, in the
        // format getBuyIntentToReplaceSkus records; the manage click sent nothing.
        assertEquals(Collections.singletonList("subs [monthly] -> yearly"), store.buyRequests);
    }

    @Test
    public void inventoryWithoutVerifiedPurchaseLeavesUserUnpaid() {
        store.owned.add("yearly");
        // Set paid before launch; the inventory load, which finds no verified purchase, must clear
        // it.
        BodyApplication.getInstance().getModel2().getUser().setPremium(true);
        mainAsGuest();
        assertFalse(BodyApplication.getInstance().getModel2().isPremium());
    }

    @Test
    public void premiumProgramAsksUnpaidUserAndOpensOncePaid() {
        MainActivity main = mainAsGuest();
        main.showProgramDetails(BOOTCAMP);
        AppDriver.follow(main);
        // An unpaid user sees the subscribe layout instead of the start button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_subscribe).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.start_program).getVisibility());
        main.findViewById(R.id.btn_action).performClick();
        Dialog dialog = subscriptionDialog();

        // Only test code sets the user paid, as a verified purchase would, and tells the screens.
        BodyApplication.getInstance().getModel2().getUser().setPremium(true);
        // Setting the flag alone does not refresh the screens; follow lets the event's subscribers
        // run before the checks.
        EventBus.getDefault().post(new SubscriptionResponseEvent(true));
        AppDriver.follow(main);
        // The dialog found earlier stays in the shown-dialogs list even after it closes, so its
        // state is checked with isShowing.
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.layout_subscribe).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_program).getVisibility());
    }

    /** Continues as a guest from sign-up and waits until the inventory has given its prices. */
    private static MainActivity mainAsGuest() {
        Activity signUp = AppDriver.launch();
        signUp.findViewById(R.id.btn_continue_without_login).performClick();
        MainActivity main = (MainActivity) AppDriver.follow(signUp);
        DataModel2 model = BodyApplication.getInstance().getModel2();
        // Until the prices map holds the yearly entry, a dialog could open without store prices.
        AppDriver.waitUntil(() -> model.getPricesMap() != null && model.getPricesMap().containsKey("yearly"));
        return main;
    }

    private static SubscriptionDialog subscriptionDialog() {
        // Returns the first SubscriptionDialog among every dialog shown so far in the test, which
        // may include one already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SubscriptionDialog) {
                return (SubscriptionDialog) dialog;
            }
        }
        // The message lists every shown dialog, to tell which one appeared instead.
        throw new AssertionError("no subscription dialog among " + Arrays.toString(ShadowDialog.getShownDialogs().toArray()));
    }
}
