/*
 * Carries a tag string given at construction, exposed only through getTag().
 */
package com.rallevan.body.events;

public class ApiCallFailedEvent {

    private String tag;

    public ApiCallFailedEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
