/*
 * Full-screen, non-cancelable prompt that reuses a generic dialog layout and fills its title,
 * description, button text and image with sign-up content. Skip records in the application's model
 * that the dialog was skipped and then dismisses. The action button calls SignUpActivity.start
 * without dismissing the dialog.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.SignUpActivity;

public class SignUpDialog extends AppCompatDialog {

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description)
    AppCompatTextView description;
    @BindView(R.id.btn_action)
    AppCompatTextView btnAction;
    @BindView(R.id.image)
    AppCompatImageView image;

    public SignUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @OnClick(R.id.skip)
    void skip() {
        // The flag is stored on the application-wide model object, so it outlives this dialog
        // instance.
        BodyApplication.getInstance().getModel2().setIsSkipDialogPressed(true);
        dismiss();
    }

    @OnClick(R.id.btn_action)
    void signUp() {
        // No dismiss() here, so the dialog stays showing after the activity is started until skip
        // or an outside dismiss closes it.
        SignUpActivity.start(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.full_screen_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        title.setText(R.string.lets_stay_logged);
        description.setText(R.string.you_are_not_login);
        btnAction.setText(R.string.sign_up);
        image.setImageResource(R.drawable.ic_icon_sign_in);
    }
}
