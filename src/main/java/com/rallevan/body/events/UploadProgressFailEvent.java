/*
 * Hands BaseFailEvent either an error text or an int request status.
 */
package com.rallevan.body.events;

public class UploadProgressFailEvent extends BaseFailEvent {
    public UploadProgressFailEvent(String error) {
        super(error);
    }

    public UploadProgressFailEvent(int requestStatus) {
        super(requestStatus);
    }
}
