/*
 * Shows a full-screen, non-cancelable success dialog after login, reusing the sign-up success
 * layout with its texts replaced and its skip link hidden. The action button logs a login
 * analytics event and starts MainActivity through startWithoutBackStack.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.util.Analytics;

public class LoginSuccessDialog extends AppCompatDialog {

    @BindView(R.id.title) AppCompatTextView title;
    @BindView(R.id.description) AppCompatTextView description;
    @BindView(R.id.btn_action) AppCompatTextView btnAction;
    @BindView(R.id.skip) TextView skip;
    @BindView(R.id.congratulation_dialog_image) LottieAnimationView animationView;

    public LoginSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    @OnClick(R.id.skip)
    void skip() {
        dismiss();
    }

    /**
     * signUp does not dismiss the dialog; it only logs the event and starts MainActivity.
     */
    @OnClick(R.id.btn_action)
    void signUp() {
        Analytics.logEvent(Analytics.Event.login);

        MainActivity.startWithoutBackStack(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With canceling off and skip hidden, the user leaves the dialog through the action
        // button.
        setCancelable(false);
        // The feature request must come before content is added, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_signup_success);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // The shared layout's default texts are overwritten only after binding, because the fields
        // are null before ButterKnife.bind.
        skip.setVisibility(View.GONE);
        title.setText(R.string.yay);
        description.setText(R.string.success_login);
        btnAction.setText(R.string.lets_begin);

        animationView.setAnimation(R.raw.congratulations);
        animationView.setVisibility(View.VISIBLE);
    }
}
