/*
 * Checks both entries, then sends the MD5 of the new password together with the token held by
 * ForgotPasswordActivity through RallevanApi. The answer arrives as a bus event. Success moves on
 * to the success screen through the navigation graph, and failure shows a fixed snackbar text. A
 * focus change on either field hides both error texts.
 */
package com.rallevan.body.fragment.forgotpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.activity.ForgotPasswordActivity;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordChangedFailEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordChangedSuccessEvent;
import com.rallevan.body.fragment.BaseFragment;
import com.rallevan.body.model.forgotpassword.ConfirmForgotPasswordRequest;
import com.rallevan.body.util.EncryptUtil;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Second step of forgot password: a new password for the token the activity was opened with.
 */
public class ForgotPasswordNewCredentialsFragment extends BaseFragment {

  @BindView(R.id.et_password)
  EditText passwordEt;

  @BindView(R.id.error_password)
  TextView passwordError;

  @BindView(R.id.et_confirm_password)
  EditText passwordConfirmEt;

  @BindView(R.id.error_confirm_password)
  TextView passwordConfirmError;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_forgot_password_new_credentials;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both fields clear both errors on any focus change, and that includes the mismatch message
    // set on the confirm field.
    passwordEt.setOnFocusChangeListener((v, hasFocus) -> hideAllError());
    passwordConfirmEt.setOnFocusChangeListener((v, hasFocus) -> hideAllError());
  }

  @OnClick(R.id.btn_save)
  void saveNewPassword() {
    String password = passwordEt.getText().toString();
    String passwordConfirm = passwordConfirmEt.getText().toString();
    // The token comes from the host activity, so without one nothing is validated or sent; the
    // cast below requires that the host be a ForgotPasswordActivity.
    if (getActivity() == null) return;
    if (isPasswordFieldsValid(password, passwordConfirm)) {
      hideKeyboard();
      showProgress();
      // Only the hash is sent: the typed password becomes its 32-character lower-case hex MD5
      // before the request object is built.
      RallevanApi.onChangeForgotPassword(new ConfirmForgotPasswordRequest(((ForgotPasswordActivity) getActivity()).getToken(), EncryptUtil.encryptMD5(password)));
    }
  }

  @Subscribe
  public void onForgotPasswordChangedSuccess(OnForgotPasswordChangedSuccessEvent event) {
    hideProgress();
    // The nav controller is found through this fragment's view, so this step needs the view to
    // still exist when the event arrives.
    Navigation.findNavController(getView()).navigate(ForgotPasswordNewCredentialsFragmentDirections.actionForgotPasswordNewCredentialsFragmentToForgotPasswordSuccessFragment());
  }

  @Subscribe
  public void onForgotPasswordChangedFail(OnForgotPasswordChangedFailEvent event) {
    hideProgress();
    showSnackBarMessage(R.string.new_screens_reset_password_failed);
  }

  private boolean isPasswordFieldsValid(String password, String passwordConfirm) {
    // Both validators run before their results are combined, so each field can show its own error
    // at the same time.
    boolean isFirstPasswordValid = ValidationUtils.isPasswordValid(password, passwordError);
    boolean isLastPasswordValid = ValidationUtils.isPasswordValid(passwordConfirm, passwordConfirmError);
    boolean isFinallyValid = isFirstPasswordValid && isLastPasswordValid;
    // The match is checked only after both entries pass on their own, so the mismatch text never
    // replaces a validator's message. For example, two valid but different entries return false,
    // with the mismatch shown under the confirm field.
    if (isFinallyValid && !password.equals(passwordConfirm)) {
      passwordConfirmError.setText(R.string.password_not_match_error);
      passwordConfirmError.setVisibility(View.VISIBLE);
      isFinallyValid = false;
    }
    return isFinallyValid;
  }

  private void hideAllError() {
    passwordError.setVisibility(View.GONE);
    passwordConfirmError.setVisibility(View.GONE);
  }
}
