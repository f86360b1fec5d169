/*
 * Asks the user whether they like the app, full-screen and not cancelable by an outside tap. A
 * dislike logs an event, opens the feedback form for the host activity, marks the prompt as rated
 * and closes. A like logs an event and starts the Play in-app review flow, which marks the prompt
 * rated and closes the dialog only once that flow completes. Creating the dialog records in shared
 * preferences that it was shown.
 */
package com.rallevan.body.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;
import com.rallevan.body.util.UIUtils;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class RateUsDialog extends AppCompatDialog {

    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
     */
    public static final long TIMEOUT_BETWEEN_DISPLAYS = 172800000L; // 2 days

    /**
     * Kept apart from the dialog context because both the feedback form and the review flow are
     * handed an Activity.
     */
    private Activity activity;

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description)
    AppCompatTextView description;
    @BindView(R.id.btn_like)
    AppCompatTextView buttonLike;
    @BindView(R.id.congratulation_dialog_image)
    LottieAnimationView animationView;

    @BindView(R.id.btn_not_like)
    TextView buttonNotLike;

    public RateUsDialog(Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        this.activity = activity;
    }

    @OnClick(R.id.btn_not_like)
    void onDislikeClick() {
        Analytics.logEvent(Analytics.Event.rate_us_dialog_rated_dislike);
        UIUtils.openFeedbackForm(activity);
        BodySharedPreferences.getInstance().setRateUsRated();
        dismiss();
    }

    @OnClick(R.id.btn_like)
    void onLikeClick() {
        Analytics.logEvent(Analytics.Event.rate_us_dialog_rated_like);
        showReviewDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so the show event is recorded each time the dialog is
        // created.
        Analytics.logEvent(Analytics.Event.rate_us_dialog_showed);
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_rate_us);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Set right after binding, so every created dialog counts as shown, whichever button is
        // pressed later.
        BodySharedPreferences.getInstance().setRateUsShown();

        animationView.setAnimation(R.raw.rate_us_hearts);
        animationView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests ReviewInfo asynchronously, then launches the review flow with it, and the dialog
     * stays open until that flow completes. If the request fails or throws, the error is only
     * logged, so the dialog stays up and nothing is marked rated.
     */
    private void showReviewDialog() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(flowTask -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        BodySharedPreferences.getInstance().setRateUsRated();
                        Analytics.logEvent(Analytics.Event.rate_us_dialog_rating_completed);
                        dismiss();
                    });
                } else {
                    Log.e("RATING", "Review Manager Error");
                }
            } catch (Exception e) {
                Log.e("RATING", "Review Manager Error", e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For a non-cancelable dialog super.onBackPressed does not close it, so the explicit
        // dismiss() is what makes back close it. This path logs a dismissal but does not mark the
        // prompt rated.
        super.onBackPressed();
        Analytics.logEvent(Analytics.Event.rate_us_dialog_dismissed);
        dismiss();
    }
}
