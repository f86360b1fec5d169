/*
 * First screen of the share flow: it reads the workout id from its arguments and lets the user
 * continue with or without a photo, or close. Both continue buttons open SharePhotoFragment with
 * the same workout id and a share_with_photo flag. The new fragment replaces this one in
 * container_fragment through a back-stack entry, so Back returns here. Closing finishes the host
 * activity with RESULT_OK.
 */
package com.rallevan.body.fragment.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.R;
import com.rallevan.body.fragment.BaseFragment;
import com.rallevan.body.util.Analytics;

public class ShareChooseTypeFragment extends BaseFragment {
    @BindView(R.id.image) AppCompatImageView imageView;
    @BindView(R.id.animation_view) LottieAnimationView animationView;
    @BindView(R.id.title) AppCompatTextView title;
    @BindView(R.id.description) AppCompatTextView description;
    @BindView(R.id.take_photo_button) AppCompatButton takePhotoButton;
    @BindView(R.id.close_button) AppCompatTextView closeButton;

    /**
     * Null when the fragment has no arguments bundle, and empty when the bundle has no workout_id.
     * It is passed unchanged to the next screen.
     */
    private String workoutId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.workoutId = getArguments().getString("workout_id", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.take_photo_button)
    void takePhoto() {
        // Only this path logs an analytics event before navigating; the without-photo path goes
        // straight to the next screen.
        Analytics.logEvent(Analytics.Event.share_clicked_take_photo);
        SharePhotoFragment sharePhotoFragment = new SharePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("workout_id", workoutId);
        bundle.putBoolean("share_with_photo", true);
        sharePhotoFragment.setArguments(bundle);
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        replaceFragmentWithBackStack(requireActivity(), sharePhotoFragment, R.id.container_fragment);
    }

    @OnClick(R.id.without_photo_button)
    void withoutPhotoButton() {
        SharePhotoFragment sharePhotoFragment = new SharePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("workout_id", workoutId);
        bundle.putBoolean("share_with_photo", false);
        sharePhotoFragment.setArguments(bundle);
        replaceFragmentWithBackStack(requireActivity(), sharePhotoFragment, R.id.container_fragment);
    }

    @OnClick(R.id.close_button)
    void close() {
        Analytics.logEvent(Analytics.Event.share_information_dialog_close);
        // The result is set before finish so that the caller receives RESULT_OK rather than the
        // default cancel result.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share_choose_type;
    }
}
