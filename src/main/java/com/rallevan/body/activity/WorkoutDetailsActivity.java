/*
 * Shows one workout passed in the launching intent: title, description, target muscles, moves,
 * duration or reps, favourite state and the user's stored difficulty and rating, plus a finish
 * button that records completion and opens a chain of dialogs. The workout video plays inline in
 * ExoPlayer, using a downloaded local copy before the remote URL and merging SubRip subtitles when
 * a subtitle URL exists; without a video the thumbnail is faded in and out on a timer. Playback
 * can be handed to a Chromecast session or a DLNA renderer. mPlaybackLocation and mPlaybackState
 * are the shared state that togglePlayback, updatePlayButton and updatePlaybackLocation read and
 * write to choose which player receives commands and which overlays are visible. The player is
 * built in onStart and released in onStop above API 23, or in onResume and onPause at or below it,
 * with position and track parameters kept in the start fields across releases and saved state.
 */
package com.rallevan.body.activity;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.adapter.WorkoutMovesAdapter;
import com.rallevan.body.adapter.WorkoutTypesAdapter;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.WorkoutStatisticsItem;
import com.rallevan.body.casting.ARendererState;
import com.rallevan.body.casting.CastDeviceUIDto;
import com.rallevan.body.casting.IDeviceDiscoveryObserver;
import com.rallevan.body.casting.IRendererCommand;
import com.rallevan.body.casting.IRendererState;
import com.rallevan.body.casting.IUpnpDevice;
import com.rallevan.body.casting.RendererCommand;
import com.rallevan.body.dialog.CastSelectionDialog;
import com.rallevan.body.dialog.CongratulationsDialog;
import com.rallevan.body.dialog.CongratulationsShareDialog;
import com.rallevan.body.dialog.RateUsDialog;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.events.CongratulationShareEvent;
import com.rallevan.body.events.ConnectionChangeEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.events.casting.CastStartedChromecastEvent;
import com.rallevan.body.events.casting.CastStartedDLNAEvent;
import com.rallevan.body.events.casting.NewCastingDeviceDiscoveredEvent;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model.User;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;
import com.rallevan.body.util.BorderTransformation;
import com.rallevan.body.util.UIUtils;
import com.rallevan.body.util.cast.PlaybackLocation;
import com.rallevan.body.util.cast.PlaybackState;
import com.rallevan.body.worker.DownloadVideoWorker;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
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
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;

/**
 * Besides the screen itself, the activity is four callback targets: PlaybackPreparer lets the
 * player view's retry control re-run initializePlayer, PlayerControlView.VisibilityListener
 * receives controller visibility changes, IDeviceDiscoveryObserver receives DLNA devices appearing
 * and disappearing, and Observer receives changes from the renderer state and the
 * selected-renderer observer list, both routed to update.
 */
public class WorkoutDetailsActivity extends BaseActivity implements PlaybackPreparer, PlayerControlView.VisibilityListener, IDeviceDiscoveryObserver, Observer  {

    public interface TypeClickListener {
        void typeClick(String type);
    }


    private static final int RECOVERY_REQUEST = 1;
    /**
     * Ten seconds in milliseconds; each accepted double tap on a side area seeks by this amount
     * and adds SEEK_DELTA / 1000 = 10 to the seconds counter shown on that side.
     */
    private static final long SEEK_DELTA = 10000L;
    /**
     * Intent extra keys read in onCreate: the workout is a Serializable ContentWorkout, the
     * challenge flag defaults to false, and a missing date leaves userSelectedDate null, which the
     * code treats as today.
     */
    public static final String ARGS_WORKOUT = "ARGS_WORKOUT";
    public static final String ARGS_IS_CHALLENGE = "ARGS_IS_CHALLENGE";
    public static final String ARGS_USER_SELECTED_DATE = "ARGS_USER_SELECTED_DATE";
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * Built once per instance and passed to every HTTP data source this activity creates,
     * including the one used for DRM license requests.
     */
    private final String userAgent = Util.getUserAgent(BodyApplication.getInstance(), "com.rallevan.body");

    /**
     * refreshBicep checks a button when its position in this list, counted from one, is within the
     * rounded complexity, so the order of the IDs here sets the fill order.
     */
    @BindViews({R.id.difficulty_button_1, R.id.difficulty_button_2, R.id.difficulty_button_3})
    List<ToggleButton> bicepButtons;

    /**
     * Filled by refreshRating the same way: the first N hearts are checked, where N is the rounded
     * rating.
     */
    @BindViews({R.id.rate_button_1, R.id.rate_button_2, R.id.rate_button_3, R.id.rate_button_4, R.id.rate_button_5})
    List<ToggleButton> heartButtons;

    /**
     * Shared by both remote modes with different scales: Chromecast uses a fixed 0 to 1000 range
     * mapped onto the media duration, DLNA uses whole seconds. loadRemoteMedia and show each
     * install their own change listener, and the one installed last handles seeks.
     */
    @BindView(R.id.castSeekBar)
    SeekBar castSeekBar;
    @BindView(R.id.btn_subtitles)
    ImageView btnSubtitles;
    @BindView(R.id.mediaRouteButton)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.castMediaRouteButton)
    MediaRouteButton castMediaRouteButton;
    @BindView(R.id.rightClickArea)
    View rightClickArea;
    @BindView(R.id.leftClickArea)
    View leftClickArea;
    @BindView(R.id.leftAreaIndicator)
    View leftAreaIndicator;
    @BindView(R.id.rightAreaIndicator)
    View rightAreaIndicator;
    @BindView(R.id.workout_name)
    TextView workoutName;
    @BindView(R.id.workout_description)
    TextView workoutDescription;
    @BindView(R.id.thumbnail)
    ImageView thumbnailImage;
    @BindView(R.id.play_layout)
    ViewGroup playLayout;
    @BindView(R.id.exo_pause)
    ImageView exoPause;
    @BindView(R.id.exo_play)
    ImageView exoPlay;
    @BindView(R.id.leftDurationTextView)
    TextView leftDurationTextView;
    @BindView(R.id.rightDurationTextView)
    TextView rightDurationTextView;
    @BindView(R.id.types_recycler)
    RecyclerView typesRecycler;
    @BindView(R.id.moves_recycler)
    RecyclerView movesRecycler;
    @BindView(R.id.workout_exercise_duration)
    TextView workoutExerciseDuration;
    @BindView(R.id.workout_exercise_reps)
    TextView workoutReps;
    @BindView(R.id.workout_like)
    ImageView workoutLike;
    @BindView(R.id.player_cast_layout)
    FrameLayout playerCastLayout;
    @BindView(R.id.cast_thumbnail_image)
    ImageView castThumbnailImage;
    @BindView(R.id.exo_progress)
    DefaultTimeBar defaultTimeBar;
    @BindView(R.id.play_button)
    ImageView playButton;
    @BindView(R.id.pause_button)
    ImageView pauseButton;
    @BindView(R.id.finish_workout_button)
    Button finishWorkoutButton;
    @BindView(R.id.can_not_finish_workout_layout)
    LinearLayout canNotFinishInformationLayout;
    @BindView(R.id.activity_player_player_view)
    PlayerView playerView;
    @BindView(R.id.layout_muscles)
    ViewGroup layoutMuscles;
    @BindView(R.id.layout_moves)
    ViewGroup layoutMoves;
    @BindView(R.id.btn_back)
    ViewGroup btnBack;
    /**
     * Hidden by setupDifficultyAndRatingUI when the model holds no statistic for this workout.
     */
    @BindView(R.id.users_difficulty_container)
    ViewGroup userDifficultyContainer;



    /**
     * Read from the intent in onCreate; when it is null setupWorkoutUI finishes the activity and
     * onCreate returns before any step that dereferences it.
     */
    private ContentWorkout workout;
    /**
     * leftClickTime and rightClickTime hold the wall-clock time of the last ACTION_DOWN on each
     * side area; the two duration fields hold the seconds total shown in the side labels and
     * return to 0 whenever a tap falls outside the double-tap window.
     */
    private long leftClickTime;
    private long leftClickDuration;
    private long rightClickDuration;
    private long rightClickTime;

    private CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * Where playback currently runs: LOCAL, REMOTE_CHOROMECAST or REMOTE_DLNA. togglePlayback,
     * updatePlayButton, seek and the player listener all branch on it.
     */
    private PlaybackLocation mPlaybackLocation;
    /**
     * IDLE, PLAYING, PAUSED or BUFFERING; set to IDLE in configureCastingIfAvailable, then moved
     * by togglePlayback, the Cast session callbacks, launchURIRenderer and updateRenderer.
     */
    private PlaybackState mPlaybackState;
    /**
     * Created in setupCastListener each time a player is built, added in onResume and removed in
     * onPause, so Cast session changes are only handled while the activity is in the foreground.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;

    /**
     * Image URLs for the no-video slideshow and for the full-screen photo viewer opened by
     * playClick; showImageAnimationIfVideoUnavailable adds the thumbnail to it.
     */
    List<String> images = new ArrayList<>();
    /**
     * Drives the no-video slideshow; cancelled in onDestroy so its task stops posting work to the
     * UI thread.
     */
    private Timer timer;
    boolean isSubtitlesOn = false;
    /**
     * The Cast media client and the progress listener attached to it; loadRemoteMedia detaches the
     * previous listener before replacing both, and onDestroy and closeCasting detach it.
     */
    private RemoteMediaClient remoteMediaClient = null;
    private RemoteMediaClient.ProgressListener remoteProgressListener = null;
    /**
     * Remote position and duration in milliseconds, refreshed by the Cast progress listener or
     * copied from the local player on connect; onApplicationDisconnected uses them to decide
     * whether to resume locally.
     */
    private long mediaProgress = 0;
    private long mediaDuration = 0;
    /**
     * Held so that buildDrmSessionManagerV18 and releasePlayer can release the previous instance
     * before another is created.
     */
    private FrameworkMediaDrm mediaDrm;
    /**
     * DLNA renderer state, selected device and command object. Several checks treat DLNA as active
     * only when all three are non-null; startControlPoint rebuilds state and command whenever any
     * of them is missing or the selected renderer changes.
     */
    private ARendererState rendererState;
    private IUpnpDevice device;
    private IRendererCommand rendererCommand;
    /**
     * Devices offered in the cast selection dialog, from both DLNA discovery and MediaRouter
     * routes; the LinkedHashSet keeps discovery order and keeps one entry per value equal under
     * CastDeviceUIDto.equals.
     */
    private LinkedHashSet<CastDeviceUIDto> castingDevices = new LinkedHashSet<>();
    private boolean isChallengeWorkout;
    private LocalDate userSelectedDate;
    /**
     * Set by showCongratulationsDialog and passed to the congratulation dialogs; true only when
     * the completion is recorded for today.
     */
    private boolean canBeShared;

    /**
     * Releases the current player and clears the resume point so the next initializePlayer starts
     * from the beginning; setIntent makes getIntent, which initializePlayer reads for DRM and
     * track selection extras, return the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    /**
     * The order of steps matters: the data source factory must exist before initializePlayer runs
     * in onStart or onResume, the workout and date must be read before setupWorkoutUI and the cast
     * thumbnail use them, and the early return keeps a null workout away from the later setup
     * steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workout_details);
        ButterKnife.bind(this);

        dataSourceFactory = buildDataSourceFactory();
        if (getIntent().getExtras() != null) {
            workout = (ContentWorkout) getIntent().getExtras().getSerializable(ARGS_WORKOUT);
            isChallengeWorkout = getIntent().getExtras().getBoolean(ARGS_IS_CHALLENGE, false);
            userSelectedDate = (LocalDate) getIntent().getExtras().getSerializable(ARGS_USER_SELECTED_DATE);
        }


        // Restoring after recreation: the saved track parameters and resume point are reused, and
        // the play overlay is hidden so it does not cover the restored video.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            playLayout.setVisibility(View.GONE);
        } else {
            // First launch: default track parameters and no resume point, so the player will
            // prepare from the start.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }

        // Decides the initial playback location and sets mPlaybackState to IDLE on its normal
        // paths; togglePlayback switches on that state.
        configureCastingIfAvailable();

        setupWorkoutUI();
        if (workout == null) {
            return;
        }

        showImageAnimationIfVideoUnavailable();

        setupDLNACasting();

        setupDifficultyAndRatingUI();
    }

    /**
     * Looks up the stored statistic for this workout id; without one the whole difficulty and
     * rating block is hidden rather than shown empty.
     */
    private void setupDifficultyAndRatingUI() {
        WorkoutStatisticsItem statistic = BodyApplication.getInstance().getModel2().getStatistic(workout.getId());

        if (statistic == null) {
            userDifficultyContainer.setVisibility(View.GONE);
        } else {
            userDifficultyContainer.setVisibility(View.VISIBLE);
            refreshBicep(statistic.getComplexity());
            refreshRating(statistic.getRating());
        }

    }

    /**
     * Rounds the complexity and checks the first N of the three buttons. For example 1.6 rounds to
     * 2, so positions 1 and 2 are checked and position 3 is not; a value below 0.5 checks none and
     * anything from 2.5 up checks all three.
     */
    private void refreshBicep(float complexity) {
        int bicepCount = Math.round(complexity);
        for (ToggleButton b : bicepButtons) {
            if (bicepButtons.indexOf(b) + 1 <= bicepCount) {
                b.setChecked(true);
            }
            else {
                b.setChecked(false);
            }
        }
    }

    /**
     * Same scheme over five hearts: 3.5 rounds to 4, so the first four are checked and the fifth
     * is cleared; values below 0.5 clear all.
     */
    private void refreshRating(float rating) {
        int ratingCount = Math.round(rating);
        for (ToggleButton b : heartButtons) {
            if (heartButtons.indexOf(b) + 1 <= ratingCount) {
                b.setChecked(true);
            }
            else {
                b.setChecked(false);
            }
        }
    }

    /**
     * Registers this activity for DLNA device discovery (addedDevice and removedDevice) and for
     * selected-renderer changes (update). dismissDLNACasting undoes both in onDestroy.
     */
    private void setupDLNACasting() {
        BodyApplication.getInstance().getUpnpServiceController().getRendererDiscovery().addObserver(this);
        BodyApplication.getInstance().getUpnpServiceController().addSelectedRendererObserver(this);

        Log.d(TAG, "onActivityCreated");
    }

    /**
     * Above API 23 the player is built in onStart, pairing with the release in onStop. The surface
     * is resumed only for local playback so that the view stays paused while the video plays on a
     * remote device.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
            if (playerView != null && mPlaybackLocation != PlaybackLocation.REMOTE_CHOROMECAST && mPlaybackLocation != PlaybackLocation.REMOTE_DLNA) {
                playerView.onResume();
            }
        }
    }


    /**
     * At or below API 23 the player is built here, and on any version it is rebuilt when missing,
     * for example after initializePlayer returned early. The playback location is then recomputed
     * with a connected Chromecast session taking priority over a complete DLNA setup, then local
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
            if (playerView != null && mPlaybackLocation != PlaybackLocation.REMOTE_CHOROMECAST && mPlaybackLocation != PlaybackLocation.REMOTE_DLNA) {
                playerView.onResume();
            }
        }
        // mSessionManagerListener is only set once setupCastListener has run, so it is added only
        // after a player has been built with Play services present.
        if (isGooglePlayServicesAvailable() && mCastContext != null) {
            if(mCastContext.getSessionManager() != null)
                if (mSessionManagerListener != null) {
                    mCastContext.getSessionManager()
                        .addSessionManagerListener(mSessionManagerListener, CastSession.class);
                }

        }
        if (isGooglePlayServicesAvailable() && mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
        } else if (device != null && rendererState != null && rendererCommand != null) {
            updatePlaybackLocation(PlaybackLocation.REMOTE_DLNA);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

        // Resumes the UPnP controller and immediately syncs the selected renderer into
        // rendererState and rendererCommand.
        BodyApplication.getInstance().getUpnpServiceController().resume(this);
        startControlPoint();

    }

    /**
     * Clears device first so the next startControlPoint rebuilds the renderer state and command
     * instead of reusing them. pause() is the counterpart of the resume() call in
     * startControlPoint, and detaching the observer stops renderer updates reaching update while
     * paused.
     */
    @Override
    public void onPause() {

        device = null;
        if (rendererCommand != null) {
            rendererCommand.pause();
        }
        if (rendererState != null) {
            rendererState.deleteObserver(this);
        }

        BodyApplication.getInstance().getUpnpServiceController().pause();
        // Calls onServiceDisconnected(null) on the controller's service connection object, passing
        // null as the component name.
        BodyApplication.getInstance().getUpnpServiceController().getServiceListener().getServiceConnexion().onServiceDisconnected(null);

        super.onPause();

        // At or below API 23 onStop is not used for release, so the player is released here
        // together with pausing its view.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }

        // Pairs with the listener added in onResume.
        if (isGooglePlayServicesAvailable() && mCastContext != null) {
            if(mCastContext.getSessionManager() != null)
                mCastContext.getSessionManager()
                    .removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }

    }

    /**
     * Above API 23 the player is released here rather than in onPause, matching its creation in
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Cancels the slideshow, detaches the Cast progress listener, ends a Chromecast session only
     * when this screen is currently casting through it, and removes the DLNA observers added in
     * setupDLNACasting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (remoteMediaClient != null && remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        releaseCasting();

        dismissDLNACasting();
    }

    private void dismissDLNACasting() {
        BodyApplication.getInstance().getUpnpServiceController().getRendererDiscovery().removeObserver(this);
        BodyApplication.getInstance().getUpnpServiceController().delSelectedRendererObserver(this);

        Log.d(TAG, "onDestroy");
    }
    /**
     * Copies the live player's track parameters and position into the fields first, since the
     * player may still exist, then writes those fields for onCreate to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * The full-screen player returns its window index and position in the result extras; missing
     * values become -1 for both. A successful share is reported back to whoever started this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PlayerActivity.REQUEST_CODE_IS_VIDEO_ENDED && resultCode == RESULT_OK) {
            if (intent != null && intent.getExtras() != null) {
                startWindow = intent.getExtras().getInt("windowIndex", -1);
                startPosition = intent.getExtras().getLong("position", -1);
                // The player was rebuilt in onStart, before this result arrived.
                if (player != null) player.seekTo(startWindow, startPosition);
            } else {
                startWindow = -1;
                startPosition = -1;
            }
        }

        if (resultCode == RESULT_OK && requestCode == ShareActivity.REQUEST_SHARE) {
            setResult(RESULT_OK);
        }
    }

    /**
     * Closes without setting a result, so callers see RESULT_CANCELED unless an earlier path set
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    // PlaybackPreparer implementation

    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    // PlayerControlView.VisibilityListener implementation

    @Override
    public void onVisibilityChange(int visibility) {
    }


    /**
     * Volume keys go to the CastContext first so they can control the receiver's volume; only
     * events it does not consume reach the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Let the CastContext intercept volume key events first.
        return ((isGooglePlayServicesAvailable() && mCastContext != null
                && mCastContext.onDispatchVolumeKeyEventBeforeJellyBean(event)) || super.dispatchKeyEvent(event));

    }

    /**
     * Toggles the favourite in the local user data, swaps the icon and logs the matching analytics
     * event. With a token the full user data is uploaded; otherwise a sign-up dialog appears at
     * most once per 24 h, 1000 × 60 × 60 × 24 = 86,400,000 ms. For example, a last prompt 23 h ago
     * gives a difference of 82,800,000 ms, so no dialog; a stored time of 0 means never prompted.
     */
    @OnClick(R.id.workout_like)
    void likeClick(){
        UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();
        if (userData.isWorkoutExistInFavourites(workout.getId())) {
            userData.removeFavoriteWorkout(workout.getId());
            workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);
            Analytics.logEvent(Analytics.Event.remove_workout_from_favorite, workout.getTitle());
        } else {
            userData.addFavoriteWorkout(workout.getId());
            workoutLike.setImageResource(R.drawable.ic_challenges_like_full);
            Analytics.logEvent(Analytics.Event.add_workout_to_favorite, workout.getTitle());
        }
        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
        } else {
            long wasOpenedTime = BodyApplication.getInstance().getModel2().getLastFavouriteClickTime();
            long msDiff = System.currentTimeMillis() - wasOpenedTime;
            if (wasOpenedTime == 0 || msDiff >= 1000 * 60 * 60 * 24) {
                BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis());
                new SignUpDialog(this, R.style.MyDialog).show();
            }
        }
    }

    /**
     * Hands the current window and position to the full-screen player so it can continue from the
     * same point; both stay -1 without a player. The downloaded file is preferred over the stream
     * URL, and Chromecast casting state is passed along.
     */
    @OnClick(R.id.exo_fullscreen_icon)
    void fullScreen(){
        int windowIndex = -1;
        long positionMs = -1;
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            positionMs = player.getContentPosition();
        }
        boolean isRemoteCasting = (mPlaybackLocation == PlaybackLocation.REMOTE_CHOROMECAST);
        String localVideo = DownloadVideoWorker.getLocalVideo(workout.getId());
        PlayerActivity.start(localVideo == null ? workout.getVideoUrl() : localVideo, workout.getSubtitlesUrl(), this,
                true, workout.getThumbnail(), positionMs, windowIndex, workout.getTargetMusclesString(), isRemoteCasting);
    }


    /**
     * Flips the subtitle flag, icon and subtitle view visibility together, so the icon always
     * reflects whether subtitles are shown.
     */
    @OnClick(R.id.btn_subtitles)
    void sub() {
        if (isSubtitlesOn) {
            btnSubtitles.setImageResource(R.drawable.ic_subtitles_off);
            setSelectedSubtitle(false);
            isSubtitlesOn = false;
        } else {
            btnSubtitles.setImageResource(R.drawable.ic_subtitles_on);
            isSubtitlesOn = true;
            setSelectedSubtitle(true);
        }
    }

    /**
     * With a video URL this toggles inline playback; without one the tap opens the full-screen
     * photo viewer on the slideshow images. The cast to ArrayList holds because images is created
     * as an ArrayList.
     */
    @OnClick(R.id.play_button)
    void playClick() {
        if (!TextUtils.isEmpty(workout.getVideoUrl())) {
            togglePlayback();
            Analytics.logEvent(Analytics.Event.play_click, workout.getTitle());
        } else {
            FullScreenPhotoActivity.start(this, (ArrayList<String>) images);
        }
    }

    @OnClick(R.id.pause_button)
    void pauseClick(){
        togglePlayback();
    }

    @OnClick(R.id.btn_back)
    void back(){
        this.onBackPressed();
    }

    /**
     * DLNA play toggle driven by the renderer's reported state: PLAY or STOP sends a pause, PAUSE
     * sends play, any other state does nothing. Without a renderer state it returns immediately.
     */
    void statusButtonClick() {
        if (rendererState == null) {
            return;
        }
        if (rendererState.getState() == IRendererState.State.PLAY || rendererState.getState() == IRendererState.State.STOP) {
            rendererCommand.commandPause();
        } else if (rendererState.getState() == IRendererState.State.PAUSE) {
            rendererCommand.commandPlay();
        }

    }


    /**
     * Pauses the video view, hides the button so the same completion is not recorded twice from
     * this screen, opens the congratulation dialog chain, and records the completion on the
     * selected date, or today when none was given.
     */
    @OnClick(R.id.finish_workout_button)
    void finishClick() {
        if (playerView != null) {
            playerView.onPause();
        }
        finishWorkoutButton.setVisibility(View.GONE);
        showCongratulationsDialog();
        LocalDate date = (userSelectedDate == null) ? LocalDate.now() : userSelectedDate;
        BodyApplication.getInstance().getModel2().getUserData2().addCompleteWorkout(date, workout.getId());
        Analytics.logEvent(Analytics.Event.finish_workout, workout.getTitle());
    }

    /**
     * Dismissing the rate dialog, however it closes, ends the activity with RESULT_OK.
     */
    private void showRatingDialog() {
        RateUsDialog dialog = new RateUsDialog(this, R.style.MyDialog, this);
        dialog.setOnDismissListener(di -> {
            setResult(RESULT_OK);
            finish();
        });

        dialog.show();
    }

    @Subscribe
    public void uploadProgressSuccess(UploadProgressSuccessEvent event) {
        hideProgress();
    }

    /**
     * Shows the error text when the event carries one, otherwise falls back to the error value.
     */
    @Subscribe
    public void uploadProgressFail(UploadProgressFailEvent event) {
        hideProgress();
        if (event.getErrorString() == null) {
            showSnackBarMessage(event.getError());
        }
        else {
            showSnackBarMessage(event.getErrorString());
        }
    }

    /**
     * Opens the share screen for this workout; its RESULT_OK is forwarded to this activity's
     * caller in onActivityResult.
     */
    @Subscribe
    public void congratulationShare(CongratulationShareEvent e) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("workout_id", workout.getId());
        startActivityForResult(intent, ShareActivity.REQUEST_SHARE);
    }


    /**
     * Fills the static workout UI and decides whether the finish button appears: hidden with an
     * explanation for a future date, hidden when this workout id is already among the completions
     * for the date, visible otherwise. Finishes the activity immediately when there is no workout.
     */
    private void setupWorkoutUI() {
        if (workout == null) {
            finish();
            return;
        }

        // The play overlay is only shown when there is a thumbnail to sit behind it.
        if (!TextUtils.isEmpty(workout.getThumbnail())) {
            Picasso.get().load(workout.getThumbnail()).into(thumbnailImage);
            thumbnailImage.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);
        } else {
            thumbnailImage.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
        }
        workoutName.setText(workout.getTitle());
        workoutDescription.setText(workout.getDescription());

        finishWorkoutButton.setVisibility(View.VISIBLE);

        if (canNotFinishInformationLayout != null) {
            canNotFinishInformationLayout.setVisibility(View.GONE);
        }

        // With no selected date both values fall back to today, so isFutureWorkout can only be
        // true for an explicit later date. For example, a selected date of tomorrow hides the
        // button and shows the information layout.
        LocalDate userDate = (userSelectedDate == null) ? LocalDate.now() : userSelectedDate;
        boolean isFutureWorkout = userSelectedDate != null && (userSelectedDate.isAfter(LocalDate.now()));

        if (!isFutureWorkout) {
            List<String> completedWorkouts = new ArrayList<>(BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(userDate));
            boolean isPassed = false;
            // Ids that differ from this workout are skipped; the first equal id hides the finish
            // button and ends the loop. An empty list leaves the button visible.
            for (String completedWorkoutId : completedWorkouts) {
                if (!workout.getId().equals(completedWorkoutId) && !isPassed) {
                    continue;
                }
                // This workout is already completed for the selected date
                finishWorkoutButton.setVisibility(View.GONE);
                break;
            }
        } else {
            finishWorkoutButton.setVisibility(View.GONE);
            if (canNotFinishInformationLayout != null) {
                canNotFinishInformationLayout.setVisibility(View.VISIBLE);
            }
        }

        initWorkoutMusclesUI();

        initLikeUI();

        initMovesUI();

        initDurationRepeatUI();

        initQuickSeekUI();

    }

    /**
     * Detects double taps on each side area. Every ACTION_DOWN stores its time; a down inside the
     * double-tap window after the previous one seeks and adds 10 s to the side's counter, anything
     * slower resets the counter. For example, three quick taps on the left: the first resets to 0,
     * the second seeks back and shows 10, the third seeks again and shows 20.
     */
    private void initQuickSeekUI() {
        leftClickArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long current = System.currentTimeMillis();
                    // A second tap within 300 ms counts as a double tap
                    if (current < leftClickTime + PlayerActivity.DOUBLE_CLICK_TIME) {
                        boolean result = seek(SEEK_DELTA * -1);
                        // The indicator animates only when seek actually moved the local player,
                        // while the counter label is updated either way.
                        if (result) {
                            ViewAnimator.animate(leftAreaIndicator, leftDurationTextView)
                                    .alpha(1f, 1f, 0f)
                                    .duration(1000)
                                    .start();
                        }
                        leftClickDuration += SEEK_DELTA / 1000;
                        leftDurationTextView.setText(getString(R.string.minus_seconds, leftClickDuration));
                    } else {
                        leftClickDuration = 0;
                    }
                    leftClickTime = current;
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
        rightClickArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long current = System.currentTimeMillis();
                    if (current < rightClickTime + PlayerActivity.DOUBLE_CLICK_TIME) {
                        boolean result = seek(SEEK_DELTA);
                        if (result) {
                            ViewAnimator.animate(rightAreaIndicator, rightDurationTextView)
                                    .alpha(1f, 1f, 0f)
                                    .duration(1000)
                                    .start();
                        }
                        rightClickDuration += SEEK_DELTA / 1000;
                        rightDurationTextView.setText(getString(R.string.plus_seconds, rightClickDuration));
                    } else {
                        rightClickDuration = 0;
                    }
                    rightClickTime = current;
                }

                return false;
            }
        });
    }

    /**
     * Seeks relative to the current content position and only during local playback; during
     * Chromecast or DLNA playback it returns false and does nothing.
     */
    private boolean seek(long timeMs) {

        if (player != null && mPlaybackLocation == PlaybackLocation.LOCAL) {
            long currentPosition = player.getContentPosition();
            player.seekTo(currentPosition + timeMs);
            return true;
        }
        return false;
    }

    /**
     * Shows the muscles row only when the list is non-empty; tapping a muscle type opens
     * MainActivity through startFromWorkoutFragment with that type.
     */
    private void initWorkoutMusclesUI() {
        if (workout.getMuscles() != null && workout.getMuscles().size() != 0 ) {
            WorkoutTypesAdapter typesAdapter = new WorkoutTypesAdapter(workout.getMuscles(), t -> MainActivity.startFromWorkoutFragment(this, t));
            typesRecycler.setAdapter(typesAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            typesRecycler.setLayoutManager(linearLayoutManager);

            layoutMuscles.setVisibility(View.VISIBLE);
        } else {
            layoutMuscles.setVisibility(View.GONE);
        }
    }

    /**
     * The moves list is attached with a vertical layout only when it has entries; otherwise the
     * whole moves section is hidden.
     */
    private void initMovesUI() {
        WorkoutMovesAdapter movesAdapter = new WorkoutMovesAdapter(workout.getMoves());
        if (workout.getMoves() != null && workout.getMoves().size() != 0) {
            movesRecycler.setAdapter(movesAdapter);
            LinearLayoutManager moveslinearLayoutManager = new LinearLayoutManager(this);
            movesRecycler.setLayoutManager(moveslinearLayoutManager);
            layoutMoves.setVisibility(View.VISIBLE);
        } else {
            layoutMoves.setVisibility(View.GONE);
        }
    }

    private void initLikeUI() {
        UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();
        if (userData.isWorkoutExistInFavourites(workout.getId()))
            workoutLike.setImageResource(R.drawable.ic_challenges_like_full);
        else
            workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);
    }

    /**
     * Minutes come from integer division, so 150 s shows "2 min" and 59 s shows "0 min". The
     * challenge check runs last and overrides the visibility chosen by the repeat-count branch:
     * challenge workouts show the reps label, all others show the duration label.
     */
    private void initDurationRepeatUI() {
        if (workout.getRepeatCount() == 0) {
            int minutes = (workout.getDurationSec() / 60);
            String durationText = minutes + " min";
            workoutExerciseDuration.setText(durationText);
            workoutReps.setText("x " + workout.getRepeatCount());
            workoutExerciseDuration.setVisibility(View.VISIBLE);
            workoutReps.setVisibility(View.GONE);
        } else {
            workoutExerciseDuration.setText(workout.getDurationSec() / 60 + " min");
            workoutReps.setText("x " + workout.getRepeatCount());
            workoutExerciseDuration.setVisibility(View.GONE);
            workoutReps.setVisibility(View.VISIBLE);
        }
        if (isChallengeWorkout) {
            workoutReps.setVisibility(View.VISIBLE);
            workoutExerciseDuration.setVisibility(View.GONE);
        } else {
            workoutReps.setVisibility(View.GONE);
            workoutExerciseDuration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sharing is allowed only for completions recorded today. When there is no logged-in user and
     * the skip option was never chosen, the congratulation dialog leads to a sign-up dialog and
     * the activity stays open. Otherwise it leads to the rate dialog when shouldShowRateDialog
     * allows, or else to the share dialog; both of those finish the activity with RESULT_OK when
     * dismissed.
     */
    private void showCongratulationsDialog() {
        User user = BodyApplication.getInstance().getModel2().getUser();
        canBeShared = true;
        if (userSelectedDate != null && !userSelectedDate.equals(LocalDate.now())) {
            canBeShared = false;
        }
        CongratulationsDialog congratulationsDialog = new CongratulationsDialog(this, R.style.MyDialog, canBeShared, workout.getId());


        if ((user == null || user.getToken() == null) && !BodyApplication.getInstance().getModel2().isSkipDialogPressed()  ) {
            congratulationsDialog.setOnDismissListener(dialog -> {
                SignUpDialog signUpDialog = new SignUpDialog(this, R.style.MyDialog);
                signUpDialog.setOnDismissListener(di -> {
                    finishWorkoutButton.setVisibility(View.GONE);
                });
                signUpDialog.show();
            });
        } else {
            // User logged in or skip pressed before
            if (shouldShowRateDialog()) {
                congratulationsDialog.setOnDismissListener(d -> showRatingDialog());
            } else {
                congratulationsDialog.setOnDismissListener(d -> {
                    CongratulationsShareDialog congratulationsShareDialog = new CongratulationsShareDialog(this, R.style.MyDialog, canBeShared, workout.getId());
                    congratulationsShareDialog.setOnDismissListener(dialogInterface -> {
                        setResult(RESULT_OK);
                        finish();
                    });
                    congratulationsShareDialog.show();

                });

            }


        }
        congratulationsDialog.show();
    }


    /**
     * No prompt once the user has rated or with fewer than two completed workouts, with null
     * counted as none. Otherwise the prompt shows if it was never shown or at least 48 h,
     * 172,800,000 ms, have passed since it last was; that product still fits in an int. For
     * example, shown 30 h ago gives 108,000,000 ms, so false.
     */
    private boolean shouldShowRateDialog() {

        if (BodySharedPreferences.getInstance().isRateUsRated()) {
            return false;
        }

        if ((BodyApplication.getInstance().getModel2().userData2.getCompletedWorkouts() == null || BodyApplication.getInstance().getModel2().userData2.getCompletedWorkouts().size() < 2)) {
            return false;
        }

        else if (!BodySharedPreferences.getInstance().isRateUsShown() || (System.currentTimeMillis() - BodySharedPreferences.getInstance().getRateShownTime() >= (48 * 60 * 60 * 1000))) {
            return true;
        }

        return false;
    }


    /**
     * Without a video the player controls are hidden and, when a thumbnail exists, a timer starts
     * at once and fires every 3000 ms. Each tick runs on the UI thread, loads images[i] and plays
     * a 1500 ms fade-in followed by a 1500 ms fade-out, filling the 3000 ms period.
     */
    private void showImageAnimationIfVideoUnavailable() {
        if (TextUtils.isEmpty(workout.getVideoUrl())) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(workout.getThumbnail())) {
                images.add(workout.getThumbnail());
                timer = new Timer();
                // A one-element array serves as the counter because the anonymous classes may only
                // capture effectively final locals; the array reference stays fixed while its
                // element changes.
                int[] i = {0};
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        WorkoutDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Wraps the index back to 0 once it passes the last image, so with
                                // one image every tick reloads that same image.
                                if (i[0] >= images.size()) {
                                    i[0] = 0;
                                }
                                Picasso.get().load(images.get(i[0])).into(thumbnailImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ViewAnimator.animate(thumbnailImage)
                                                .fadeIn()
                                                .duration(1500)
                                                .thenAnimate(thumbnailImage)
                                                .fadeOut()
                                                .duration(1500)
                                                .start();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                                i[0]++;
                            }
                        });

                    }
                }, 0, 3000);
            }
        }
    }

    /**
     * subtitleView is looked up in initializePlayer, so calls made before a player has been built
     * change nothing.
     */
    public void setSelectedSubtitle(boolean isSelected) {
        if(isSelected) {
            if(subtitleView != null)
                subtitleView.setVisibility(View.VISIBLE);
        }
        else {
            if(subtitleView != null)
                subtitleView.setVisibility(View.GONE);
        }
    }


    /**
     * Obtains the shared CastContext and picks the starting location: a connected Cast session
     * means Chromecast, a complete DLNA setup means DLNA, otherwise local. Any exception from the
     * Cast setup hides the route button, and without Play services both route buttons are hidden.
     */
    private void configureCastingIfAvailable() {
        if (isGooglePlayServicesAvailable()) {
            try {
                mCastContext = CastContext.getSharedInstance(this);
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
                if (mCastSession != null && mCastSession.isConnected()) {
                    updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                } else if (device != null && rendererState != null && rendererCommand != null) {
                    updatePlaybackLocation(PlaybackLocation.REMOTE_DLNA);
                } else {
                    updatePlaybackLocation(PlaybackLocation.LOCAL);
                }
                if(workout != null && workout.getThumbnail() != null) {
                    // The cast overlay thumbnail is drawn with the image corner radius, a 5 dp
                    // border, and resized and centre-cropped to the small cast thumbnail
                    // dimensions.
                    final int radius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
                    Picasso.get().load(workout.getThumbnail()).transform(new BorderTransformation(radius, UIUtils.dpToPx(5)))
                            .resizeDimen(R.dimen.cast_thumbnail_image_width_small, R.dimen.cast_thumbnail_image_height_small)
                            .centerCrop().into(castThumbnailImage);
                }

                mPlaybackState = PlaybackState.IDLE;
            } catch (Exception e) {
                e.printStackTrace();
                mediaRouteButton.setVisibility(View.GONE);
                if (castMediaRouteButton != null) {
                    castMediaRouteButton.setVisibility(View.GONE);
                }
            }

        } else {
            mPlaybackState = PlaybackState.IDLE;
            if (mediaRouteButton != null) {
                mediaRouteButton.setVisibility(View.GONE);
            }
            if (castMediaRouteButton != null) {
                castMediaRouteButton.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Locally only the ExoPlayer is paused; when a Cast media client exists the local player is
     * paused as well as the receiver.
     */
    private void pausePlayer() {
        if (mPlaybackLocation == PlaybackLocation.LOCAL ) {
            if(player != null)
                player.setPlayWhenReady(false);
        } else if (remoteMediaClient != null) {
            player.setPlayWhenReady(false);
            remoteMediaClient.pause();
        }
    }

    /**
     * A small state machine on mPlaybackState. PAUSED resumes on the current location, PLAYING
     * pauses it, and IDLE restarts from 0 only for local playback. Returns immediately without a
     * local player, even when playback is remote. The final updatePlayButton refreshes the
     * overlays for the new state.
     */
    private void togglePlayback() {
        if (player == null) {
            return;
        }

        switch (mPlaybackState) {
            case PAUSED:
                switch (mPlaybackLocation) {
                    case LOCAL:
                        player.setPlayWhenReady(true);
                        mPlaybackState = PlaybackState.PLAYING;
                            // Calling updatePlaybackLocation with PLAYING clears the cover art,
                            // hiding the thumbnail and overlays so the video is visible.
                            updatePlaybackLocation(PlaybackLocation.LOCAL);
                        break;
                    case REMOTE_CHOROMECAST:
                            mPlaybackState = PlaybackState.PLAYING;
                            updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                            remoteMediaClient.play();
                    break;
                    case REMOTE_DLNA:
                        mPlaybackState = PlaybackState.PLAYING;
                            updatePlaybackLocation(PlaybackLocation.REMOTE_DLNA);
                            rendererCommand.commandPlay();
                        break;
                    default:
                    break;
                }
                break;
            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                switch (mPlaybackLocation) {
                    case LOCAL:
                    case REMOTE_CHOROMECAST:
                            pausePlayer();
                        break;
                    case REMOTE_DLNA:
                            rendererCommand.commandPause();
                        break;
                    default:
                        break;
                }
                break;

            case IDLE:
                if(mPlaybackLocation == PlaybackLocation.LOCAL) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    mPlaybackState = PlaybackState.PLAYING;
                    updatePlaybackLocation(PlaybackLocation.LOCAL);
                }
                break;

            default:
                break;
        }
        updatePlayButton(mPlaybackState);
    }

    /**
     * Chooses overlay visibility for a state. Casting counts as full-screen when a Cast session is
     * connected or connecting, or all three DLNA fields are set. For remote playback the cast
     * overlay shows a pause button while PLAYING and a play button while PAUSED; when playback is
     * not local and no cast is active, PLAYING, BUFFERING and PAUSED leave the views unchanged.
     */
    private void updatePlayButton(PlaybackState state) {
        boolean isFullscreenCasting = false;
         if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting())
                ) {
             isFullscreenCasting = true;
         }

        if (device != null && rendererState != null && rendererCommand != null) {
            isFullscreenCasting = true;
        }
        switch (state) {
            case PLAYING:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    thumbnailImage.setVisibility(View.GONE);
                    playLayout.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.GONE);
                } else if (isFullscreenCasting) {
                    playLayout.setVisibility(View.VISIBLE);
                    playerCastLayout.setVisibility(View.VISIBLE);
                    thumbnailImage.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);

                }
                break;
            case IDLE:
                    thumbnailImage.setVisibility(View.VISIBLE);
                    playLayout.setVisibility(View.VISIBLE);
                    playerCastLayout.setVisibility(View.GONE);
                break;
            case BUFFERING:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    playLayout.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.GONE);
                    thumbnailImage.setVisibility(View.GONE);
                } else if (isFullscreenCasting) {
                    playLayout.setVisibility(View.VISIBLE);
                    playerCastLayout.setVisibility(View.VISIBLE);
                    thumbnailImage.setVisibility(View.GONE);
                }
                break;
            case PAUSED:
                if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                    thumbnailImage.setVisibility(View.VISIBLE);
                    playLayout.setVisibility(View.VISIBLE);
                    playerCastLayout.setVisibility(View.GONE);
                } else if (isFullscreenCasting) {
                    playLayout.setVisibility(View.VISIBLE);
                    thumbnailImage.setVisibility(View.GONE);
                    playerCastLayout.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Turns renderer failures into readable text. A decoder initialization failure with no codec
     * info means no decoder was chosen: a decoder query error, a required secure decoder, or
     * simply no decoder for the MIME type. With codec info the named decoder failed to start.
     * Every other error gets the generic message, paired with 0.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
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
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    /**
     * Walks the source exception's cause chain, so a BehindLiveWindowException nested at any depth
     * is recognised; non-source errors return false at once.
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
     * Saves track parameters and position before releasing so the next initializePlayer resumes
     * where playback stopped, and nulls the player so it is rebuilt. The DRM instance is released
     * even when no player exists.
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

    /**
     * Acts only while playback is on Chromecast: ends the session and stops the receiver, then
     * drops the session and context references.
     */
    private void releaseCasting() {
        if (isGooglePlayServicesAvailable()
            && mPlaybackLocation == PlaybackLocation.REMOTE_CHOROMECAST) {
            mCastContext.getSessionManager().endCurrentSession(true);
            if (remoteMediaClient != null) {
                remoteMediaClient.stop();
            }

            mCastSession = null;
            mCastContext = null;
        }
    }

    /**
     * Used when remote playback reaches its end; unlike releaseCasting it checks the context for
     * null, detaches the progress listener and keeps the context.
     */
    private void closeCasting() {
        if (isGooglePlayServicesAvailable()
                && mPlaybackLocation == PlaybackLocation.REMOTE_CHOROMECAST) {
            if (mCastContext != null && mCastContext.getSessionManager() != null) {
                mCastContext.getSessionManager().endCurrentSession(true);
            }
            if (remoteMediaClient != null) {
                if (remoteProgressListener != null)
                    remoteMediaClient.removeProgressListener(remoteProgressListener);
                remoteMediaClient.stop();
            }
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Captures autoplay, window and position from the live player; negative positions are stored
     * as 0.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * INDEX_UNSET tells initializePlayer to skip the seek and let prepare reset to the default
     * position.
     */
    private void clearStartPosition() {
        startAutoPlay = false;
        startWindow = C.INDEX_UNSET;
        startPosition = -1L;
    }


    // Saved instance state keys.

    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";

    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    /**
     * Only built when the workout has a subtitle URL; initializePlayer then prepares this instead
     * of mediaSource.
     */
    private MergingMediaSource mediaSourceWithText;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Compared by reference in onTracksChanged so new track groups are handled once per array.
     */
    private TrackGroupArray lastSeenTrackGroupArray;

    /**
     * The resume point: whether to start playing, the window index and the position in ms.
     * startWindow of C.INDEX_UNSET means there is none.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;





    /**
     * Builds the player only when none exists. Returns early without a workout video, when
     * cleartext HTTP is not permitted for the URI, or when a storage permission request was
     * started. After construction, and also when the player already exists, it seeks to the resume
     * point and prepares. For example, window 0 at 42000 ms seeks there and prepares without
     * resetting, so playback continues at 42 s.
     */
    private void initializePlayer() {
        if (player == null) {
            Intent intent = getIntent();
            Uri uri;
            if (workout != null && !TextUtils.isEmpty(workout.getVideoUrl())) {
                String localVideo = DownloadVideoWorker.getLocalVideo(workout.getId());
                // A downloaded copy of the video is preferred over the remote URL.
                uri = Uri.parse(localVideo == null ? workout.getVideoUrl() : localVideo);
            } else {
                uri = null;
            }
            if (uri == null) {
                return;
            }
            if (!Util.checkCleartextTrafficPermitted(MediaItem.fromUri(uri))) {
                return;
            }
            if (Util.maybeRequestReadExternalStoragePermission(this, uri)) {
                return;
            }

            DefaultDrmSessionManager drmSessionManager = null;
            // Returns null both when the intent has no DRM extras and when DRM setup failed, in
            // which case it has already called finish.
            drmSessionManager = initDrmSessionManager(intent);
            ExoTrackSelection.Factory trackSelectionFactory = initTrackSelectionFactory(intent);
            DefaultRenderersFactory renderersFactory = getDefaultRenderersFactory();

            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Each new player starts from default track parameters, replacing any restored from
            // saved state or saved by releasePlayer.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            trackSelector.setParameters(trackSelectorParameters);
            lastSeenTrackGroupArray = null;

            player = new SimpleExoPlayer.Builder(BodyApplication.getInstance(), renderersFactory).setTrackSelector(trackSelector).build();

            // The listener drives thumbnail and overlay visibility, error recovery and finishing
            // on STATE_ENDED.
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            // With this set, the player view's retry control calls preparePlayback on this
            // activity.
            playerView.setPlaybackPreparer(this);

            mediaSource = buildMediaSource(uri);
            // Cast media info built from the same URI as local playback; the Cast session
            // callbacks load it on the receiver.
            mSelectedMedia = initMediaInfo(uri);

            if(isGooglePlayServicesAvailable()) {
                setupCastListener();
            }


            if (this.workout.getSubtitlesUrl() != null) {
                // English SubRip text format with no selection flags; merging it with the video
                // source exposes the subtitles as a text track.
                Format subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en");
                // C.TIME_UNSET leaves the subtitle duration unknown to the player.
                MediaSource textMediaSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(this.workout.getSubtitlesUrl()), subtitleFormat, C.TIME_UNSET);

                mediaSourceWithText = new MergingMediaSource(mediaSource, textMediaSource);
            } else {
                btnSubtitles.setVisibility(View.GONE);
            }

            // In portrait the video is scaled to fill its frame, cropping edges, instead of
            // letterboxing.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            }
            defaultTimeBar.setVisibility(View.INVISIBLE);
            subtitleView = findViewById(R.id.exo_subtitles);
        }
        // A resume point is applied before prepare, and prepare is then told not to reset the
        // position; without one prepare resets to the default position.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        if (this.workout.getSubtitlesUrl() != null) {
            player.prepare(mediaSourceWithText, !haveStartPosition, false);
        } else {
            player.prepare(mediaSource, !haveStartPosition, false);
        }
        // Inline playback always starts with subtitles hidden.
        setSelectedSubtitle(false);

    }

    /**
     * Creates the Cast session listener and registers it right away when a session manager exists.
     * Started and resumed sessions hand playback to the receiver; ended, failed-to-start and
     * failed-to-resume sessions hand it back. The intermediate callbacks do nothing.
     */
    private void setupCastListener() {
        mSessionManagerListener =
                new SessionManagerListener<CastSession>() {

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
                    public void onSessionStarting(CastSession session) {}

                    @Override
                    public void onSessionEnding(CastSession session) {}

                    @Override
                    public void onSessionResuming(CastSession session, String sessionId) {}

                    @Override
                    public void onSessionSuspended(CastSession session, int reason) {

                    }

                    // Acts only when media info was built. Pauses the local view, marks playback
                    // as PLAYING on Chromecast, copies the local position and duration, and loads
                    // the video on the receiver from that position with autoplay. Without a local
                    // player both values are zeroed and nothing is loaded.
                    private void onApplicationConnected(CastSession castSession) {
                        mCastSession = castSession;
                        if (mSelectedMedia != null) {
                            playerView.onPause();

                            mPlaybackState = PlaybackState.PLAYING;

                            updatePlaybackLocation(PlaybackLocation.REMOTE_CHOROMECAST);
                            if (player != null) {
                                mediaProgress = player.getCurrentPosition();
                                mediaDuration = player.getDuration();

                                loadRemoteMedia(mediaProgress, true);
                            } else {
                                mediaProgress = 0;
                                mediaDuration = 0;
                            }


                        }
                    }

                    private void onApplicationDisconnected() {
                        // Playback resumes locally only when more than 2 s remain. For example, at
                        // 300000 of 600000 ms local playback continues at 300000. At 599000 ms the
                        // state becomes IDLE instead and the play button shows; the location goes
                        // back to local, so a tap restarts from 0.
                        if (mediaProgress != 0 && mediaDuration != 0 && mediaDuration - mediaProgress > 2000) { // Casting stopped before the end: resume playback locally
                            if (player != null) {
                                // Seeking first and then toggling from PAUSED with a local
                                // location takes togglePlayback's resume branch, so local playback
                                // starts at the handed-back position.
                                player.seekTo(mediaProgress);
                                mPlaybackLocation = PlaybackLocation.LOCAL;
                                mPlaybackState = PlaybackState.PAUSED;
                                togglePlayback();
                            }
                        } else {
                            // When the location is still remote at this point, togglePlayback's
                            // IDLE branch skips the restart and only updatePlayButton(IDLE) runs;
                            // the location is made local afterwards.
                            mPlaybackState = PlaybackState.IDLE;
                            togglePlayback();
                            mPlaybackLocation = PlaybackLocation.LOCAL;
                        }
                    }
                };
        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Records the new location and updates the cover art. Local playback that is PLAYING or
     * BUFFERING clears it; any other local state shows the thumbnail with the play overlay; remote
     * playback loads the thumbnail and shows the cast overlay. Without a thumbnail URL the views
     * are left as they are.
     */
    private void updatePlaybackLocation(PlaybackLocation location) {
        mPlaybackLocation = location;
        if (location == PlaybackLocation.LOCAL) {
            if (mPlaybackState == PlaybackState.PLAYING
                    || mPlaybackState == PlaybackState.BUFFERING) {
                setCoverArtStatus(null, location);
            } else {
                if (workout != null && workout.getThumbnail() != null) {
                    setCoverArtStatus(workout.getThumbnail(), location);
                }
            }
        } else {
            if (workout != null && workout.getThumbnail() != null) {
                setCoverArtStatus(workout.getThumbnail(), location);
            }
        }
    }

    /**
     * The device is added on the calling thread, while btnBack.post runs the EventBus notification
     * on the UI thread.
     */
    @Override
    public void addedDevice(IUpnpDevice iUpnpDevice) {
        castingDevices.add(CastDeviceUIDto.from(iUpnpDevice));
        btnBack.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new NewCastingDeviceDiscoveredEvent());
            }
        });
    }

    /**
     * Removes the entry equal to the device's DTO; no event is posted, so an open selection dialog
     * is not notified.
     */
    @Override
    public void removedDevice(IUpnpDevice iUpnpDevice) {
        castingDevices.remove(CastDeviceUIDto.from(iUpnpDevice));
    }

    /**
     * Fired for renderer state changes and selected-renderer changes; both simply re-sync through
     * startControlPoint, which also refreshes the DLNA controls.
     */
    @Override
    public void update(Observable o, Object arg) {
        startControlPoint();
    }

    /**
     * Clears the sticky event of each given type from the default bus.
     */
    @Override
    protected void removeStickyEvents(Class<?>... classes) {
        EventBus eb = EventBus.getDefault();
        for (Class<?> eventType : classes) {
            eb.removeStickyEvent(eventType);
        }
    }

    /**
     * For local playback, buffering shows the thumbnail and readiness hides the thumbnail and play
     * overlay; reaching the end closes the screen with RESULT_OK.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                        thumbnailImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case Player.STATE_ENDED:
                    onVideoEnded();
                    break;
                case Player.STATE_READY:
                    if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                        thumbnailImage.setVisibility(View.GONE);
                        playLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }
        }


        @Override
        public void onPositionDiscontinuity(int reason) {
            if (player.getPlaybackError() != null) {
                // The user has performed a seek whilst in the error state. Update the
                // resume position so that if the user then retries, playback will
                // resume from the position to which they seeked.
                updateStartPosition();
            }
        }

        /**
         * A stream that fell behind its live window is restarted at the default position by
         * clearing the resume point and re-preparing; any other error stores the current position
         * so a retry resumes there.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            Log.e("OnPlayerError 0: ", e.getMessage());
            if (isBehindLiveWindow(e)) {
                clearStartPosition();
                initializePlayer();
                Log.e("OnPlayerError 1: ", e.getMessage());
            } else {
                updateStartPosition();
                Log.e("OnPlayerError 2: ", e.getMessage());
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Runs once per new track group array; the reference is stored so later callbacks with
            // the same array are skipped.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    private void onVideoEnded() {
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Splits seconds into hours, minutes and seconds for the DLNA seek command. For example 3725 s
     * gives 1 h, 2 min and 5 s, formatted as "01:02:05".
     */
    private static String getPosition(long totalSecs) {
        long hours = totalSecs / 3600;
        long minutes = (totalSecs % 3600) / 60;
        long seconds = totalSecs % 60;
        return formatTime(hours, minutes, seconds);

    }

    /**
     * Zero-pads each part below 10; larger hour values are printed in full, so 100 h gives "100".
     */
    private static String formatTime(long hours, long minutes, long seconds) {
        StringBuilder builder = new StringBuilder();
        builder.append((hours >= 10) ? ("" + hours) : ("0" + hours)).append(":");
        builder.append((minutes >= 10) ? ("" + minutes) : ("0" + minutes)).append(":");
        builder.append((seconds >= 10) ? ("" + seconds) : ("0" + seconds));
        return builder.toString();
    }

    /**
     * Loads the selected media on the Cast receiver from the given position. Returns without
     * action when Play services, a session or a media client is missing. It installs a seek bar
     * listener on a 0 to 1000 scale, attaches a progress listener polled every 1000 ms, sends the
     * load request, pauses local playback and shows the remote overlay as playing.
     */
    private void loadRemoteMedia(long position, boolean autoPlay) {
        if (!isGooglePlayServicesAvailable() ) {
            return;
        }
        if (mCastSession == null) {
            return;
        }
        if (remoteMediaClient != null && remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        castSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (remoteMediaClient != null) {

                    // The int progress is widened to long before the multiply, so large durations
                    // do not overflow. For example 250 on a 600000 ms video seeks to 250 × 600000
                    // / 1000 = 150000 ms.
                    long seekPosition = (seekBar.getProgress() * mediaDuration / 1000);
                    MediaSeekOptions seekOptions =
                            new MediaSeekOptions.Builder().setPosition(seekPosition).build();
                    remoteMediaClient.seek(seekOptions);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        RemoteMediaClient.ProgressListener progressListener = (progress, duration) -> {
            mediaProgress = progress;
            mediaDuration = duration;
            // Keeps the local player aligned with the receiver, so a later handover back to local
            // playback starts near the same point.
            if (player != null && duration != 0) {
                player.seekTo(progress);
            }

            // With less than 1000 ms left, for example 599500 of 600000 ms, the local player jumps
            // to its end and casting is closed instead of updating the seek bar.
            if (mediaProgress > 0 && mediaDuration > 0 && mediaDuration - mediaProgress < 1000) {
                if (player != null) {
                    player.seekTo(player.getDuration());
                }

                closeCasting();

                return;
            }

            castSeekBar.setMax(1000);
            // Scales position into the 0 to 1000 range, for example 150000 of 600000 ms gives 250;
            // a zero duration gives 0 instead of dividing by zero.
            int seekBarProgress = (int) ((mediaDuration != 0 ? (mediaProgress * 1000) / mediaDuration : 0));
            castSeekBar.setProgress(seekBarProgress);

        };

        remoteProgressListener = progressListener;
        remoteMediaClient.addProgressListener(progressListener, 1000);

        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mSelectedMedia)
                .setAutoplay(autoPlay)
                .setCurrentTime(position)
                .build());

        if (player != null) {
            player.setPlayWhenReady(false);
        }

        updatePlayButton(PlaybackState.PLAYING);

    }

    /**
     * A non-empty URL loads the thumbnail; local playback then shows it with the play overlay,
     * while remote playback hides it and shows the cast overlay. A null or empty URL hides the
     * thumbnail, the play overlay and the cast overlay.
     */
    private void setCoverArtStatus(String url, PlaybackLocation location) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(thumbnailImage);

            if (location == PlaybackLocation.LOCAL) {
                thumbnailImage.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.VISIBLE);
                if (playerCastLayout != null) {
                    playerCastLayout.setVisibility(View.GONE);
                }
            } else {
                thumbnailImage.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                if (playerCastLayout != null) {
                    playerCastLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            thumbnailImage.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            if (playerCastLayout != null) {
                playerCastLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns true only on SUCCESS. For any other code the user can resolve, the Play services
     * error dialog is shown, so each call from lifecycle methods, clicks or dispatchKeyEvent can
     * show it again.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int code = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(code)) {
                googleApiAvailability.getErrorDialog(this, code, 2404).show();
            }
            return false;
        }

        return true;
    }

    private MediaInfo mSelectedMedia;

    /**
     * The content id is the same URI string used for local playback, sent as a buffered stream
     * with a generic video content type and empty movie metadata.
     */
    private MediaInfo initMediaInfo(Uri uri) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        return new MediaInfo.Builder(uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/x-unknown")
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * Adds the current Chromecast routes to castingDevices, then opens the selection dialog on the
     * combined set of DLNA and Chromecast devices.
     */
    @OnClick(R.id.castMediaRouteButton)
    public void onCastV2Click() {
        Analytics.logEvent(Analytics.Event.casting_v2_clicked);
        discoverChromecastDevices();
        CastSelectionDialog dialog = new CastSelectionDialog(this, castingDevices);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    /**
     * Keeps only routes whose extras contain a CastDevice, adding one DTO per route and posting a
     * discovery event for each.
     */
    private void discoverChromecastDevices() {
        MediaRouter mediaRouter = MediaRouter.getInstance(this);
        List<MediaRouter.RouteInfo> routes = mediaRouter.getRoutes();
        List<CastDevice> chromecastDevices = new ArrayList<>();
        for (MediaRouter.RouteInfo route: routes) {
            CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());

            if (castDevice != null) {
                castingDevices.add(CastDeviceUIDto.from(castDevice, route));
                chromecastDevices.add(castDevice);
                EventBus.getDefault().post(new NewCastingDeviceDiscoveredEvent());
            }

        }
    }

    /**
     * Makes the chosen device the selected renderer, syncs renderer state and command, then starts
     * the workout video on it. The local variable shadows the device field.
     */
    @Subscribe
    public void onDLNACastingStarted(CastStartedDLNAEvent event) {
        IUpnpDevice device = event.getUpnpDevice();
        BodyApplication.getInstance().getUpnpServiceController().setSelectedRenderer(device, true);
        startControlPoint();
        launchURIRenderer(workout);
    }

    /**
     * Selecting the MediaRouter route leads the Cast framework to start a session, which reaches
     * mSessionManagerListener and then onApplicationConnected.
     */
    @Subscribe
    public void onGoogleCastingStarted(CastStartedChromecastEvent event) {
        event.getCastDevice().getRouteInfo().select();
    }

    /**
     * Creates its own renderer state and command and launches the workout's stream URL with its
     * title, not the downloaded copy. The local view is paused and playback is marked PLAYING at
     * the DLNA location.
     */
    private void launchURIRenderer(ContentWorkout workout) {
        ARendererState rendererState = BodyApplication.getInstance().getFactory().createRendererState();
        RendererCommand rendererCommand = (RendererCommand) BodyApplication.getInstance().getFactory().createRendererCommand(rendererState);
        rendererCommand.launchItem(workout.getVideoUrl(), workout.getTitle());
        playerView.onPause();
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.REMOTE_DLNA);
    }

    /**
     * Syncs the DLNA fields with the controller's selected renderer. With none selected it clears
     * device and returns. Otherwise, on the UI thread, it rebuilds state and command whenever any
     * field is missing or the renderer changed, then refreshes the controls.
     */
    public void startControlPoint() {
        final IUpnpDevice newRenderer = BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer();
        if (newRenderer == null) {
            if (device != null) {
                Log.i(TAG, "Current renderer have been removed");
                device = null;
            }
            return;
        }
        runOnUiThread(() -> {

            if (device == null || rendererState == null || rendererCommand == null
                    || !device.equals(BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer())) {
                device = BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer();

                Log.i(TAG, "Renderer changed !!! " + BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer().getDisplayString());

                // Inside this lambda this is the activity, so the old state stops notifying this
                // activity and the new state is observed by it.
                if (rendererCommand != null) {
                    rendererCommand.pause();
                }
                if (rendererState != null) {
                    rendererState.deleteObserver(this);
                }

                rendererState = BodyApplication.getInstance().getFactory().createRendererState();
                rendererCommand = BodyApplication.getInstance().getFactory().createRendererCommand(rendererState);

                // If either object could not be created, whatever was created is paused and
                // detached, and the controls are not refreshed.
                if (rendererState == null || rendererCommand == null) {
                    Log.e(TAG, "Fail to create renderer command and/or state");
                    if (rendererCommand != null) {
                        rendererCommand.pause();
                    }
                    if (rendererState != null) {
                        rendererState.deleteObserver(this);
                    }
                    return;
                }

                rendererCommand.resume();

                rendererState.addObserver(this);

                // The renderer is resumed, observed and asked for a full status update, which
                // arrives later through update.
                rendererCommand.updateFull();

            }
            updateRenderer();
        });

    }

    /**
     * Runs on the UI thread: show() switches to the DLNA location and installs its seek listener,
     * then the seek bar is set to duration and elapsed whole seconds, and PLAY or PAUSE is copied
     * into mPlaybackState and the overlays. Other renderer states leave the playback state
     * unchanged; exceptions are caught and printed.
     */
    public void updateRenderer() {
        Log.v(TAG, "updateRenderer");

        if (rendererState == null) {
            return;
        }

        runOnUiThread(() -> {
                try {
                    show();
                    castSeekBar.setMax((int) rendererState.getDurationSeconds());
                    castSeekBar.setProgress((int) rendererState.getElapsedSeconds());

                    if (rendererState.getState() == IRendererState.State.PLAY) {
                        mPlaybackState = PlaybackState.PLAYING;
                        updatePlayButton(mPlaybackState);
                    } else if (rendererState.getState() == IRendererState.State.PAUSE) {
                        mPlaybackState = PlaybackState.PAUSED;
                        updatePlayButton(mPlaybackState);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

        });
    }

    /**
     * Switches the location to DLNA and installs a seek listener working in whole seconds. On
     * release the seconds are formatted by getPosition and sent as a seek, for example 125 becomes
     * "00:02:05". Seeks are ignored while any DLNA field is null.
     */
    public void show() {

            updatePlaybackLocation(PlaybackLocation.REMOTE_DLNA);


        castSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (device == null || rendererState == null || rendererCommand == null) {
                    return;
                }
                int progressTime = seekBar.getProgress();
                rendererCommand.commandSeek(getPosition(progressTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * Connection change events are received on the main thread and ignored on this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionChangeEvent event) {

    }

    /**
     * Created in onCreate and used for both the video source and the subtitle source.
     */
    private DataSource.Factory dataSourceFactory;
    private SubtitleView subtitleView;

    /**
     * Builds a DRM session manager only when the intent names a scheme, preferring drm_scheme over
     * drm_scheme_uuid. An unknown or unsupported scheme finishes the activity and returns null;
     * without DRM extras it also returns null.
     */
    private DefaultDrmSessionManager initDrmSessionManager(Intent intent) {
        // Build the DRM manager, indicated by non-null returned value.
        DefaultDrmSessionManager sessionManager = null;
        if (intent.hasExtra("drm_scheme") || intent.hasExtra("drm_scheme_uuid")) {
            String drmLicenseUrl = intent.getStringExtra("drm_license_url");
            String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
            boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);

            UUID drmSchemeUuid;
            try {
                drmSchemeUuid = Util.getDrmUuid(
                        intent.getStringExtra(intent.hasExtra("drm_scheme") ? "drm_scheme" : "drm_scheme_uuid"));
                if (drmSchemeUuid != null) {
                    sessionManager = buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray, multiSession);
                }
            } catch (UnsupportedDrmException e) {
                sessionManager = null;
            }

            if (sessionManager == null) {
                finish();
                return null;
            }
        }
        return sessionManager;
    }

    /**
     * Key request properties arrive as flat name and value pairs, for example ["A","1","B","2"]
     * sets A to 1 and B to 2; stopping at length minus one skips an unpaired trailing name. The
     * previous MediaDrm is released before the new one is created, and an unsupported scheme
     * surfaces as UnsupportedDrmException from newInstance.
     */
    private DefaultDrmSessionManager buildDrmSessionManagerV18(UUID uuid,
                                                                                     String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {

        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        return new DefaultDrmSessionManager(uuid, mediaDrm, drmCallback, null, multiSession);
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * The stream type is inferred from the URI, for example a .m3u8 path gives HLS; anything not
     * recognised as a streaming format plays as a progressive file. DASH and SmoothStreaming URIs
     * throw IllegalStateException, which propagates out of initializePlayer.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri, null);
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
     * DefaultDataSourceFactory reads file, asset and content URIs itself and sends http and https
     * through the HTTP factory, so downloaded copies and streamed URLs share one factory.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
         return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Extension renderers are turned off, so decoding uses only the platform MediaCodec renderers.
     */
    private DefaultRenderersFactory getDefaultRenderersFactory() {
        return new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    /**
     * The abr_algorithm extra selects the track selection factory: absent or "default" gives
     * adaptive selection, "random" gives random selection, and any other value finishes the
     * activity and returns null.
     */
    private ExoTrackSelection.Factory initTrackSelectionFactory(Intent intent) {
        ExoTrackSelection.Factory trackSelectionFactory;
        String abrAlgorithm = intent.getStringExtra("abr_algorithm");
        if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
            trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        } else if ("random".equals(abrAlgorithm)) {
            trackSelectionFactory = new RandomTrackSelection.Factory();
        } else {
            finish();
            return null;
        }
        return trackSelectionFactory;
    }


}
