package com.rallevan.body.events.forgotpassword;

/**
 * Fired when Forgot Password reset request succeeds
 */
public class OnForgotPasswordChangedSuccessEvent {
}
