/*
 * Shows a full-screen, non-cancelable dialog announcing an awarded badge. onCreate fills the bound
 * views from the badge info and plays a bundled animation, and the close button or back key
 * dismisses it.
 */
package com.rallevan.body.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.rallevan.body.model.badges.BadgeInfo;
import com.rallevan.body.util.Analytics;

public class BadgeAwardedDialog extends AppCompatDialog {
    private Activity activity;
    private BadgeInfo badgeInfo;

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description)
    AppCompatTextView description;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    public BadgeAwardedDialog(Context context, int themeResId, Activity activity, BadgeInfo badge) {
        super(context, themeResId);
        this.activity = activity;
        this.badgeInfo = badge;
    }

    @OnClick(R.id.close)
    void onClose() {
        dismiss();
    }

    /**
     * The window feature must be requested before setContentView. ButterKnife.bind must follow
     * setContentView so the bound views exist before they are filled from the badge info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Analytics.logEvent(Analytics.Event.badge_info_dialog_showed);

        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_badge_awarded);
        // Stretching the window after the content is set makes the dialog cover the whole screen
        // instead of wrapping its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        title.setText(badgeInfo.getBadgeName());
        description.setText(badgeInfo.getBadgeAchievedDescription());
        image.setImageResource(badgeInfo.getBadgeAchievedImageResId());
        animationView.setAnimation(R.raw.badge_awarded_animation);
        animationView.playAnimation();
    }

    /**
     * Because the dialog was made non-cancelable, the base back handling does not close it. The
     * explicit dismiss is what lets the back key close the dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
