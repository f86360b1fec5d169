package com.rallevan.body.events;

/**
 * Fired when a subscription purchase finishes, successfully or not.
 */
public class SubscriptionResponseEvent {
    private boolean success;

    public SubscriptionResponseEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
