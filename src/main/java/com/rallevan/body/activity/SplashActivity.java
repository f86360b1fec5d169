/*
 * Shows an animated logo while app content loads, then routes to sign-up or the main screen. On
 * create it clears notifications and runs init, which checks connectivity and either starts the
 * animation with a delayed content load or shows a no-internet layout; init also starts a Remote
 * Config fetch whose value is stored on the application. Two flags, one set when the animation
 * stops and one when content is loaded, gate startNextActivity. It is called from each of those
 * events and from onResume, and acts only once both flags are true. A content failure event reruns
 * init, and the try-again button reruns loading.
 */
package com.rallevan.body.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.ContentEndpoint;
import com.rallevan.body.events.ApiCallFailedEvent;
import com.rallevan.body.events.ContentLoadedEvent;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.greenrobot.eventbus.Subscribe;

/**
 * First activity that is displayed in application
 * Content of the app needs to be loaded first
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.letter_b)
    ImageView letterB;
    @BindView(R.id.letter_o)
    ImageView letterO;
    @BindView(R.id.letter_d)
    ImageView letterD;
    @BindView(R.id.letter_y)
    ImageView letterY;
    @BindView(R.id.water)
    ImageView water;
    @BindView(R.id.layout_logo)
    ViewGroup layoutLogo;
    @BindView(R.id.layout_letters)
    ViewGroup layoutLetters;
    @BindView(R.id.no_internet_layout)
    RelativeLayout noInternetLayout;

    @BindView(R.id.container)
    ViewGroup container;

    /**
     * Both flags must be true before startNextActivity navigates. The animation's onStop and the
     * content events set them independently, in either order.
     */
    boolean isAnimationEnd;
    boolean isContentLoaded;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote Config key whose string value is handed to the application as the video tab ordering.
     */
    private static final String REMOTE_CONFIG_PARAM_TAB_ORDERING = "variant_video_tabs_odering";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        init();
    }

    /**
     * Method for loading the content when connected, otherwise the no internet layout is shown
     */
    private void init() {
        // Resets the application-wide loaded flag, so onResume cannot treat stale content as
        // loaded while this load runs.
        BodyApplication.getInstance().setContentLoaded(false);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a connection that is still being set up as connected. No active network at all
        // gives false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            loadData();
        } else {
            container.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        // Runs in both branches, so the config fetch starts even when offline.
        initRemoteConfig();
    }


    /**
     * Method for initializing Firebase remote config and reading the video tab ordering
     */
    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A fetch is skipped if the last one was under 60 seconds ago, and a fetch gives up after
        // 20 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .setFetchTimeoutInSeconds(20)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    String tabOrderingJSON = mFirebaseRemoteConfig.getString(REMOTE_CONFIG_PARAM_TAB_ORDERING);
                    BodyApplication.getInstance().setRCTabOrdering(tabOrderingJSON);
                });

    }

    private void loadData() {
        container.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        // Resets the visibility swap that init makes when offline, so this also works as the retry
        // path.
        container.setBackgroundResource(R.drawable.background_no_letters);

        showAnimation();

        layoutLetters.setVisibility(View.VISIBLE);
        layoutLogo.setVisibility(View.VISIBLE);

        // The content request starts 500 ms after the animation begins. It is posted on the logo
        // view, so it runs on the main thread.
        layoutLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentEndpoint.loadContent();
            }
        }, 500);
    }

    private void showAnimation() {
        ViewAnimator.animate(letterB)
                .fadeIn()
                .andAnimate(letterO)
                .fadeIn()
                .andAnimate(letterD)
                .fadeIn()
                .andAnimate(letterY)
                .fadeIn()
                .andAnimate(layoutLogo)
                .slideBottomIn()
                .andAnimate(water)
                .dp()
                .translationY(-200, 0)
                .onStop(() -> {
                    // The animation marks its end and then tries to navigate. If content is not
                    // loaded yet, nothing happens until onContentLoaded.
                    isAnimationEnd = true;
                    startNextActivity();
                }).
                start();
    }

    /**
     * Method called after content is loaded
     */
    @Subscribe
    public void onContentLoaded(ContentLoadedEvent event) {
        isContentLoaded = true;
        startNextActivity();
    }

    /**
     * Method starts next activity once content is loaded and animation ends
     */
    private void startNextActivity() {
        // The isFinishing check and the reset of both flags after finish make sure a second
        // caller, such as onResume, cannot start the next screen twice.
        if (isAnimationEnd && isContentLoaded && !isFinishing()) {
            // No token goes to sign-up, which is started with a cleared task. A token goes to the
            // main screen.
            if (BodyApplication.getInstance().getModel2().getUser().getToken() == null) {
                SignUpActivity.start(this);
            } else {
                MainActivity.startWithoutBackStack(this);
            }

            finish();

            isAnimationEnd = false;
            isContentLoaded = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up content that the application already reports as loaded, so the gate can open
        // without a ContentLoadedEvent arriving here.
        if (BodyApplication.getInstance().isContentLoaded()) {
            isContentLoaded = true;
        }

        startNextActivity();
    }

    /**
     * Method called when content fails to be loaded
     * Initialization is run again
     */
    @Subscribe
    public void onContentFailed(ApiCallFailedEvent event) {
        // Any ApiCallFailedEvent reruns the whole init: the loaded flag is reset, connectivity is
        // checked again and the Remote Config fetch is repeated.
        init();
    }

    @Optional
    @OnClick(R.id.try_again_button)
    public void onTryAgainClick() {
        loadData();
    }


}
