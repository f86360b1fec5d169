/*
 * Holds the user name or email that a password-reset request is made for.
 */
package com.rallevan.body.model.forgotpassword;

public class ForgotPasswordRequest {
	private String userNameOrEmail;

	public ForgotPasswordRequest(String userNameOrEmail) {
		this.userNameOrEmail = userNameOrEmail;
	}

	public String getUserNameOrEmail() {
		return userNameOrEmail;
	}
}
