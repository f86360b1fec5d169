/*
 * Passes either an error string or an int request status to BaseFailEvent's matching constructor.
 */
package com.rallevan.body.events;

public class LoginFailEvent extends BaseFailEvent {
    public LoginFailEvent(String error) {
        super(error);
    }

    public LoginFailEvent(int requestStatus) {
        super(requestStatus);
    }
}
