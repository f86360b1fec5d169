package com.rallevan.body.events;

import com.rallevan.body.R;

/**
 * Carries either an error text from the server or a string resource. getError() is a generic
 * error message unless a request status was given.
 */
public class BaseFailEvent {
    private String errorString;
    private int error = R.string.error_generic;

    public BaseFailEvent(String errorString) {
        this.errorString = errorString;
    }

    public BaseFailEvent(int requestStatus) {
        this.error = requestStatus;
    }

    public String getErrorString() {
        return errorString;
    }

    public int getError() {
        return error;
    }
}
