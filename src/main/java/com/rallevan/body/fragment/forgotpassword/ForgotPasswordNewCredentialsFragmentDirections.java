/*
 * Supplies the navigation actions that leave the new-credentials step of the password reset flow;
 * each static factory wraps one action id from R in an ActionOnlyNavDirections, so neither move
 * carries arguments.
 */
package com.rallevan.body.fragment.forgotpassword;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.rallevan.body.R;

public class ForgotPasswordNewCredentialsFragmentDirections {
  /**
   * Private constructor: the class only holds static factories.
   */
  private ForgotPasswordNewCredentialsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionForgotPasswordNewCredentialsFragmentToForgotPasswordSuccessFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_forgotPasswordNewCredentialsFragment_to_forgotPasswordSuccessFragment);
  }

  @NonNull
  public static NavDirections actionForgotPasswordNewCredentialsFragmentToForgotPasswordHostFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_forgotPasswordNewCredentialsFragment_to_forgotPasswordHostFragment);
  }
}
