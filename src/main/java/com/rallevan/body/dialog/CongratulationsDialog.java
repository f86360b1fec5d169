/*
 * Shows a full-screen, non-cancelable congratulations dialog with an animation, where the user
 * picks a rating from five heart toggles and a difficulty from three bicep toggles. onCreate sets
 * the layout, binds the views, then paints both rows from the default selections. Each tap on a
 * toggle stores its one-based position and repaints that row so every toggle up to and including
 * it is checked. Closing sends both values for the given workout to the API and then dismisses.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.util.Analytics;

import java.util.List;

public class CongratulationsDialog extends AppCompatDialog {

    @BindView(R.id.title) AppCompatTextView title;
    @BindView(R.id.description) AppCompatTextView description;
    @BindView(R.id.close_button) AppCompatTextView closeButton;
    @BindView(R.id.animation_view) LottieAnimationView animationView;

    @BindViews({R.id.rate_button_1, R.id.rate_button_2, R.id.rate_button_3, R.id.rate_button_4, R.id.rate_button_5})
    List<ToggleButton> heartButtons;

    @BindViews({R.id.difficulty_button_1, R.id.difficulty_button_2, R.id.difficulty_button_3})
    List<ToggleButton> bicepButtons;

    /**
     * These defaults are shown checked on open and are sent unchanged if the user taps nothing:
     * five hearts and one bicep.
     */
    private int selectedRating = 5;
    private int selectedDifficulty = 1;
    boolean isShared;

    private final String workoutId;


    public CongratulationsDialog(Context context, int theme, boolean isShared, String workoutId) {
        super(context, theme);
        this.isShared = isShared;
        this.workoutId = workoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps cannot dismiss the dialog, so the ratings go out through
        // close().
        setCancelable(false);
        // Window features must be requested before content is added, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.congratulations_dialog);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Binding needs the inflated layout, so it comes after setContentView; every bound field
        // is null before this line.
        ButterKnife.bind(this);

        animationView.setAnimation(R.raw.congratulations);
        animationView.setVisibility(View.VISIBLE);

        refreshRating();
        refreshBicep();
    }

    @OnClick(R.id.close_button)
    void close() {
        Analytics.logEvent(Analytics.Event.workout_completed_dialog_close);

        // Both calls send the current selections; for example, after tapping the fourth heart and
        // the second bicep they send 4 and 2.
        RallevanApi.rateWorkout(workoutId, selectedRating);
        RallevanApi.rateWorkoutDifficulty(workoutId, selectedDifficulty);

        dismiss();
    }

    @OnClick({R.id.rate_button_1, R.id.rate_button_2,R.id.rate_button_3,R.id.rate_button_4,R.id.rate_button_5})
    public void onHeartClicked(View view) {
        ToggleButton selectedButton = (ToggleButton) view;

        // indexOf gives the zero-based position in the @BindViews order, so tapping rate_button_3
        // gives index 2 and a rating of 3.
        selectedRating = heartButtons.indexOf(selectedButton)+1;
        refreshRating();
    }

    private void refreshRating() {
        for (ToggleButton button : heartButtons) {
            // Fills up to the selection: with a rating of 3, the first three buttons are checked
            // and the last two unchecked. This also undoes the toggle's own flip, so tapping the
            // highest checked heart leaves it checked.
            if (heartButtons.indexOf(button) + 1 <= selectedRating) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }


    @OnClick({R.id.difficulty_button_1, R.id.difficulty_button_2,R.id.difficulty_button_3})
    public void onBicepClicked(View view) {
        ToggleButton selectedButton = (ToggleButton) view;

        // Same scheme over three buttons: tapping difficulty_button_2 gives index 1 and a
        // difficulty of 2.
        selectedDifficulty = bicepButtons.indexOf(selectedButton)+1;
        refreshBicep();
    }

    private void refreshBicep() {
        for (ToggleButton button : bicepButtons) {
            // With a difficulty of 2, the first two biceps are checked and the third unchecked.
            if (bicepButtons.indexOf(button) + 1 <= selectedDifficulty) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }
}
