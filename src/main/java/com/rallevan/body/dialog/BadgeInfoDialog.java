/*
 * Shows a full-screen, non-cancelable dialog describing one badge, styled by whether the
 * application reports it as awarded. onCreate picks the colour, text and image for the awarded or
 * not-yet-awarded state. For unawarded month, challenge or program badges it also shows a button
 * whose click hands navigation to MainActivity before dismissing.
 */
package com.rallevan.body.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model.badges.ChallengeBadge;
import com.rallevan.body.model.badges.MonthBadge;
import com.rallevan.body.model.badges.ProgramBadge;
import com.rallevan.body.util.Analytics;

public class BadgeInfoDialog extends AppCompatDialog {
    private Activity activity;
    private Badge badge;

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description)
    AppCompatTextView description;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.go_to_content_button)
    TextView goToContentButton;

    public BadgeInfoDialog(Context context, int themeResId, Activity activity, Badge badge) {
        super(context, themeResId);
        this.activity = activity;
        this.badge = badge;
    }

    @OnClick(R.id.close)
    void onClose() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Analytics.logEvent(Analytics.Event.badge_info_dialog_showed);
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request must come before setContentView, and binding must come after
        // it, so the views exist when the badge fields are written.
        setContentView(R.layout.dialog_badge_info);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        title.setText(badge.getBadgeInfo().getBadgeName());
        // Awarded badges get the dark primary background, the achieved text and image, and no
        // button. Unawarded ones get the light text colour as background and the plain description
        // and image.
        if (BodyApplication.getInstance().isBadgeAwarded(badge.getBadgeInfo())) {
            background.setBackgroundColor(BodyApplication.getInstance().getResources().getColor(R.color.colorPrimaryDark));
            description.setText(badge.getBadgeInfo().getBadgeAchievedDescription());
            image.setImageResource(badge.getBadgeInfo().getBadgeAchievedImageResId());
            goToContentButton.setVisibility(View.GONE);
        } else {
            // The button starts hidden and is shown only for the three badge types the click
            // handler can route. For example, an unawarded MonthBadge shows the go-to-calendar
            // label, while any other Badge subclass keeps the button hidden.
            goToContentButton.setVisibility(View.GONE);
            background.setBackgroundColor(BodyApplication.getInstance().getResources().getColor(R.color.colorTextLight));
            description.setText(badge.getBadgeInfo().getBadgeDescription());
            image.setImageResource(badge.getBadgeInfo().getBadgeImageResId());
            if (badge instanceof MonthBadge) {
                goToContentButton.setVisibility(View.VISIBLE);
                goToContentButton.setText(R.string.badge_info_go_to_calendar);
            } else if (badge instanceof ChallengeBadge || badge instanceof ProgramBadge) {
                goToContentButton.setVisibility(View.VISIBLE);
                goToContentButton.setText(R.string.badge_info_start);
            }
        }
    }

    /**
     * Requires that activity is a MainActivity, since each branch casts to it. Because the button
     * is visible only for the three handled types, a click on it matches one branch before the
     * dialog is dismissed.
     */
    @OnClick(R.id.go_to_content_button)
    public void onGoToContentClick() {
        if (badge instanceof MonthBadge) {
            ((MainActivity) activity).goToCalendar();
        } else if (badge instanceof ChallengeBadge) {
            ((MainActivity) activity).showChallengeDetails(((ChallengeBadge) badge).getChallengeId());
        } else if (badge instanceof ProgramBadge) {
            ((MainActivity) activity).showProgramDetails(((ProgramBadge) badge).getProgramId());
        }
        dismiss();
    }

    /**
     * The dialog is non-cancelable, so the base back handling does not close it; the explicit
     * dismiss does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
