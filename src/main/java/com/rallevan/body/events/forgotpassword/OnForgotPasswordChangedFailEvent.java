package com.rallevan.body.events.forgotpassword;

/**
 * Fired when Forgot Password reset request fails
 */
public class OnForgotPasswordChangedFailEvent {
}
