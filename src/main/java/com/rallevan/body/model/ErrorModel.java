/*
 * Maps known server error texts to string resource ids for display.
 */
package com.rallevan.body.model;

import com.rallevan.body.R;

public enum ErrorModel {

    USER_NOT_EXIST("User not found", R.string.forgot_password_username_not_found),
    EMAIL_FOR_USER_NOT_EXIST("Email for this user not exist", R.string.forgot_password_email_for_user_not_found);

    private final String error;
    private final int userError;

    ErrorModel(String error, int userError) {
        this.error = error;
        this.userError = userError;
    }

    public String getError() {
        return error;
    }

    public int getUserError(){
        return userError;
    }

    /**
     * Compares the exact text against each constant, so "User not found" yields
     * forgot_password_username_not_found. No match, including a null argument, returns 0.
     */
    public static int getErrorMessage(String errorMessage){
        for(ErrorModel model: ErrorModel.values()){
            if(model.getError().equals(errorMessage))
                return model.getUserError();
        }

        return 0;
    }
}
