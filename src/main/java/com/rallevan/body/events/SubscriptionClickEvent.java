package com.rallevan.body.events;

/**
 * Fired when a subscription is picked; carries its product id.
 */
public class SubscriptionClickEvent {
    private String sku;

    public SubscriptionClickEvent(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
