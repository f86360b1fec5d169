/*
 * Forwards either an error message or an int request status to BaseFailEvent.
 */
package com.rallevan.body.events;

public class CheckUserNameFailEvent extends BaseFailEvent {
    public CheckUserNameFailEvent(String error) {
        super(error);
    }

    public CheckUserNameFailEvent(int requestStatus) {
        super(requestStatus);
    }
}
