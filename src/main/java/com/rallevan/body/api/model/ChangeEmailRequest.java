/*
 * Request body that carries only the new email address for an account.
 */
package com.rallevan.body.api.model;

public class ChangeEmailRequest {
    private String newEmail;

    public ChangeEmailRequest(String newEmail) {
        this.newEmail = newEmail;
    }
}
