/*
 * Accepts only an error string for BaseFailEvent; it has no request-status constructor.
 */
package com.rallevan.body.events;

public class UserUpdateFailedEvent extends BaseFailEvent {
    public UserUpdateFailedEvent(String error) {
        super(error);
    }
}
