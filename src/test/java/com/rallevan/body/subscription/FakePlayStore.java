/*
 * Stands in for the in-app billing service in Robolectric tests. install() registers one instance
 * as the service behind the store's bind intent, so the app's billing code binds to it, and tests
 * then read or fill its two public lists. Every query answers response code 0: SKU details priced
 * by SKU name, purchases built from owned, and history that repeats the purchases. Buy calls only
 * append a line to buyRequests and hand back a pending intent that the tests never send.
 */
package com.rallevan.body.subscription;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test-only Play store, bound where the real Checkout library looks for the billing service. It
 * offers "monthly" and "yearly" at fixed prices, owns the SKUs a test puts in {@link #owned} (with a
 * signature no key verifies), and records the buy requests instead of running a purchase.
 */
class FakePlayStore extends IInAppBillingService.Stub {

    /**
     * Tests compare the subscription dialog's text against these constants, so a price changed
     * here changes what they expect.
     */
    static final String MONTHLY_PRICE = "$4.99";
    static final String YEARLY_PRICE = "$39.99";

    /**
     * Tests add SKUs before the app queries its inventory; each entry, duplicates included,
     * becomes one purchase in getPurchases, in insertion order.
     */
    final List<String> owned = new ArrayList<>();
    /**
     * Each entry is "type sku" or "type [old skus] -> new sku"; the brackets come from
     * List.toString, so replacing monthly with yearly records "subs [monthly] -> yearly".
     */
    final List<String> buyRequests = new ArrayList<>();

    /**
     * Must run before the app binds to billing; the returned instance lets the test fill owned and
     * read buyRequests.
     */
    static FakePlayStore install() {
        FakePlayStore store = new FakePlayStore();
        // Robolectric hands this binder only to a bindService call whose intent equals this one,
        // so the action and package must match what the billing client sends.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "FakePlayStore"), store);
        return store;
    }

    /**
     * For "monthly" this yields productId monthly, purchaseState 0 and purchaseToken "t-monthly";
     * getPurchases and SubscriptionTest's simulated buy result share it so both describe the same
     * purchase.
     */
    static String purchaseJson(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t-" + sku + "\"}";
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 0 reports billing as supported for every API version and type.
        return 0;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // The caller must put ITEM_ID_LIST; without it the loop has no list to walk.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            // Any SKU other than "monthly" gets the yearly price, so an unknown SKU shows as
            // $39.99.
            String price = sku.equals("monthly") ? MONTHLY_PRICE : YEARLY_PRICE;
            details.add("{\"productId\":\"" + sku + "\",\"price\":\"" + price + "\",\"title\":\"" + sku + "\","
                    + "\"price_amount_micros\":1,\"price_currency_code\":\"USD\"}");
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // The item, data and signature lists stay parallel: index i in each describes the same
        // owned SKU.
        for (String sku : owned) {
            data.add(purchaseJson(sku));
            signatures.add("c2lnbmF0dXJl");
        }
        Bundle bundle = ok();
        // A copy, so SKUs a test adds later do not change a bundle already returned.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(type + " " + sku);
        return buyIntent();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        buyRequests.add(type + " " + oldSkus + " -> " + newSku);
        return buyIntent();
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Consuming reports success but leaves the SKU in owned.
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    /**
     * Every bundle this store returns starts here with response code 0.
     */
    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    private static Bundle buyIntent() {
        Bundle bundle = ok();
        // PendingIntent creation needs a mutability flag on newer API levels; the intent's action
        // matches no activity, as tests only read the recorded request.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("test.store.BUY"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
