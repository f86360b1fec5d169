/*
 * Screen for changing the account email. Both fields are checked locally, and then the new address
 * is sent through RallevanApi.changeEmail with the current user's token. The outcome arrives later
 * as a UserUpdatedEvent or a UserUpdateFailedEvent, received through the EventBus registration
 * made in BaseActivity. Success opens ChangeEmailSuccessActivity and closes this screen; failure
 * restores the save button and shows a snackbar. While a request is pending, the save button shows
 * a spinner instead of its text.
 */
package com.rallevan.body.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.events.UserUpdateFailedEvent;
import com.rallevan.body.events.UserUpdatedEvent;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

public class ChangeEmailActivity extends BaseActivity {

    /**
     * A server error containing this text is shown as the localized email_already_used string; any
     * other error text is shown unchanged.
     */
    private static final String MESSAGE_ERROR_DUPLICATE = "rallevan.validation.user.newEmail.exists";

    @BindView(R.id.new_email) EditText newEmail;
    @BindView(R.id.error_new_email) TextView errorEmail;
    @BindView(R.id.confirm_new_email) EditText confirmNewEmail;
    @BindView(R.id.error_confirm_email) TextView errorConfirmEmail;
    @BindView(R.id.btn_save) TextView save;
    @BindView(R.id.progressBar_cyclic) ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);

        BodyApplication.getInstance().getModel2().getUser();

        // Any focus change on either field, gained or lost, hides both error labels.
        newEmail.setOnFocusChangeListener((v, hasFocus) -> hideAllErrors());
        confirmNewEmail.setOnFocusChangeListener((v, hasFocus) -> hideAllErrors());
    }

    @OnClick(R.id.iv_toolbar_back_btn)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void onSave(){
        // Invalid input stops here, leaving the error labels showing, and no request is sent.
        if (!isAllFieldsValid()) return;

        showButtonProgress();

        RallevanApi.changeEmail(BodyApplication.getInstance().getModel2().getUser().getToken(), newEmail.getText().toString());
    }

    @Subscribe
    public void editUserSuccess(UserUpdatedEvent userUpdatedEvent){
        hideButtonProgress();
        startActivity(new Intent(this, ChangeEmailSuccessActivity.class));
        finish();
    }

    @Subscribe
    public void editUserFail(UserUpdateFailedEvent userUpdateFailedEvent){
        hideButtonProgress();
        showSnackBarMessage(getErrorMessage(userUpdateFailedEvent.getErrorString()));
    }

    /**
     * The error string must be non-null, since contains is called on it.
     */
    private String getErrorMessage(String msg){
        if (msg.contains(MESSAGE_ERROR_DUPLICATE)){
            return getString(R.string.email_already_used);
        } else {
            return msg;
        }
    }

    /**
     * Both checks are stored before being combined, so both run even when the first fails, and
     * each gets its own error label. For example, two well-formed but different addresses pass
     * both checks yet return false, with the mismatch message shown under the confirmation field.
     */
    public boolean isAllFieldsValid() {
        boolean emailValid = ValidationUtils.isEmailValid(newEmail.getText().toString(), errorEmail);
        boolean emailConfirmValid = ValidationUtils.isEmailValid(confirmNewEmail.getText().toString(), errorConfirmEmail);

        boolean emailsAreEquals = newEmail.getText().toString().equals(confirmNewEmail.getText().toString());

        // This is set after the confirmation field's own check, so the mismatch text replaces
        // whatever that check put in the same label.
        if (!emailsAreEquals) {
            errorConfirmEmail.setText(R.string.error_not_matching_email);
            errorConfirmEmail.setVisibility(View.VISIBLE);
        }

        return emailValid && emailConfirmValid && emailsAreEquals;
    }

    private void hideAllErrors() {
        errorEmail.setVisibility(View.GONE);
        errorConfirmEmail.setVisibility(View.GONE);
    }

    /**
     * The text is cleared so that only the spinner shows on the button while the request runs.
     */
    private void showButtonProgress(){
        save.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideButtonProgress(){
        save.setText(R.string.save);
        progressBar.setVisibility(View.GONE);
    }
}
