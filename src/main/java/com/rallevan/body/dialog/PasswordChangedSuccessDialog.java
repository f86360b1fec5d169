/*
 * Shows a full-screen, title-less dialog that cannot be cancelled with back or an outside tap. Its
 * only exit is the OK button, whose click ButterKnife routes to close(), which dismisses the
 * dialog.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.R;

public class PasswordChangedSuccessDialog extends AppCompatDialog {

    public PasswordChangedSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // The no-title feature has to be requested before setContentView adds content to the
        // window; Android refuses the request afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_changed_password_success);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_ok)
    void close() {
        dismiss();
    }
}
