/*
 * Plays a single video, taken from the launching intent's URI, with ExoPlayer, optionally merged
 * with a sideloaded SubRip subtitle, and hands playback to a Google Cast receiver when a Cast
 * session connects. onCreate reads the intent extras, binds the views and settles the start
 * position. The player is built in onStart or onResume and released in onStop or onPause,
 * depending on the API level. releasePlayer snapshots the position and track parameters;
 * onSaveInstanceState persists them and initializePlayer reapplies them. The shared fields
 * mPlaybackState and mPlaybackLocation drive togglePlayback, updatePlayButton and
 * setCoverArtStatus, which switch the thumbnail, Cast panel and play/pause overlays. The activity
 * finishes with a result when the video ends or the user leaves.
 */
package com.rallevan.body.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.util.BorderTransformation;
import com.rallevan.body.util.UIUtils;
import com.rallevan.body.util.cast.PlaybackLocation;
import com.rallevan.body.util.cast.PlaybackState;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Picasso;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

/**
 * An activity that plays video using {@link SimpleExoPlayer}.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener {

    /**
     * Process-wide cookie store, installed as the default CookieHandler in onCreate;
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
     */
    public static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    public static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    public static final String KEY_WINDOW = "window";
    public static final String KEY_POSITION = "position";
    public static final String KEY_AUTO_PLAY = "auto_play";
    /**
     * initializePlayer finishes the activity unless the intent action equals this string exactly;
     * start() sets it on every launch intent.
     */
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    /**
     * DRM extras read by initDrmSessionManager. start() sets neither the scheme nor the scheme
     * UUID extra, so launches through start() build no DRM session manager.
     */
    public static final String DRM_SCHEME_EXTRA = "drm_scheme";
    public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    public static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    public static final String PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders";
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    /**
     * Read by initTrackSelectionFactory: null or "default" selects adaptive selection, "random"
     * selects random selection, and any other value finishes the activity.
     */
    public static final String ABR_ALGORITHM_EXTRA = "abr_algorithm";
    public static final String ABR_ALGORITHM_DEFAULT = "default";
    public static final String ABR_ALGORITHM_RANDOM = "random";
    /**
     * Intent-extra keys, distinct from the Bundle keys above even though the position value is the
     * same string; used both on the launch intent and on the result intent built by saveProgress.
     */
    public static final String PLAYER_POSITION = "position";
    public static final String PLAYER_WINDOW = "windowIndex";
    /**
     * Milliseconds: an ACTION_DOWN that lands within this window after the previous ACTION_DOWN on
     * the same side counts as a double tap.
     */
    public static final long DOUBLE_CLICK_TIME = 300;
    /**
     * Seconds skipped per double tap; the touch listeners multiply it by 1000 to get the
     * millisecond offset passed to seek.
     */
    public static final long DOUBLE_CLICK_DURATION_SECONDS = 10;
    /**
     * Request code used when the caller asks for a result; the result is set by saveProgress or
     * onVideoEnded.
     */
    public static final int REQUEST_CODE_IS_VIDEO_ENDED = 770;
    private static final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Private extra keys, filled only by start() and read in onCreate and initializePlayer.
     */
    private static final String TAG_IS_CAST_MODE = "is_cast_mode";
    private static final String TAG_TARGET_MUSCLES = "target_muscles";
    private static final String KEY_SUBTITLES = "subtitles";
    private static final String IMAGE_PREVIEW = "image preview";

    static {
        // Built once per class load, so every instance compares against and installs the same
        // manager.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * ButterKnife fields are null until ButterKnife.bind runs in onCreate, so no code may touch
     * them earlier.
     */
    @BindView(R.id.thumbnail)
    ImageView thumbnailImage;
    @BindView(R.id.cast_thumbnail_image)
    ImageView castThumbnailImage;
    @BindView(R.id.pause_button)
    ImageView pauseButton;

    /**
     * Seek bar for remote playback; the progress listener in loadRemoteMedia sets its maximum to
     * 1000 and scales positions into that range.
     */
    @BindView(R.id.castSeekBar)
    SeekBar castSeekBar;
    @BindView(R.id.player_cast_layout)
    FrameLayout playerCastLayout;
    @BindView(R.id.play_button)
    ImageView playButton;

    /**
     * Overlays that loadRemoteMedia does not use; the double-tap listeners fade them in and out to
     * show how far a seek went.
     */
    @BindView(R.id.leftAreaIndicator)
    View leftAreaIndicator;
    @BindView(R.id.rightAreaIndicator)
    View rightAreaIndicator;
    @BindView(R.id.leftDurationTextView)
    TextView leftDurationTextView;
    @BindView(R.id.rightDurationTextView)
    TextView rightDurationTextView;
    @BindView(R.id.leftClickArea)
    View leftClickArea;
    @BindView(R.id.rightClickArea)
    View rightClickArea;
    @BindView(R.id.cast_subtitle)
    TextView castSubtitle;
    @BindView(R.id.castMediaRouteButton)
    MediaRouteButton castMediaRouteButton;
    @BindView(R.id.btn_subtitles)
    ImageView btnSubtitles;
    /**
     * Computed when the instance is constructed, from the application instance; every HTTP data
     * source factory built here, including the DRM license one, sends this user agent.
     */
    private final String userAgent = Util.getUserAgent(BodyApplication.getInstance(), "com.rallevan.body");
    private String targetMuscles;
    /**
     * Mirrors the subtitle button state; sub() flips it together with the button icon and the
     * subtitle view visibility.
     */
    boolean isSubtitlesOn = false;
    private DataSource.Factory dataSourceFactory;
    private ViewGroup backButton;
    private ImageView fullScreenView;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Built only when a subtitle URL was passed; initializePlayer prepares this instead of
     * mediaSource in that case.
     */
    private MergingMediaSource mediaSourceWithText;
    private SingleSampleMediaSource subtitleSource;
    /**
     * Reset to null for each new player so onTracksChanged inspects the first track groups it
     * receives.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Resume state. startWindow equal to C.INDEX_UNSET means no seek is made and the player is
     * prepared with its position reset; startPosition is ignored in that case.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    private MediaSource mediaSource;
    private String subtitles;
    private Uri uris;
    /**
     * Owned by this activity; buildDrmSessionManagerV18 releases any previous instance before
     * creating one, and releasePlayer releases it.
     */
    private FrameworkMediaDrm mediaDrm;

    /**
     * Running totals of skipped seconds shown in the side labels; reset to 0 when a tap falls
     * outside the double-tap window.
     */
    private long rightClickDuration;//in seconds
    private long leftClickDuration;//in seconds
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN on each side, compared against the next tap.
     */
    private long rightClickTime;
    private long leftClickTime;
    private String image;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Shared playback state read by togglePlayback, updatePlayButton, pausePlayer, seek and
     * updatePlaybackLocation; mPlaybackState is null until configureCastingIfAvailable sets it to
     * IDLE.
     */
    private PlaybackLocation mPlaybackLocation;
    private PlaybackState mPlaybackState;
    private RemoteMediaClient.ProgressListener remoteProgressListener = null;
    /**
     * Milliseconds. Filled from the local player when a Cast session connects and from the remote
     * progress listener afterwards; onApplicationDisconnected uses them to decide where local
     * playback resumes.
     */
    private long mediaProgress = 0;
    private long mediaDuration = 0;
    private MediaRouteButton mediaRouteButton;
    private MediaInfo mSelectedMedia;
    private RemoteMediaClient remoteMediaClient = null;
    private SubtitleView subtitleView;


    /**
     * Builds the launch intent and starts this activity. Example: start(url, null, ctx, true, img,
     * 45000, 0, m, false) launches with result code 770, and onCreate seeds startWindow 0 and
     * startPosition 45000, so playback begins 45 s into window 0.
     */
    public static void start(String videoUrl, String subtitles, Activity context, boolean isResultNeeded, String image, long position, int windowIndex, String targetMuscles, boolean isCastConnected) {
        final Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(PlayerActivity.PREFER_EXTENSION_DECODERS_EXTRA, false);
        intent.putExtra(PlayerActivity.ABR_ALGORITHM_EXTRA, PlayerActivity.ABR_ALGORITHM_DEFAULT);
        intent.setAction(PlayerActivity.ACTION_VIEW);
        intent.putExtra(PlayerActivity.DRM_MULTI_SESSION_EXTRA, false);
        intent.putExtra(IMAGE_PREVIEW, image);
        intent.putExtra(TAG_TARGET_MUSCLES, targetMuscles);
        intent.putExtra(TAG_IS_CAST_MODE, isCastConnected);
        // Stored as a long because onCreate reads it back with getLong; an int extra would fall
        // back to the -1 default.
        intent.putExtra(PLAYER_POSITION, position);
        intent.putExtra(PLAYER_WINDOW, windowIndex);
        // The video URL travels as the intent data, not as an extra; initializePlayer reads it
        // back with getData.
        intent.setData(Uri.parse(videoUrl));
        intent.putExtra(KEY_SUBTITLES, subtitles);
        Log.d(TAG, "start: videoUrl = " + videoUrl);
        // Without a result request the caller never learns the saved position or that the video
        // ended.
        if (isResultNeeded) {
            context.startActivityForResult(intent, REQUEST_CODE_IS_VIDEO_ENDED);
        } else {
            context.startActivity(intent);
        }
    }

    // Activity lifecycle

    @Override
    public void onNewIntent(Intent intent) {
        // Releases the current player, which captures its position, then clears that position so
        // the new intent starts fresh. setIntent makes the next initializePlayer read the new URI;
        // onResume rebuilds because player is then null.
        super.onNewIntent(intent);
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before findViewById and ButterKnife.bind below; the data source
        // factory must exist before initializePlayer builds media sources.
        setContentView(R.layout.activity_player);
        dataSourceFactory = buildDataSourceFactory();
        // Installs the shared cookie manager only if some other handler is the current default.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        findViewById(R.id.root).setOnClickListener(this);
        // Binding must happen before the image and cast-mode branches, which touch bound views.
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            image = getIntent().getExtras().getString(IMAGE_PREVIEW);
            targetMuscles = getIntent().getExtras().getString(TAG_TARGET_MUSCLES);

            // A non-empty image is loaded twice: once bordered, resized and center-cropped into
            // the Cast panel thumbnail, and once as-is into the local thumbnail.
            if (image != null && !TextUtils.isEmpty(image)) {
                int borderSize = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
                Picasso.get()
                        .load(image)
                        .transform(new BorderTransformation(borderSize, UIUtils.dpToPx(5)))
                        .resizeDimen(R.dimen.cast_thumbnail_image_width, R.dimen.cast_thumbnail_image_height)
                        .centerCrop()
                        .into(castThumbnailImage);

                Picasso.get()
                        .load(image)
                        .into(thumbnailImage);
            } else {
                // Without an image, every overlay is hidden.
                playerCastLayout.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
            }

            // Runs after the image branch, so its visibility choices override the ones made above.
            if (getIntent().getExtras().getBoolean(TAG_IS_CAST_MODE)) {
                playerCastLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
            } else {
                playerCastLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
            }
        }
        // initUI must run first because setupUI uses playerView, backButton and fullScreenView,
        // which initUI looks up.
        initUI();
        setupUI();

        // A restored state takes priority over the intent's position extras, so rotating the
        // screen resumes where the player was, not where the launch asked.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
            if (getIntent().getExtras() != null) {
                // Defaults of -1 apply when the caller omitted the extras; -1 equals
                // C.INDEX_UNSET, so no start seek happens.
                startWindow = getIntent().getExtras().getInt(PLAYER_WINDOW, -1);
                startPosition = getIntent().getExtras().getLong(PLAYER_POSITION, -1);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives from onStart to onStop; at API 23 and below it lives from
        // onResume to onPause. The two branches are mirrored in onStop and onPause.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
            if (playerView != null) playerView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also rebuilds on newer APIs when player is still null, for example after onNewIntent or
        // when onStart returned early before creating a player.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
            if (playerView != null) playerView.onResume();
        }

        // The session listener is registered on each resume and removed in onPause, so Cast
        // session events reach the activity only while it is in the foreground.
        if (isGooglePlayServicesAvailable()) {
            if (mCastContext != null && mCastContext.getSessionManager() != null && mSessionManagerListener != null) {
                mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
            }
        }

        // Chooses the playback location from the current Cast session each time the activity
        // resumes.
        if (isGooglePlayServicesAvailable()) {
            if (mCastSession != null && mCastSession.isConnected()) {
                updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
            } else {
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the API 23 and below branch in onResume.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) playerView.onPause();
            releasePlayer();
        }

        if (isGooglePlayServicesAvailable()) {
            if (mCastContext != null && mCastContext.getSessionManager() != null) {
                // Removes the listener that onResume added.
                mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the API 23 and above branch in onStart; releasePlayer records the position
        // before releasing.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) playerView.onPause();
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the progress listener so the remote client stops invoking a callback that
        // touches this activity's views and player.
        if (remoteMediaClient != null && remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the permission request was interrupted; nothing is done, and the
        // player stays unbuilt.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first entry is checked; the request comes from
        // maybeRequestReadExternalStoragePermission in initializePlayer, which asks for storage
        // read access.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            Log.e(TAG, "permission denied");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Refreshes the saved fields from a live player first; if the player was already released,
        // the fields still hold what releasePlayer captured.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFullScreenButton();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Let the player view handle the event first, e.g. as a media key event.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // saveProgress sets the result and calls finish before the default back handling runs.
        saveProgress();
        super.onBackPressed();
    }

    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    @Override
    public void onClick(View view) {
        // The root view is also registered with this listener, but its id matches neither branch,
        // so taps on it do nothing here.
        final int viewId = view.getId();
        if (viewId == fullScreenView.getId()) {
            swapOrientation();
        } else if (viewId == backButton.getId()) {
            onBackPressed();
        }
    }

    @OnClick(R.id.play_button)
    void playClick() {
        // Toggles only when the URI string stored by initializePlayer is non-empty.
        if (!TextUtils.isEmpty(uris.toString()))
            togglePlayback();
    }

    @OnClick(R.id.pause_button)
    void pauseClick() {
        togglePlayback();
    }

    @OnClick(R.id.btn_subtitles)
    void sub() {
        // Flips the icon, the subtitle view visibility and the flag together, keeping all three in
        // step.
        if (isSubtitlesOn) {
            btnSubtitles.setImageResource(R.drawable.ic_subtitles_off);
            setSelectedSubtitle(false);
            isSubtitlesOn = false;
        } else {
            btnSubtitles.setImageResource(R.drawable.ic_subtitles_on);
            setSelectedSubtitle(true);
            isSubtitlesOn = true;
        }
    }

    @OnClick(R.id.btn_full_screen)
    void onCastFullScreenClick() {
        onBackPressed();
    }

    /**
     * Requests the opposite sensor orientation from the current one and flips the back button
     * visibility on every swap.
     */
    private void swapOrientation() {
        if (isLandscapeOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        switchBackButtonVisibility();
    }

    private boolean isLandscapeOrientation() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Only shows or hides the subtitle view; the subtitle track stays in the prepared source
     * either way.
     */
    public void setSelectedSubtitle(boolean isSubtitlesOn) {
        if (isSubtitlesOn) {
            turnOn();
        } else {
            turnOff();
        }
    }

    private void turnOff() {
        if (subtitleView != null) {
            subtitleView.setVisibility(View.GONE);
        }

    }

    private void turnOn() {
        if (subtitleView != null) {
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses whichever side is playing; a missing remote client makes the call a no-op.
     */
    private void pausePlayer() {
        if (mPlaybackLocation == PlaybackLocation.LOCAL) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            if (remoteMediaClient == null) {
                return;
            }

            remoteMediaClient.pause();
        }
    }

    /**
     * State machine behind the play/pause overlays. Example: PAUSED and LOCAL sets playWhenReady,
     * switches to PLAYING, and updatePlaybackLocation then hides the cover art because the state
     * is PLAYING. IDLE restarts from 0 only when LOCAL; BUFFERING changes nothing.
     */
    private void togglePlayback() {
        switch (mPlaybackState) {
            case PAUSED:
                switch (mPlaybackLocation) {
                    case LOCAL:
                        player.setPlayWhenReady(true);
                        mPlaybackState = PlaybackState.PLAYING;
                        updatePlaybackLocation(PlaybackLocation.LOCAL);
                        break;
                    case REMOTE_CHOROMECAST:
                        // For remote playback the state is set first; with REMOTE_CHOROMECAST
                        // updatePlaybackLocation shows the Cast panel whatever the state.
                        mPlaybackState = PlaybackState.PLAYING;
                        updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                        remoteMediaClient.play();
                        break;
                }
                break;

            case PLAYING:
                // pausePlayer does not read mPlaybackState, so the order of these two lines does
                // not matter.
                mPlaybackState = PlaybackState.PAUSED;
                pausePlayer();
                break;

            case IDLE:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    mPlaybackState = PlaybackState.PLAYING;
                    updatePlaybackLocation(PlaybackLocation.LOCAL);
                }
                break;

            default:
                break;
        }

        // Runs for every state, including ones where no case changed anything, so the overlays are
        // refreshed on each tap.
        updatePlayButton(mPlaybackState);
    }

    /**
     * Maps the state onto overlay visibility. A session that is still connecting counts as
     * connected. The remote branches change nothing when no session is connected, and IDLE ignores
     * the location entirely.
     */
    private void updatePlayButton(PlaybackState state) {
        boolean isConnected = (mCastSession != null)
                && (mCastSession.isConnected() || mCastSession.isConnecting());

        switch (state) {
            case PLAYING:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    thumbnailImage.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.GONE);
                } else {
                    if (isConnected) {
                        playerCastLayout.setVisibility(View.VISIBLE);
                        thumbnailImage.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case PAUSED:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    thumbnailImage.setVisibility(View.VISIBLE);
                    playerCastLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                } else {
                    if (isConnected) {
                        playerCastLayout.setVisibility(View.VISIBLE);
                        thumbnailImage.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                }
                break;

            case IDLE:
                thumbnailImage.setVisibility(View.VISIBLE);
                playerCastLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);

                break;

            case BUFFERING:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.GONE);
                    thumbnailImage.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.GONE);

                } else {
                    if (isConnected) {
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                        playerCastLayout.setVisibility(View.VISIBLE);
                        thumbnailImage.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Position and track parameters are captured before release, while the player can still report
     * them. The DRM instance is released even when no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
        releaseMediaDrm();
    }

    private void updateFullScreenButton() {
        isLandscapeOrientation();
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Clamps the content position at 0 so a negative report is not stored as a resume point.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * autoPlay true plus an unset window means the next prepare starts from the default position
     * and plays at once.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = -1;
    }

    private void switchBackButtonVisibility() {
        if (backButton != null) {
            final int currentVisibility = backButton.getVisibility();

            if (currentVisibility == View.VISIBLE) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the views found by initUI and configures Cast. Touch example on the left area: a tap
     * at 1000 ms is outside the window, so the total resets to 0. A tap at 1200 is within 300 ms,
     * so it seeks -10000 ms and the label shows 10. A tap at 1400 seeks again and shows 20.
     */
    private void setupUI() {
        backButton.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();
        updateFullScreenButton();
        if (targetMuscles != null) {
            castSubtitle.setText(targetMuscles);
        }
        configureCastingIfAvailable();
        leftClickArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();

                    // The label total grows even when seek refuses (remote playback); the
                    // indicator fades only when the seek happened.
                    if (currentTime < leftClickTime + DOUBLE_CLICK_TIME) {
                        if (seek(-1 * DOUBLE_CLICK_DURATION_SECONDS * 1000)) {
                            ViewAnimator
                                    .animate(leftAreaIndicator, leftDurationTextView)
                                    .alpha(1, 1, 0)
                                    .duration(1000)
                                    .start();
                        }

                        leftClickDuration += DOUBLE_CLICK_DURATION_SECONDS;
                        leftDurationTextView.setText(getString(R.string.minus_seconds, leftClickDuration));
                    } else {
                        leftClickDuration = 0;
                    }

                    leftClickTime = currentTime;
                }

                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });


        rightClickArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();

                    // Mirror of the left-side logic, skipping forward by the same amount.
                    if (currentTime < rightClickTime + DOUBLE_CLICK_TIME) {
                        if (seek(DOUBLE_CLICK_DURATION_SECONDS * 1000)) {
                            ViewAnimator
                                    .animate(rightAreaIndicator, rightDurationTextView)
                                    .alpha(1, 1, 0)
                                    .duration(1000)
                                    .start();
                        }

                        rightClickDuration += DOUBLE_CLICK_DURATION_SECONDS;
                        rightDurationTextView.setText(getString(R.string.plus_seconds, rightClickDuration));
                    } else {
                        rightClickDuration = 0;
                    }

                    rightClickTime = currentTime;
                }

                return false;
            }
        });
    }

    /**
     * Seeks relative to the current content position, in milliseconds. It does so only for local
     * playback with a live player, and the return value tells the caller whether to animate.
     */
    private boolean seek(long duration) {
        if (player != null && mPlaybackLocation == PlaybackLocation.LOCAL) {
            player.seekTo(player.getContentPosition() + duration);
            return true;
        }

        return false;
    }

    /**
     * Called from setupUI and again whenever initializePlayer builds a player. Each call re-reads
     * the shared Cast context and current session, sets up both route buttons, picks the location,
     * resets the state to IDLE and builds a fresh session listener. Any exception hides both route
     * buttons.
     */
    private void configureCastingIfAvailable() {

        if (isGooglePlayServicesAvailable()) {
            try {
                mCastContext = CastContext.getSharedInstance(this);
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castMediaRouteButton);
                if (mCastSession != null && mCastSession.isConnected()) {
                    updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                } else {
                    updatePlaybackLocation(PlaybackLocation.LOCAL);
                }
                // Set after updatePlaybackLocation, which therefore still sees the previous state
                // (null on the first call from onCreate).
                mPlaybackState = PlaybackState.IDLE;
                // The listener built here is the one onResume registers and onPause removes.
                setupCastListener();
            } catch (Exception e) {
                e.printStackTrace();
                mediaRouteButton.setVisibility(View.GONE);
                castMediaRouteButton.setVisibility(View.GONE);
            }
        } else {
            if (mediaRouteButton != null) {
                mediaRouteButton.setVisibility(View.GONE);
            }
            if (castMediaRouteButton != null) {
                castMediaRouteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The back, full-screen and route buttons live inside the player view's controller layout, so
     * they are looked up through playerView. INVISIBLE keeps the full-screen button's layout
     * space.
     */
    private void initUI() {
        playerView = findViewById(R.id.activity_player_player_view);
        fullScreenView = playerView.findViewById(R.id.btn_full_screen);
        backButton = playerView.findViewById(R.id.btn_back);
        mediaRouteButton = playerView.findViewById(R.id.mediaRouteButton);
        fullScreenView.setVisibility(View.INVISIBLE);
    }

    private void saveProgress() {
        Intent intent = new Intent();
        // Without a live player the result carries no position. The saved values use the same
        // PLAYER_POSITION and PLAYER_WINDOW keys that start() accepts.
        if (player != null) {
            intent.putExtra(PLAYER_POSITION, player.getCurrentPosition());
            intent.putExtra(PLAYER_WINDOW, player.getCurrentWindowIndex());
        }

        // The result must be set before finish for the caller's onActivityResult to receive it.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the player only when none exists; otherwise it skips straight to the seek and prepare
     * below, which is the retry path used by preparePlayback and onPlayerError. Each early return
     * leaves player null, so a later onResume or a permission grant tries again.
     */
    private void initializePlayer() {
        if (player == null) {
            Intent intent = getIntent();

            String action = intent.getAction();
            // Any launch that did not go through start(), or an intent with another action, ends
            // the activity here.
            if (!ACTION_VIEW.equals(action)) {
                Log.e(TAG, "unexpected intent action: " + action);
                finish();
                return;
            }
            uris = intent.getData();
            subtitles = intent.getExtras().getString(KEY_SUBTITLES);

            // Cleartext HTTP blocked by the app's network security configuration stops setup
            // without finishing the activity.
            if (!Util.checkCleartextTrafficPermitted(MediaItem.fromUri(uris))) {
                Log.e(TAG, "error cleartext not permitted");
                return;
            }
            // onRequestPermissionsResult calls initializePlayer again if access is granted.
            if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }
            DefaultDrmSessionManager drmSessionManager = null;

            drmSessionManager = initDrmSessionManager(intent);

            ExoTrackSelection.Factory trackSelectionFactory = initTrackSelectionFactory(intent);
            DefaultRenderersFactory renderersFactory = getDefaultRenderersFactory();

            // Applying the saved or default parameters carries track choices across releases and
            // recreation.
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            lastSeenTrackGroupArray = null;

            mediaSource = buildMediaSource(uris);

            // The subtitle is declared as SubRip, English, with unknown duration, and merged with
            // the video source so both play in step. Without a subtitle URL the subtitle button is
            // hidden.
            if (subtitles != null) {
                Format textFormat = Format.createTextSampleFormat(null,
                        MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en");

                subtitleSource =
                        new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(subtitles), textFormat, C.TIME_UNSET);
                // Plays the video with the sideloaded subtitle.
                mediaSourceWithText = new MergingMediaSource(mediaSource, subtitleSource);
            } else {
                btnSubtitles.setVisibility(View.GONE);
            }

            // Built with the application instance as context and with the track selector
            // configured above.
            player = new SimpleExoPlayer.Builder(BodyApplication.getInstance(), renderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            playerView.setPlayer(player);
            player.setPlayWhenReady(startAutoPlay);


            // The Cast MediaInfo is prepared now from the same URI, so a later session connect can
            // load it immediately.
            mSelectedMedia = initMediaInfo(uris);
            configureCastingIfAvailable();

            // Looked up after the player is attached; turnOn and turnOff do nothing while this is
            // null.
            subtitleView = findViewById(R.id.exo_subtitles);


        }

        // Example: a release at 30 s in window 0 leaves startWindow 0 and startPosition 30000, so
        // the player seeks there and prepares without resetting. A fresh launch without extras has
        // window -1, so no seek happens and prepare resets to the default position.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }

        // subtitles is set only in the build branch, so a retry reuses whichever source the first
        // build chose.
        if (subtitles != null) {
            player.prepare(mediaSourceWithText, !haveStartPosition, false);
        } else {
            player.prepare(mediaSource, !haveStartPosition, false);
        }
        // Subtitles start hidden after every prepare.
        setSelectedSubtitle(false);
    }

    /**
     * Built only when Play Services are present. Started and resumed sessions route to
     * onApplicationConnected; ended and failed sessions route to onApplicationDisconnected;
     * intermediate events are ignored.
     */
    private void setupCastListener() {
        if (isGooglePlayServicesAvailable())
            mSessionManagerListener = new SessionManagerListener<CastSession>() {

                @Override
                public void onSessionEnded(CastSession session, int error) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    onApplicationConnected(session);
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    onApplicationConnected(session);
                }

                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionStarting(CastSession session) {
                }

                @Override
                public void onSessionEnding(CastSession session) {
                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {
                }

                @Override
                public void onSessionSuspended(CastSession session, int reason) {
                }

                // Stores the session and, once media info exists, pauses the view, marks PLAYING
                // and switches to the Cast panel. It then hands the local position to
                // loadRemoteMedia with autoplay, so the receiver continues where the phone was.
                private void onApplicationConnected(CastSession castSession) {
                    mCastSession = castSession;
                    if (null != mSelectedMedia) {
                        playerView.onPause();
                        mPlaybackState = PlaybackState.PLAYING;
                        updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                        mediaProgress = player.getCurrentPosition();
                        mediaDuration = player.getDuration();
                        loadRemoteMedia(mediaProgress, true);
                    }

                }

                private void onApplicationDisconnected() {
                    // Resumes locally only with real progress and more than 2000 ms left. Example:
                    // duration 60000 and progress 30000 leave 30000, so the player seeks to 30 s
                    // and togglePlayback plays it from PAUSED. With progress 59000 only 1000
                    // remain, so the else branch runs.
                    if (mediaProgress != 0 && mediaDuration != 0 && mediaDuration - mediaProgress > 2000) {
                        if (player != null) {
                            player.seekTo(mediaProgress);
                            mPlaybackLocation = PlaybackLocation.LOCAL;
                            mPlaybackState = PlaybackState.PAUSED;
                            togglePlayback();
                        }
                    } else {
                        // In IDLE, togglePlayback restarts the local player from 0 only when the
                        // location is already LOCAL. Otherwise it only updates the buttons; the
                        // location then goes back to LOCAL, so a tap on play restarts from 0.
                        mPlaybackState = PlaybackState.IDLE;
                        togglePlayback();
                        mPlaybackLocation = PlaybackLocation.LOCAL;
                    }

                }
            };

    }

    /**
     * Stores the location, then picks the cover art. Local playback that is PLAYING or BUFFERING
     * hides it by passing null; any other case shows the image for that location. A null image
     * leaves the views untouched.
     */
    private void updatePlaybackLocation(PlaybackLocation location) {
        mPlaybackLocation = location;
        if (location == PlaybackLocation.LOCAL) {
            if (mPlaybackState == PlaybackState.PLAYING
                    || mPlaybackState == PlaybackState.BUFFERING) {
                setCoverArtStatus(null, location);
            } else {
                if (image != null) {
                    setCoverArtStatus(image, location);
                }
            }
        } else {
            if (image != null) {
                setCoverArtStatus(image, location);
            }
        }
    }

    /**
     * Acts only while casting: ends the session with stopCasting true, detaches the progress
     * listener and stops the remote client.
     */
    private void releaseCasting() {
        if (!isGooglePlayServicesAvailable())
            return;

        if (mPlaybackLocation != PlaybackLocation.REMOTE_CHOROMECAST) return;

        if (mCastContext != null && mCastContext.getSessionManager() != null)
            mCastContext.getSessionManager().endCurrentSession(true);
        if (remoteMediaClient != null) {
            if (remoteProgressListener != null)
                remoteMediaClient.removeProgressListener(remoteProgressListener);
            remoteMediaClient.stop();
        }
    }

    /**
     * Returns quietly without Play Services, a session or a remote client. Otherwise it swaps the
     * progress listener onto the session's current client, wires the seek bar, loads
     * mSelectedMedia at the given position, pauses the local player and shows the remote PLAYING
     * overlays.
     */
    private void loadRemoteMedia(long position, boolean autoPlay) {
        if (!isGooglePlayServicesAvailable()) {
            return;
        }
        if (mCastSession == null) {
            return;
        }
        // Detaches the listener from the previous client before the field is replaced, so the old
        // client does not keep calling it.
        if (remoteMediaClient != null && remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        castSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (remoteMediaClient == null) {
                            return;
                        }

                        // The seek bar runs from 0 to 1000, scale it to the media duration.
                        long progress = (seekBar.getProgress() * mediaDuration) / 1000L;

                        // Example: progress 250 with duration 120000 gives 250 * 120000 / 1000 =
                        // 30000 ms.
                        MediaSeekOptions options = new MediaSeekOptions.Builder()
                                .setPosition(progress)
                                .build();
                        remoteMediaClient.seek(options);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });

        // Called with the remote position and duration in milliseconds. It mirrors the position
        // into the local player so a disconnect can resume there, and it updates the seek bar.
        this.remoteProgressListener = (pos, duration) -> {

            mediaProgress = pos;
            mediaDuration = duration;

            if (player != null && duration != 0) player.seekTo(mediaProgress);

            // End detection: with under 1000 ms left, for example at 89500 of 90000, the local
            // player jumps to its own duration and casting is released. The return skips the seek
            // bar update.
            if (mediaProgress > 0 && mediaDuration > 0) {
                if (mediaDuration - mediaProgress < 1000) {

                    if (player != null) {
                        player.seekTo(player.getDuration());
                    }

                    releaseCasting();

                    return;
                }
            }

            castSeekBar.setMax(1000);


            // Example: 30000 of 120000 ms gives 30000 * 1000 / 120000 = 250 on the 0 to 1000 bar;
            // a zero duration leaves the bar at 0.
            int mediaSeekBarProg = 0;
            if (mediaDuration != 0) {
                mediaSeekBarProg = (int) (mediaProgress *
                        1000L / mediaDuration);
            }
            castSeekBar
                    .setProgress(mediaSeekBarProg);

        };

        // Progress is reported every 1000 ms.
        remoteMediaClient.addProgressListener(remoteProgressListener, 1000);

        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mSelectedMedia)
                .setAutoplay(autoPlay)
                .setCurrentTime(position).build());

        // The local player is paused so the phone and the receiver do not play at the same time.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        updatePlayButton(PlaybackState.PLAYING);
    }

    /**
     * The URL is only tested for emptiness; the image itself was loaded in onCreate. A non-empty
     * URL shows the thumbnail when LOCAL or the Cast panel when remote, and an empty or null one
     * hides both. Play and pause are hidden in every branch and are shown again by
     * updatePlayButton.
     */
    private void setCoverArtStatus(String url, PlaybackLocation location) {
        if (!TextUtils.isEmpty(url)) {
            if (location == PlaybackLocation.LOCAL) {
                thumbnailImage.setVisibility(View.VISIBLE);


                if (playerCastLayout != null)
                    playerCastLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
            } else {
                thumbnailImage.setVisibility(View.GONE);


                if (playerCastLayout != null)
                    playerCastLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
            }
        } else {
            thumbnailImage.setVisibility(View.GONE);


            if (playerCastLayout != null)
                playerCastLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver gets the URI string as content id, a buffered stream type, an unknown video
     * MIME type and movie metadata with no fields set.
     */
    private MediaInfo initMediaInfo(Uri uris) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        return new MediaInfo.Builder(uris.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MimeTypes.VIDEO_UNKNOWN)
                .setMetadata(movieMetadata)
                .build();

    }


    private ExoTrackSelection.Factory initTrackSelectionFactory(Intent intent) {
        String abrAlgorithm = intent.getStringExtra(ABR_ALGORITHM_EXTRA);
        ExoTrackSelection.Factory trackSelectionFactory;
        if (abrAlgorithm == null || ABR_ALGORITHM_DEFAULT.equals(abrAlgorithm)) {
            trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        } else if (ABR_ALGORITHM_RANDOM.equals(abrAlgorithm)) {
            trackSelectionFactory = new RandomTrackSelection.Factory();
        } else {
            Log.e(TAG, "error unrecognized abr algorithm");
            finish();
            return null;
        }
        return trackSelectionFactory;
    }


    /**
     * Extension renderers are switched off, so only the built-in renderers decode.
     */
    private DefaultRenderersFactory getDefaultRenderersFactory() {
        return new DefaultRenderersFactory(this,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    /**
     * Infers the stream type from the URI, so an .m3u8 path becomes HLS and a plain .mp4 falls to
     * TYPE_OTHER and plays progressively. Types such as DASH or SmoothStreaming throw
     * IllegalStateException, which propagates out of initializePlayer.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(uri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * DefaultDataSourceFactory delegates http and https to the HTTP factory and handles local
     * schemes such as file and content itself.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Returns null when no scheme extra exists, which means no DRM. When a scheme is given, the
     * scheme name extra wins over the UUID extra. An unknown or unsupported scheme logs, finishes
     * the activity and returns null.
     */
    @SuppressWarnings("unchecked")
    private DefaultDrmSessionManager initDrmSessionManager(Intent intent) {
        DefaultDrmSessionManager drmSessionManager = null;
        if (intent.hasExtra(DRM_SCHEME_EXTRA) || intent.hasExtra(DRM_SCHEME_UUID_EXTRA)) {

            String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL_EXTRA);
            String[] keyRequestPropertiesArray =
                    intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES_EXTRA);
            boolean multiSession = intent.getBooleanExtra(DRM_MULTI_SESSION_EXTRA, false);
            UUID drmSchemeUuid;
            try {
                String drmSchemeExtra = intent.hasExtra(DRM_SCHEME_EXTRA) ? DRM_SCHEME_EXTRA
                        : DRM_SCHEME_UUID_EXTRA;
                String drmScheme = intent.getStringExtra(drmSchemeExtra);
                drmSchemeUuid = Util.getDrmUuid(drmScheme);
                if (drmSchemeUuid == null) {
                    Log.e(TAG, "error drm unsupported scheme");
                    drmSessionManager = null;
                } else {
                    drmSessionManager = buildDrmSessionManagerV18(drmSchemeUuid,
                            drmLicenseUrl, keyRequestPropertiesArray, multiSession);
                }

            } catch (UnsupportedDrmException e) {
                Log.e(TAG, "unsupported scheme", e);
                drmSessionManager = null;

            }
            if (drmSessionManager == null) {
                Log.e(TAG, "drmSessionManager == null");
                finish();
                return null;
            }
        }
        return drmSessionManager;
    }

    /**
     * Key request properties arrive as a flat name/value array. Example: ["A","1","B","2"] sets
     * A=1 and B=2; a trailing unpaired name is skipped because the loop stops at length - 1.
     */
    private DefaultDrmSessionManager buildDrmSessionManagerV18(UUID uuid,
                                                                                     String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        // Any previous framework DRM instance is released before a new one is created for this
        // UUID.
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        return new DefaultDrmSessionManager(uuid, mediaDrm, drmCallback, null,
                multiSession);
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Walks the whole cause chain of a source error, so a BehindLiveWindowException wrapped in
     * other exceptions is still found.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Finishes with RESULT_OK and no data, so the caller sees no position extras for a completed
     * video.
     */
    private void onVideoEnded() {
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Every call queries Play Services and, on a user-resolvable error, shows the resolution
     * dialog again; onResume calls it up to twice per resume.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    public class PlayerEventListener implements Player.EventListener {

        /**
         * READY hides the cover art and the Cast panel; ENDED returns the result and closes the
         * activity. Other states change nothing.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    thumbnailImage.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.GONE);
                    break;
                case Player.STATE_ENDED:
                    onVideoEnded();
                    break;

            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (player.getPlaybackError() != null) {
                // The user has performed a seek whilst in the error state. Update the resume position so
                // that if the user then retries, playback resumes from the position to which they seeked.
                updateStartPosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Falling behind a live window restarts at the default position by clearing the start
            // state and re-preparing the existing player. Other errors only record the position
            // for a later retry.
            if (isBehindLiveWindow(e)) {
                clearStartPosition();
                initializePlayer();
            } else {
                updateStartPosition();
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Compares by reference, so the support checks run once per new set of track groups.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Log.e(TAG, "unsupported video");
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Log.e(TAG, "unsupported audio");
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    /**
     * Turns player errors into the message shown by the player view, always paired with 0.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // Starts from the generic message and refines it only for decoder initialization
            // failures. Without codec info the failure is a decoder query error, a missing secure
            // decoder or a missing decoder for the MIME type; with codec info the named decoder
            // failed to instantiate.
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            Log.e(TAG, errorString, e);
            return Pair.create(0, errorString);
        }
    }
}
