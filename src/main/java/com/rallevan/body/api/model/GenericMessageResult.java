/*
 * Read-only reply with a success flag and a message text.
 */
package com.rallevan.body.api.model;

public class GenericMessageResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
