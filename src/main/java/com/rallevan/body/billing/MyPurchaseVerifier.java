/*
 * Checks billing purchases in two stages: a local signature check against a fixed public key,
 * then, for known subscription SKUs, a server call. doVerify loops over the purchases and hands
 * the accepted subset to the checkout listener. verifySubscription makes the network call, marks
 * the stored user premium and records the purchase token. The token helpers read the
 * verified-token set in shared preferences and write it back.
 */
package com.rallevan.body.billing;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.api.rallevan.RegistrationApiManager;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.model.User;
import com.rallevan.body.model.VerifyPurchaseRequest;
import com.rallevan.body.model.VerifyPurchaseResult;
import com.rallevan.body.util.BodySharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.BasePurchaseVerifier;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import retrofit2.Call;
import retrofit2.Response;

public class MyPurchaseVerifier extends BasePurchaseVerifier {

    @Override
    protected void doVerify(@Nonnull List<Purchase> purchases, @Nonnull RequestListener<List<Purchase>> requests) {
        final List<Purchase> result = new ArrayList<>(purchases.size());
        for (Purchase purchase : purchases) {
            final String publicKeyBase64 = "YOUR_PUBLIC_KEY_BASE64";
            final String signedData = purchase.data;
            final String signature = purchase.signature;
            final boolean verified = Security.verifyPurchase(publicKeyBase64, signedData, signature);

            // Only a purchase with a valid signature and an SKU in SubscriptionDialog.SKUS reaches
            // the server check.
            if (verified && SubscriptionDialog.SKUS.contains(purchase.sku)) {
                final boolean success = verifySubscription(purchase);
                if (success) {
                    result.add(purchase);
                }
            }
        }

        requests.onSuccess(result);
    }

    private boolean verifySubscription(Purchase purchase) {
        User user = BodyApplication.getInstance().getModel2().getUser();
        // With no stored user, or a user without a token, the purchase counts as verified without
        // any server call.
        if (user == null || user.getToken() == null) {
            return true;
        }

        VerifyPurchaseRequest request = new VerifyPurchaseRequest();
        request.setSubscriptionId(purchase.sku);
        request.setToken(purchase.token);
        Call<VerifyPurchaseResult> call = RegistrationApiManager.getInstance().getApiService().verifyPurchase(user.getToken(), request);
        try {
            // execute() runs the request synchronously, so the calling thread blocks until the
            // server answers; an IOException ends in false.
            Response<VerifyPurchaseResult> result = call.execute();
            // Only a successful response with a body records the token and saves the user with the
            // premium flag set; any other response falls through to false.
            if (result.body() != null && result.isSuccessful()) {
                addVerifiedPurchase(purchase.token);
                user.setServerPremium(true);
                BodyApplication.getInstance().getModel2().setUser(user);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isPurchaseAlreadyVerified(String token) {
        Set<String> verifiedPurchases = BodySharedPreferences.getInstance().getVerifiedPurchases();
        if (verifiedPurchases == null || verifiedPurchases.isEmpty()) {
            return false;
        }

        return verifiedPurchases.contains(token);
    }

    /**
     * Copies the stored set into a new HashSet, or starts empty when none is stored, adds the
     * token and writes the whole set back; a token already present leaves it unchanged.
     */
    private void addVerifiedPurchase(String token) {
        Set<String> verifiedPurchases = BodySharedPreferences.getInstance().getVerifiedPurchases();
        Set<String> set;
        if (verifiedPurchases == null) {
            set = new HashSet<>();
        } else {
            set = new HashSet<>(verifiedPurchases);
        }
        set.add(token);
        BodySharedPreferences.getInstance().setVerifiedPurchases(set);
    }
}
