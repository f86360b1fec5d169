package com.rallevan.body.api.model;

/**
 * Asks whether a user name is still free.
 */
public class CheckUserNameRequest {
    private String username;

    public CheckUserNameRequest(String username) {
        this.username = username;
    }
}
