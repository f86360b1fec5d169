package com.rallevan.body.events.forgotpassword;

import com.rallevan.body.events.BaseFailEvent;

/**
 * Fired when Forgot Password request fails
 */
public class OnForgotPasswordRequestFailEvent extends BaseFailEvent {

    /**
     * Accepts only an error text; there is no request-status constructor.
     */
    public OnForgotPasswordRequestFailEvent(String error) {
        super(error);
    }

}
