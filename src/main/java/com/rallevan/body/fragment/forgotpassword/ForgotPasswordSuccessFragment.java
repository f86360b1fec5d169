/*
 * Final screen of password reset: its sign-in button opens login through LoginActivity.start, and
 * does nothing once the fragment is detached and getActivity returns null.
 */
package com.rallevan.body.fragment.forgotpassword;

import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.activity.LoginActivity;
import com.rallevan.body.fragment.BaseFragment;

public class ForgotPasswordSuccessFragment extends BaseFragment {

  @OnClick(R.id.btn_sign_in)
  void onSignIn() {
    if (getActivity() != null) {
      LoginActivity.start(getActivity());
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_forgot_password_success;
  }
}
