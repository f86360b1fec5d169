/*
 * Full-screen, non-cancelable congratulation dialog whose layout holds a title, description,
 * action button, skip link and Lottie animation; the texts and animation are set in code. The skip
 * link is hidden at creation, so the action button is the only visible control. It logs the second
 * sign-up step and calls MainActivity.startWithoutBackStack without dismissing the dialog itself.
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

public class SuccessSignUpDialog extends AppCompatDialog {

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description)
    AppCompatTextView description;
    @BindView(R.id.btn_action)
    AppCompatTextView btnAction;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.congratulation_dialog_image)
    LottieAnimationView animationView;

    public SuccessSignUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @OnClick(R.id.skip)
    void skip() {
        dismiss();
    }

    @OnClick(R.id.btn_action)
    void signUp() {
        Analytics.logEvent(Analytics.Event.sign_up_step2);
        MainActivity.startWithoutBackStack(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_signup_success);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Hidden, so skip() can only run if something else makes this view visible again.
        skip.setVisibility(View.GONE);

        title.setText(R.string.congrats);
        description.setText(R.string.success_sign_up);
        btnAction.setText(R.string.lets_go);
        // The animation is assigned before the view is made visible, so it is ready when it first
        // appears.
        animationView.setAnimation(R.raw.congratulations);
        animationView.setVisibility(View.VISIBLE);
    }
}
