/*
 * Carries the email string given at construction, read back with getEmail(); a null email is
 * stored as is.
 */
package com.rallevan.body.events.forgotpassword;

/**
 * Fired when Forgot Password request succeeds
 */
public class OnForgotPasswordRequestSuccessEvent {

    private String email;

    public OnForgotPasswordRequestSuccessEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

}
