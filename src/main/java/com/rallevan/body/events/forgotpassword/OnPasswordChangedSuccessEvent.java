package com.rallevan.body.events.forgotpassword;

/**
 * Fired when Change password reset request succeeds
 */
public class OnPasswordChangedSuccessEvent {
}
