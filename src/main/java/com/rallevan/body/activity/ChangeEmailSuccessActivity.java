/*
 * Confirmation screen shown after an email change. It shows the email_changed_description text
 * followed, on a new line, by the email of the user held in the application model, and its toolbar
 * back button acts like the system back key.
 */
package com.rallevan.body.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.model.User;

public class ChangeEmailSuccessActivity extends BaseActivity {

    @BindView(R.id.description) TextView description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_success);

        final User user = BodyApplication.getInstance().getModel2().getUser();

        description.setText(getText(R.string.email_changed_description) + "\n" + user.getEmail());
    }

    @OnClick(R.id.iv_toolbar_back_btn)
    void back() {
        onBackPressed();
    }

}
