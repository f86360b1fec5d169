/*
 * Hosts the forgot-password flow as a navigation graph in frame_container_forgot_password and
 * adapts the toolbar and back behaviour to the current destination. start passes a token extra;
 * when onCreate finds a non-empty one it keeps it for getToken and moves straight to the
 * new-credentials screen. A destination listener sets the toolbar title from the destination label
 * and shows the sign-up link only on the new-credentials and success screens. onBackPressed, also
 * reached from the toolbar back button, sends new-credentials back to the host screen and the
 * success screen to LoginActivity.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * Intent extra key under which start stores the token and onCreate reads it back.
     */
    public static final String TOKEN_KEY = "token.from,forgot.password";
    @BindView(R.id.tv_sign_up)
    TextView signUp;
    @BindView(R.id.tv_toolbar_title)
    TextView toolbarTitle;

    private NavController navController;

    private String token;

    public static void start(Context context, String token) {
        Intent starter = new Intent(context, ForgotPasswordActivity.class);
        starter.putExtra(TOKEN_KEY, token);
        context.startActivity(starter);
    }

    /**
     * Starts without a token and clears the existing task, so this screen becomes the root of a
     * new task.
     */
    public static void startAndClear(Context context) {
        Intent starter = new Intent(context, ForgotPasswordActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        navController = Navigation.findNavController(this, R.id.frame_container_forgot_password);

        // Registered before the token check, so the jump to the new-credentials screen below also
        // updates the title and the sign-up link.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (navController.getCurrentDestination().getId() == R.id.forgotPasswordNewCredentialsFragment
                    || navController.getCurrentDestination().getId() == R.id.forgotPasswordSuccessFragment

            ) {
                signUp.setVisibility(View.VISIBLE);
            } else {
                signUp.setVisibility(View.GONE);
            }
            toolbarTitle.setText(navController.getCurrentDestination().getLabel());
        });

        // With a missing or empty token the graph stays on its start destination and token stays
        // null.
        if (getIntent()!= null) {
            String tokenFromIntent = getIntent().getStringExtra(TOKEN_KEY);
            if (!TextUtils.isEmpty(tokenFromIntent)) {
                token = tokenFromIntent;
                navController.navigate(R.id.action_forgotPasswordHostFragment_to_forgotPasswordNewCredentialsFragment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (navController.getCurrentDestination() != null ) {
            if (navController.getCurrentDestination().getId() == R.id.forgotPasswordNewCredentialsFragment ) {
                // The new-credentials screen goes back through a navigation action to the host
                // screen instead of the default back behaviour.
                navController.navigate(R.id.action_forgotPasswordNewCredentialsFragment_to_forgotPasswordHostFragment);
            } else if (navController.getCurrentDestination().getId() == R.id.forgotPasswordSuccessFragment) {
                // From the success screen, back opens the login screen instead.
                LoginActivity.start(this);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_toolbar_back_btn)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_sign_up)
    public void onStartSignUp() {
        SignUpActivity.start(this);
    }

    /**
     * Returns null unless a non-empty token came in the start intent.
     */
    public String getToken() {
        return token;
    }
}
