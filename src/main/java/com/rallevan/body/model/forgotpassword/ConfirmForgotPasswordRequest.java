package com.rallevan.body.model.forgotpassword;

/**
 * Sets a new password (MD5 hex) with the reset token from the mail link.
 */
public class ConfirmForgotPasswordRequest {
	private String token;
	private String newPassword;

	public ConfirmForgotPasswordRequest(String token, String newPassword) {
		this.token = token;
		this.newPassword = newPassword;
	}
}
