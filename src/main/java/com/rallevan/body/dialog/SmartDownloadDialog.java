/*
 * Full-screen, non-cancelable dialog with a toggle for smart download. Each toggle change rewrites
 * the label next to it. OK logs the on or off choice, saves the toggle state and a viewed marker
 * in shared preferences, then dismisses; it is the dialog's only control that closes it.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;

public class SmartDownloadDialog extends AppCompatDialog {

    @BindView(R.id.toggle)
    ToggleButton toggle;
    @BindView(R.id.toggle_text)
    TextView toggleText;

    public SmartDownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @OnClick(R.id.btn_ok)
    void onOkClicked() {
        // The event reflects the toggle state at the moment OK is pressed, not any earlier flips.
        Analytics.logEvent(toggle.isChecked()
                ? Analytics.Event.smart_download_turned_on_dialog
                : Analytics.Event.smart_download_turned_off_dialog);
        BodySharedPreferences.getInstance().setSmartDownloadEnabled(toggle.isChecked());
        // Written together with the chosen setting, so the viewed marker is set only once the user
        // confirms with OK.
        BodySharedPreferences.getInstance().setSmartDownloadAlreadyViewed();
        dismiss();
    }

    @OnCheckedChanged(R.id.toggle)
    void onToggleChange() {
        refreshUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_smart_download);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
    }

    /**
     * Picks the enabled or disabled label from the toggle's current checked state.
     */
    private void refreshUI() {
        toggleText.setText(
                toggle.isChecked()
                        ? R.string.smart_download_enabled
                        : R.string.smart_download_disabled
        );
    }
}
