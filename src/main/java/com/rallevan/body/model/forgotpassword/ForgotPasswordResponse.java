/*
 * Carries the email address returned for a password-reset request.
 */
package com.rallevan.body.model.forgotpassword;

public class ForgotPasswordResponse {
	private String email;

	public ForgotPasswordResponse(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
