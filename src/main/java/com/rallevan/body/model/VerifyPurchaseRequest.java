package com.rallevan.body.model;

/**
 * A Play purchase for the server to check: the product id and the purchase token.
 */
public class VerifyPurchaseRequest {
    private String subscriptionId;
    private String token;

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
