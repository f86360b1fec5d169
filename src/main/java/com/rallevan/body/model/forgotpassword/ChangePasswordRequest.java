/*
 * Holds the new and the old password, both fixed at construction; with no getters, they are read
 * only through reflection, such as by a JSON serializer.
 */
package com.rallevan.body.model.forgotpassword;

/**
 * Both passwords are MD5 hex.
 */
public class ChangePasswordRequest {
	private String newPassword;
	private String oldPassword;

	public ChangePasswordRequest(String newPassword, String oldPassword) {
		this.newPassword = newPassword;
		this.oldPassword = oldPassword;
	}
}
