/*
 * Wraps either an error message or an int request status by delegating to BaseFailEvent.
 */
package com.rallevan.body.events;

public class RegistrationFailEvent extends BaseFailEvent {
    public RegistrationFailEvent(String error) {
        super(error);
    }

    public RegistrationFailEvent(int requestStatus) {
        super(requestStatus);
    }
}
