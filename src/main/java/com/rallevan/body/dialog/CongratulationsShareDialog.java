/*
 * Shows a full-screen, non-cancelable congratulations dialog with an animation and two ways out.
 * Share logs an analytics event, posts a CongratulationShareEvent on the default EventBus and
 * dismisses. Close logs and dismisses. The share button is shown or removed from the layout
 * according to the isShared flag passed to the constructor.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.rallevan.body.events.CongratulationShareEvent;
import com.rallevan.body.util.Analytics;

import org.greenrobot.eventbus.EventBus;

public class CongratulationsShareDialog extends AppCompatDialog {

    @BindView(R.id.title) AppCompatTextView title;
    @BindView(R.id.description) AppCompatTextView description;
    @BindView(R.id.action_button) AppCompatButton shareButton;
    @BindView(R.id.close_button) AppCompatTextView closeButton;
    @BindView(R.id.animation_view) LottieAnimationView animationView;

    boolean isShared;

    private final String workoutId;

    public CongratulationsShareDialog(Context context, int theme, boolean isShared, String workoutId) {
        super(context, theme);
        this.isShared = isShared;
        this.workoutId = workoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
        // The feature request must come before content is added, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.congratulations_share_dialog);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Binding after setContentView is required; shareButton and animationView are null before
        // it.
        ButterKnife.bind(this);

        animationView.setAnimation(R.raw.congratulations);
        animationView.setVisibility(View.VISIBLE);

        // GONE rather than INVISIBLE, so a hidden share button takes no layout space.
        if (isShared) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.action_button)
    void share() {
        Analytics.logEvent(Analytics.Event.share_clicked_workout);
        // The dialog does no sharing itself; it only announces the request to subscribers
        // registered on the default bus.
        EventBus.getDefault().post(new CongratulationShareEvent());
        dismiss();
    }

    @OnClick(R.id.close_button)
    void close() {
        Analytics.logEvent(Analytics.Event.workout_completed_dialog_close);

        dismiss();
    }
}
