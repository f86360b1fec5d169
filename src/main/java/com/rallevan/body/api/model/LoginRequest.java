package com.rallevan.body.api.model;

/**
 * The password is sent as its MD5 hex.
 */
public class LoginRequest {
    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
