/*
 * Validates the entered name or address, then sends it with RallevanApi and waits for one of two
 * bus events. Success hides the progress and fills the confirmation text with the address carried
 * by the event. Failure hides the progress and shows either a text under the field or a snackbar.
 * A new request first hides any earlier confirmation.
 */
package com.rallevan.body.fragment.forgotpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordRequestFailEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordRequestSuccessEvent;
import com.rallevan.body.fragment.BaseFragment;
import com.rallevan.body.model.ErrorModel;
import com.rallevan.body.model.forgotpassword.ForgotPasswordRequest;
import com.rallevan.body.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * First step of forgot password: the user name or e-mail is sent to the server, which mails a
 * reset link; the address it was sent to is shown.
 */
public class ForgotPasswordHostFragment extends BaseFragment {

  @BindView(R.id.et_username_or_email)
  EditText userNameOrEmailEt;

  @BindView(R.id.error_username_or_email)
  TextView userNameOrEmailError;

  @BindView(R.id.tv_email_sent)
  TextView emailSentText;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_forgot_password_host;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // hasFocus is ignored, so both gaining and losing focus hide the error, and no stale message
    // stays beside edited text.
    userNameOrEmailEt.setOnFocusChangeListener((v, hasFocus) -> userNameOrEmailError.setVisibility(View.GONE));
  }

  @OnClick(R.id.btn_send)
  void sendRequest() {
    String userNameOrEmail = userNameOrEmailEt.getText().toString().trim();
    // The text is trimmed first, so an entry of only spaces counts as empty and nothing is sent;
    // the error view goes to the validator together with the text.
    if (ValidationUtils.isFieldNotEmpty(userNameOrEmail, userNameOrEmailError)) {
      hideKeyboard();
      emailSentText.setVisibility(View.GONE);
      showProgress();
      RallevanApi.onForgotPassword(new ForgotPasswordRequest(userNameOrEmail));
    }
  }

  @Subscribe
  public void onForgotPasswordRequestSuccess(OnForgotPasswordRequestSuccessEvent event) {
    hideProgress();
    emailSentText.setText(getString(R.string.new_screens_reset_link_sent, event.getEmail()));
    emailSentText.setVisibility(View.VISIBLE);
  }

  /**
   * Known server errors are shown with their own text, any other one as it came.
   */
  @Subscribe
  public void onForgotPasswordRequestFail(OnForgotPasswordRequestFailEvent event) {
    hideProgress();
    // A result of 0 means ErrorModel has no text resource for this string; the raw string is then
    // shown, or getError when the string is null.
    int userError = ErrorModel.getErrorMessage(event.getErrorString());
    if (userError != 0) {
      userNameOrEmailError.setText(userError);
      userNameOrEmailError.setVisibility(View.VISIBLE);
    } else if (event.getErrorString() == null) {
      showSnackBarMessage(event.getError());
    } else {
      showSnackBarMessage(event.getErrorString());
    }
  }
}
