/*
 * Screen for changing the logged-in user's password. Saving reads the old, new and confirmation
 * fields and checks each with ValidationUtils. It then checks that the new and confirmation
 * entries match, and sends MD5 hashes of the new and old passwords with the user's token through
 * RallevanApi. The outcome comes back as EventBus events: success shows a dialog whose dismissal
 * goes back, and failure shows a snackbar. Both handlers hide the progress shown before the
 * request. Moving focus between fields hides every error label.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.PasswordChangedSuccessDialog;
import com.rallevan.body.events.forgotpassword.OnPasswordChangedFailEvent;
import com.rallevan.body.events.forgotpassword.OnPasswordChangedSuccessEvent;
import com.rallevan.body.model.forgotpassword.ChangePasswordRequest;
import com.rallevan.body.util.EncryptUtil;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.et_password)
    EditText passwordEt;

    @BindView(R.id.error_password)
    TextView passwordError;

    @BindView(R.id.et_confirm_password)
    EditText passwordConfirmEt;

    @BindView(R.id.error_confirm_password)
    TextView passwordConfirmError;

    @BindView(R.id.old_et_password)
    EditText oldPasswordEt;

    @BindView(R.id.old_error_password)
    TextView oldPasswordError;

    @BindView(R.id.tv_toolbar_title)
    TextView toolbarTitle;

    /**
     * Snapshot of the three fields, taken on each save tap; isPasswordFieldsValid reads these
     * strings rather than the views.
     */
    private String password, passwordConfirm, oldPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarTitle.setText(R.string.forgot_password_new_password_title);

        // The listener runs both when a field gains focus and when it loses it, so any focus move
        // clears the errors left by the last save.
        passwordEt.setOnFocusChangeListener((v, hasFocus) -> hideAllError());
        passwordConfirmEt.setOnFocusChangeListener((v, hasFocus) -> hideAllError());
        oldPasswordEt.setOnFocusChangeListener((v, hasFocus) -> hideAllError());
    }

    /**
     * Also reached from the success dialog's dismiss listener, so closing that dialog leaves this
     * screen.
     */
    @OnClick(R.id.iv_toolbar_back_btn)
    public void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_save)
    public void onSaveNewPassword() {
        oldPassword = oldPasswordEt.getText().toString();
        password = passwordEt.getText().toString();
        passwordConfirm = passwordConfirmEt.getText().toString();
        // The texts are read before this check; with no attached activity, nothing is validated or
        // sent.
        if (getActivity() == null) return;
        if (isPasswordFieldsValid()) {
            showProgress();
            // The request takes the new password's hash first and the old one's second. The result
            // is delivered later through the two subscriber methods below, not returned here.
            RallevanApi.onChangePassword(new ChangePasswordRequest(EncryptUtil.encryptMD5(password), EncryptUtil.encryptMD5(oldPassword)), BodyApplication.getInstance().getModel2().getUser().getToken());
        }
    }

    @Subscribe()
    public void onPasswordChangedSuccessEvent(OnPasswordChangedSuccessEvent event) {
        hideProgress();
        PasswordChangedSuccessDialog dialog = new PasswordChangedSuccessDialog(getActivity(), R.style.MyDialog);
        dialog.setOnDismissListener(dialog1 -> onBack());
        dialog.show();
    }

    @Subscribe()
    public void onPasswordChangedFailEvent(OnPasswordChangedFailEvent event) {
        hideProgress();
        showSnackBarMessage(getString(R.string.invalid_password));
    }

    private boolean isPasswordFieldsValid() {
        // Each field is validated into its own variable before the results are combined, so all
        // three error labels are updated on one tap even when the first field fails.
        boolean isFirstPasswordValid = ValidationUtils.isPasswordValid(password, passwordError);
        boolean isOldPasswordValid = ValidationUtils.isPasswordValid(oldPassword, oldPasswordError);
        boolean isLastPasswordValid = ValidationUtils.isPasswordValid(passwordConfirm, passwordConfirmError);
        boolean isFinallyValid = isFirstPasswordValid && isLastPasswordValid & isOldPasswordValid;
        // The match check runs only after all three fields pass their own checks. A mismatch then
        // shows a snackbar and fails validation without touching the error labels.
        if (isFinallyValid && !password.equals(passwordConfirm)) {
            showSnackBarMessage(getString(R.string.password_not_match_error));
            isFinallyValid = false;
        }
        return isFinallyValid;
    }

    private void hideAllError() {
        passwordConfirmError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
        oldPasswordError.setVisibility(View.GONE);
    }
}
