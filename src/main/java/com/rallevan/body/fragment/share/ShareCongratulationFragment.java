/*
 * Final share screen: it hides the static image and shows the congratulations Lottie animation in
 * its place. The action button logs an analytics event, sets RESULT_OK and finishes the host
 * activity.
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

public class ShareCongratulationFragment extends BaseFragment {
    @BindView(R.id.image) AppCompatImageView imageView;
    @BindView(R.id.animation_view) LottieAnimationView animationView;
    @BindView(R.id.title) AppCompatTextView title;
    @BindView(R.id.description) AppCompatTextView description;
    @BindView(R.id.action_button) AppCompatButton closeButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE takes the image out of the layout entirely rather than just hiding it.
        imageView.setVisibility(View.GONE);
        // The raw resource is loaded into the animation view before the view is made visible.
        animationView.setAnimation(R.raw.congratulations);
        animationView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.action_button)
    void close() {
        Analytics.logEvent(Analytics.Event.share_congratulations_dialog_close);
        // Setting the result before finish means the launcher sees RESULT_OK; requireActivity
        // throws if the fragment is detached.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share_congratulation;
    }
}
