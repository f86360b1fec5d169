/*
 * Builds the home screen: a greeting phrase chosen by day of month, today's date, a featured
 * program or challenge card, a horizontal list of workouts with favourite toggles, an optional
 * note bubble, and a muted preview video of today's workout. onViewCreated fills the static views
 * and picks the workout. onStart restores the saved playback position and calls initializePlayer,
 * which builds one ExoPlayer and, once it reports ready, schedules a stop and re-prepare 90
 * seconds later. onStop cancels that schedule and releases the player. Playback state (track
 * selector parameters, window, position) lives in a Bundle that is written on pause, view
 * destruction and instance save, and read back on view creation and start. A copy is also handed
 * to MainActivity. The inner VideoViewHolder and VideoAdapter bind each workout to a list item,
 * open its details on tap and toggle it in favourites.
 */
package com.rallevan.body.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.api.Retrofit;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.events.ShowAllWorkoutsEvent;
import com.rallevan.body.events.ShowCalendarEvent;
import com.rallevan.body.model.AppConfiguration;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model.User;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.worker.DownloadVideoWorker;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class HomeFragment extends BaseFragment {
    /**
     * Pixel size read once through the application instance when the class loads; the featured
     * card and today's workout thumbnail use it as their rounded-corner radius.
     */
    public static final int CORNERS_RADIUS = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
    public static final int HOME_CORNERS_RADIUS = BodyApplication.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.home_image_corner_radius);

    @BindView(R.id.activity_player_player_view) PlayerView playerView;
    @BindView(R.id.mediaRouteButton) MediaRouteButton mediaRouteButton;
    @BindView(R.id.exo_play) ImageView btnPlay;
    @BindView(R.id.exo_pause) ImageView btnPause;
    @BindView(R.id.exo_progress) DefaultTimeBar defaultTimeBar;
    @BindView(R.id.btn_back) View backView;
    @BindView(R.id.btn_full_screen) ImageView btnFullScreen;
    @BindView(R.id.bottom_shadow) View bottomShadow;
    @BindView(R.id.top_shadow) ImageView topShadow;
    @BindView(R.id.new_challenge_name) AppCompatTextView newChallengeName;
    @BindView(R.id.new_challenge_subtitle) AppCompatTextView newChallengeSubtitle;
    @BindView(R.id.new_challenge_container) View challengeContainer;
    @BindView(R.id.day_of_month) TextView dayOfMonth;
    @BindView(R.id.month_name) TextView monthName;
    @BindView(R.id.latest_videos_recycler) RecyclerView latestVideosRecycler;
    @BindView(R.id.todays_workout_button) View todaysWorkoutButton;
    @BindView(R.id.new_challenge_image) ImageView newChallengeImage;
    @BindView(R.id.challenge_arrow) ImageView challengeArrow;
    @BindView(R.id.random_phrase) TextView randomPhrase;
    @BindView(R.id.featured_challenge) TextView featuredChallengeTitle;
    @BindView(R.id.view_all_button) TextView viewAllButton;
    @BindView(R.id.btn_subtitles) ImageView btnSubtitles;
    @BindView(R.id.cassey_bubble_container) View casseyBubbleContainer;
    @BindView(R.id.casseys_text) TextView casseysText;
    @BindView(R.id.thumbnail) ImageView thumbnailImage;
    @BindView(R.id.workout_title) TextView workoutTitle;

    /**
     * Latest captured playback state. It stays null until a save or a restore fills it; once set,
     * onCreateView and onStart prefer it over the framework bundle and the activity's copy.
     */
    private Bundle savedState = null;

    private SimpleExoPlayer player;
    /**
     * Runs the delayed 90-second restart; onStop removes every pending callback on it, so a
     * restart cannot fire while the fragment is stopped.
     */
    private final Handler restartHandler = new Handler();
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private CastPlayer castPlayer;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean startAutoPlay;
    /**
     * C.INDEX_UNSET here means no saved position (see clearStartPosition); any other value makes
     * initializePlayer seek to startWindow/startPosition before preparing.
     */
    private int startWindow;
    private long startPosition;
    /**
     * Set only when the chosen workout has a video URL, and otherwise left as it was, so
     * initializePlayer does nothing while it is still null.
     */
    private Uri uris;
    private MergingMediaSource mediaSourceWithText;
    private SingleSampleMediaSource subtitleSource;
    /**
     * Flipped by sub(); it decides whether the next tap turns subtitles on or off.
     */
    boolean isSubtitlesOn;
    private final String userAgent = Util.getUserAgent(BodyApplication.getInstance(), "com.rallevan.body");

    private LinearLayoutManager layoutManager;
    private VideoAdapter videoAdapter;
    private ContentWorkout workout;


    /**
     * Only posts a ShowAllWorkoutsEvent on the EventBus; the fragment itself does not navigate.
     */
    @OnClick(R.id.view_all_button) void viewAll() {
        EventBus.getDefault().post(new ShowAllWorkoutsEvent(true));
    }


    /**
     * DefaultDataSourceFactory passes http(s) URIs to the HTTP factory and reads file, asset and
     * content URIs itself, so a downloaded video path and a remote URL play through the same
     * factory.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(getContext(), buildHttpDataSourceFactory());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before onStart calls initializePlayer, because buildMediaSource and the
        // subtitle source both read dataSourceFactory.
        dataSourceFactory = buildDataSourceFactory();

        // Picks the workout whose video initializePlayer will play, and sets its title and
        // thumbnail.
        initNewWorkout();

        String[] phrasesArray = getResources().getStringArray(R.array.phrases_array);
        User user = BodyApplication.getInstance().getModel2().getUser();
        // The leading space lets the format string read naturally with or without a name; with no
        // user, or an empty first name, the argument is an empty string.
        String userName = user != null && !TextUtils.isEmpty(user.getFirstName()) ? " " + user.getFirstName() : "";
        // Day of month minus one, clamped to the array bounds. Example: on the 31st with 20
        // phrases, 30 is clamped to 19; on the 5th it picks index 4.
        int phraseNum = Math.max(0, Math.min(phrasesArray.length - 1, LocalDate.now().getDayOfMonth() - 1));
        randomPhrase.setText(getString(R.string.home_screen_title, userName, phrasesArray[phraseNum]));

        dayOfMonth.setText(String.valueOf(DateTime.now().getDayOfMonth()));
        // Locale.US makes the month name English whatever the device locale is.
        monthName.setText(DateTime.now().toString("MMMM", Locale.US));

        initNewChallenge();

        // The adapter swaps a null workout list for an empty one, so the recycler still gets an
        // adapter.
        videoAdapter = new VideoAdapter(BodyApplication.getInstance().getContent().getWorkouts());
        latestVideosRecycler.setAdapter(videoAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        latestVideosRecycler.setLayoutManager(layoutManager);

        // Hides the controls, shadows and cast button so the preview shows only the video or its
        // thumbnail.
        defaultTimeBar.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
        btnFullScreen.setVisibility(View.GONE);
        btnPlay.setVisibility(View.GONE);
        btnPause.setVisibility(View.GONE);
        mediaRouteButton.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.GONE);
        topShadow.setVisibility(View.GONE);

        initCasseysBubble();
    }

    private void initCasseysBubble() {
        // The bubble is shown only when the configuration flag is exactly 1; any other value hides
        // it.
        casseyBubbleContainer.setVisibility(BodyApplication.getInstance().getAppConfiguration().getIsCasseysNoteAvailable() == 1
                ? View.VISIBLE : View.GONE);
        casseysText.setText(BodyApplication.getInstance().getAppConfiguration().getCasseysNoteText());
    }

    @OnClick(R.id.cassey_bubble_container) public void onBubbleClick() {
        AppConfiguration.HOME_SCREEN_LINK link = BodyApplication.getInstance().getAppConfiguration().getCasseysNoteLink();
        // With no link configured the tap does nothing; any enum value not listed in the switch
        // also does nothing.
        if (link == null) return;

        switch (link) {
            case VIDEOS:
                // The cast needs the host activity to be a MainActivity; the null check skips taps
                // that arrive after detaching.
                if (getActivity() != null) ((MainActivity)getActivity()).goToVideos();
                break;
            case PROGRAMS:
                if (getActivity() != null) ((MainActivity)getActivity()).goToPrograms();
                break;
            case CHALLENGES:
                if (getActivity() != null) ((MainActivity)getActivity()).goToChallenges();
                break;
            case PROFILE:
                if (getActivity() != null) ((MainActivity)getActivity()).goToProfile();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause-time state lands in both places, so onStart can restore it from this field or,
        // if the fragment is recreated, from MainActivity.
        savedState = saveState(); //uloz do fieldu
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setVideoState(savedState);  // uloz do activity
        }
    }

    /**
     * Chooses what the featured card shows, in order: the first featured program, else the first
     * featured challenge, else a random program, else a random challenge. Example: programs [A, B
     * featured] with challenges [C featured] shows B; programs empty with challenges [C, D], none
     * featured, shows C or D at random.
     */
    private void initNewChallenge() {
        List<ContentChallenge> challengeList = BodyApplication.getInstance().getContent().getChallenges();
        List<ContentProgram> programList = BodyApplication.getInstance().getContent().getPrograms();

        // If only one list is null, the null checks below skip it and the other list is still
        // used.
        if (programList == null && challengeList == null) return;

        if (programList != null) {
            for (ContentProgram program : programList) {
                if (program.isFeatured()) {
                    featuredChallengeTitle.setText(getString(R.string.featured_program));
                    Picasso.get().load(program.getThumbnail())
                            .transform(new RoundedCornersTransform(CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                            .centerCrop()
                            .into(newChallengeImage);
                    newChallengeName.setText(program.getTitle());
                    newChallengeSubtitle.setText(program.getSubTitle());
                    // The listener captures this program and opens ProgramDetailsFragment with it
                    // under "ARGS_PROGRAM", then logs the title.
                    challengeContainer.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARGS_PROGRAM", program);
                        ProgramDetailsFragment programDetailFragment = new ProgramDetailsFragment();
                        programDetailFragment.setArguments(bundle);

                        // requireActivity throws IllegalStateException if no activity is attached
                        // when the card is tapped.
                        replaceFragmentWithBackStack(requireActivity(), programDetailFragment, R.id.main_activity_fragment_container);
                        Analytics.logEvent(Analytics.Event.home_screen_featured_clicked, program.getTitle());
                    });
                    // Returning here stops at the first featured program, so featured challenges
                    // are never looked at.
                    return;
                }
            }
        }

        if (challengeList != null) {
            for (ContentChallenge challenge : challengeList) {
                if (challenge.isFeatured()) {
                    featuredChallengeTitle.setText(getString(R.string.featured_challenge));
                    Picasso.get().load(challenge.getThumbnail())
                            .transform(new RoundedCornersTransform(CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                            .centerCrop()
                            .into(newChallengeImage);
                    newChallengeName.setText(challenge.getTitle());
                    newChallengeSubtitle.setText(challenge.getSubTitle());
                    challengeContainer.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        // ChallengeDetailsFragment receives the challenge under "ARGS_CHALLENGE".
                        bundle.putSerializable("ARGS_CHALLENGE", challenge);
                        ChallengeDetailsFragment challengesDetailFragment = new ChallengeDetailsFragment();
                        challengesDetailFragment.setArguments(bundle);

                        if (getActivity() != null) {
                            replaceFragmentWithBackStack(getActivity(), challengesDetailFragment, R.id.main_activity_fragment_container);
                        }

                        Analytics.logEvent(Analytics.Event.home_screen_featured_clicked, challenge.getTitle());
                    });
                    return;
                }
            }
        }

        if (programList != null && !programList.isEmpty()) {
            // nextInt(size) yields 0 to size-1; the isEmpty check matters because nextInt(0)
            // throws. A new Random each time means the card can change whenever the view is
            // recreated.
            ContentProgram program = programList.get(new Random().nextInt(programList.size()));
            featuredChallengeTitle.setText(getString(R.string.featured_program));
            Picasso.get().load(program.getThumbnail())
                    .transform(new RoundedCornersTransform(CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                    .centerCrop()
                    .into(newChallengeImage);
            newChallengeName.setText(program.getTitle());
            newChallengeSubtitle.setText(program.getSubTitle());
            challengeContainer.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARGS_PROGRAM", program);
                ProgramDetailsFragment programDetailFragment = new ProgramDetailsFragment();
                programDetailFragment.setArguments(bundle);

                replaceFragmentWithBackStack(requireActivity(), programDetailFragment, R.id.main_activity_fragment_container);

                Analytics.logEvent(Analytics.Event.home_screen_featured_clicked, program.getTitle());
            });
        } else if (challengeList != null && !challengeList.isEmpty()) {
            // Reached only when there are no programs, whether the list is null or empty.
            ContentChallenge challenge = challengeList.get(new Random().nextInt(challengeList.size()));
            featuredChallengeTitle.setText(getString(R.string.featured_challenge));
            Picasso.get().load(challenge.getThumbnail())
                    .transform(new RoundedCornersTransform(CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                    .centerCrop()
                    .into(newChallengeImage);
            newChallengeName.setText(challenge.getTitle());
            newChallengeSubtitle.setText(challenge.getSubTitle());
            challengeContainer.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARGS_CHALLENGE", challenge);
                ChallengeDetailsFragment challengesDetailFragment = new ChallengeDetailsFragment();
                challengesDetailFragment.setArguments(bundle);

                if (getActivity() != null) {
                    replaceFragmentWithBackStack(getActivity(), challengesDetailFragment, R.id.main_activity_fragment_container);
                }

                Analytics.logEvent(Analytics.Event.home_screen_featured_clicked, challenge.getTitle());
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoAdapter != null) {
            // Rebinds every item, so the like icons re-read favourites, which setData queries from
            // UserData2 at bind time.
            videoAdapter.notifyDataSetChanged();
        }

    }

    private void initNewWorkout(){
        // Today's program workouts take priority over calendar workouts; from either list only the
        // first entry is used.
        List<ContentWorkout> todaysCalendarWorkouts = BodyApplication.getInstance().getContent().getTodayCalendarWorkouts();
        List<ContentWorkout> todaysProgramWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getTodayProgramWorkouts();

        if (todaysProgramWorkouts != null && !todaysProgramWorkouts.isEmpty()) {
            workout = todaysProgramWorkouts.get(0);
        } else if (todaysCalendarWorkouts != null && !todaysCalendarWorkouts.isEmpty()) {
            workout = todaysCalendarWorkouts.get(0);
        } else {
            // A null workout leaves the title, thumbnail and button listener untouched, and
            // initializePlayer will not set uris from it.
            workout = null;
        }

        // The thumbnail stays visible until the player's listener sees STATE_READY.
        thumbnailImage.setVisibility(View.VISIBLE);

        if (workout != null){
            workoutTitle.setText(workout.getTitle());
            // An empty thumbnail URL skips loading and keeps whatever image the layout already
            // shows.
            if (!TextUtils.isEmpty(workout.getThumbnail())) {

                Picasso.get().load(workout.getThumbnail())
                        .transform(new RoundedCornersTransform(CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.home_main_image_width, R.dimen.home_image_height)
                        .centerCrop()
                        .into(thumbnailImage);

            }

            todaysWorkoutButton.setOnClickListener(v -> {
                // Tapping today's workout posts ShowCalendarEvent rather than opening the workout
                // itself.
                EventBus.getDefault().post(new ShowCalendarEvent());

            });
        }


    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        // The framework bundle is used only when the field is empty, so state already kept by this
        // instance is not replaced. It is read from "STAV", the key onSaveInstanceState nests it
        // under.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("STAV");
        }


        if (savedState != null) {
            trackSelectorParameters = savedState.getParcelable("track_selector_parameters");
            startWindow = savedState.getInt("window");
            startPosition = savedState.getLong("position");
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            // With nothing saved, the parameters are defaults and the position is cleared, so
            // playback starts from the beginning.
            clearStartPosition();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initializePlayer() {
        // The delayed restart runnable also calls this method, so it returns early once the
        // fragment has no context or activity or is detached or being removed.
        if (isDetached() || isRemoving() || getContext() == null || getActivity() == null) return;

        if (workout != null && !TextUtils.isEmpty(workout.getVideoUrl())) {
            // A downloaded copy of the video is used when DownloadVideoWorker reports one;
            // otherwise the remote URL is used.
            String localVideo = DownloadVideoWorker.getLocalVideo(workout.getId());
            uris = Uri.parse(localVideo != null ? localVideo : workout.getVideoUrl());
        }

        if (uris == null) return;

        // Recorded before the player is created, so the restart listener below is added only once
        // per player instance. A restart reuses the same player and skips this block.
        boolean newPlayer = player == null;
        if (player == null) {
            RenderersFactory renderersFactory = new DefaultRenderersFactory(BodyApplication.getInstance(),
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Restored bundles can lack the parameters, so a null value falls back to defaults.
            if (trackSelectorParameters == null) trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            trackSelector.setParameters(trackSelectorParameters);
            player = new SimpleExoPlayer.Builder(getContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
            mediaSource = buildMediaSource(uris);

            // Subtitle track format: SubRip text, no id, no selection flags, language "en".
            Format textfo = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en");

            SingleSampleMediaSource textMediaSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(Retrofit.BUNNY_URL + "subtitles/10%20Min%20Ab%20Sculpting%20Workout%20to%20Blast%20Belly%20Fat.srt"),
                    textfo, C.TIME_UNSET);


            //Merged media source
            mediaSourceWithText = new MergingMediaSource(mediaSource, textMediaSource);


            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
            // The preview autoplays with volume 0.
            player.setVolume(0);

            player.addListener(new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Shows the thumbnail while buffering or idle and hides it once ready, so the
                    // image covers the view until frames can play.
                    if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_IDLE) {
                        thumbnailImage.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        thumbnailImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        // In portrait the video is zoomed and cropped to fill the view; in landscape the player
        // keeps its default scaling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }

        boolean haveStartPosition = startWindow != C.INDEX_UNSET;

        if (haveStartPosition) {
            // The seek must come before prepare, and prepare's resetPosition is
            // !haveStartPosition, so a restored position is kept. Example: window 0 at 42000 ms
            // seeks there and prepares with resetPosition false, resuming at 42 s; with no saved
            // position it prepares from the start.
            player.seekTo(startWindow, startPosition);
        }
        // Runs on every call, including after the restart's stop(true), and prepares the plain
        // video source.
        player.prepare(mediaSource, !haveStartPosition, false);

        // Once ready, stop after 90 seconds and start the player again (one listener per player)
        if (newPlayer) player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_READY) {

                    // restartHandler runs on the main thread, which delivers player events; onStop
                    // clears it, so no restart builds a player while the fragment is stopped.
                    restartHandler.postDelayed(new Runnable() {
                        @Override public void run() {

                            if (player != null) {
                                // stop(true) resets the player and drops its media. The player
                                // field is still non-null afterwards, so initializePlayer
                                // re-prepares this same instance instead of building a new one.
                                player.stop(true);
                            }

                            // Attachment is checked again because up to 90 seconds may have passed
                            // since the runnable was posted.
                            if (getContext() != null && !isDetached() && !isRemoving()) {
                                initializePlayer();
                            }

                        }
                    }, 90000);

                }
            }
        });
    }

    @OnClick(R.id.btn_subtitles) void sub() {

        // The icon and flag always change together; setSelectedSubtitle does the actual
        // re-prepare.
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

    /**
     * Needs player, mediaSource and uris to be set, since it calls prepare directly. Either branch
     * re-prepares at the current position and leaves playback paused.
     */
    public void setSelectedSubtitle(boolean sub) {


        if (sub) {

            Uri subtitleLink = Uri.parse(Retrofit.BUNNY_URL + "subtitles/10%20Min%20Ab%20Sculpting%20Workout%20to%20Blast%20Belly%20Fat.srt");

            Format textfo = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en");
            // Uses its own data source factory, with a user agent based on the class name and a
            // fresh bandwidth meter, rather than dataSourceFactory.
            DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(),
                    Util.getUserAgent(getContext(), HomeFragment.class.getSimpleName()), new DefaultBandwidthMeter());

            SingleSampleMediaSource textMediaSource = subtitleSource = new SingleSampleMediaSource.Factory(defaultDataSourceFactory).
                    createMediaSource(subtitleLink, textfo, C.TIME_UNSET);

            // Merges the current video source with the SubRip sample source, so the subtitle track
            // plays alongside the video.
            MergingMediaSource mergingMediaSource = new MergingMediaSource(mediaSource, textMediaSource);
            // resetPosition and resetState are false, so the current position and state carry over
            // into the new source.
            player.prepare(mergingMediaSource, false, false);

            //For video to not auto play
            pausePlayer();

        } else {

            // Rebuilds the plain video source from uris and stores it back in mediaSource, so
            // later calls and restarts use the source without subtitles.
            mediaSource = buildMediaSource(uris);
            player.prepare(mediaSource, false, false);

            //For video to not auto play
            pausePlayer();

        }
    }


    private void pausePlayer() {
        // Null-safe, so it is harmless after the player has been released.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    //media se vytvori
    private MediaSource buildMediaSource(Uri uri) {
        // The type is inferred from the URI path: a path ending in ".m3u8" gives an HLS source,
        // and plain files such as ".mp4" or a local path give a progressive source. DASH or
        // SmoothStreaming URIs reach the default branch and throw IllegalStateException.
        int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(uri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Parameters and position are read from the live player, so they must be captured
            // before release; afterwards the getters have nothing to read.
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            // Nulling player, mediaSource and trackSelector makes the next initializePlayer build
            // everything again; uris is kept.
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startWindow = player.getCurrentWindowIndex();
            // Clamped at 0 so a later seek never receives a negative position.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }


    @Override public void onStart() {
        super.onStart();

        // When the fragment has no state of its own, it falls back to the copy onPause handed to
        // MainActivity.
        if (savedState == null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                savedState = mainActivity.getVideoState(); //uloz to sa stav zobrazenia z fragmentu
            }
        }

        if (savedState != null) {
            trackSelectorParameters = savedState.getParcelable("track_selector_parameters");
            startWindow = savedState.getInt("window");
            startPosition = savedState.getLong("position");
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }

        // Runs after the start fields are set, so the new player seeks to the restored position.
        initializePlayer();
    }


    @Override public void onStop() {
        super.onStop();
        // Pending restarts are removed before release, so no runnable can re-prepare the player
        // after onStop.
        restartHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads keys from the top level of savedInstanceState; onStart runs later and sets these
        // fields again before initializePlayer reads them.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
            startWindow = savedInstanceState.getInt("window");
            startPosition = savedInstanceState.getLong("position");
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }
    }


    private void clearStartPosition() {
        // INDEX_UNSET is the marker initializePlayer tests; the -1 position is never used while
        // the window is unset.
        startWindow = C.INDEX_UNSET;
        startPosition = -1L;
    }


    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // The state is nested under "STAV", which onCreateView reads back; an already captured
        // savedState is reused instead of capturing again.
        outState.putBundle("STAV", savedState == null ? saveState() : savedState);
        super.onSaveInstanceState(outState);
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // Keeping the state in the field lets a new view in this same fragment instance resume,
        // because onCreateView then prefers it.
        savedState = saveState();
    }


    private Bundle saveState() {
        Bundle outState = new Bundle();
        // With a live player these refresh the fields from it; after release they change nothing,
        // so the last stored values are saved.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
        outState.putBoolean("auto_play", startAutoPlay);
        outState.putInt("window", startWindow);
        outState.putLong("position", startPosition);
        return outState;
    }

    /**
     * One workout tile: a tap on the item opens WorkoutDetailsActivity, and a tap on the like icon
     * toggles the favourite through the binding class's debounced listener.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.video_thumbnail) ImageView thumbnail;
        @BindView(R.id.video_name) TextView name;
        @BindView(R.id.workout_like) ImageView workoutLike;
        @BindView(R.id.workout_new_badge) TextView newBadge;
        private ContentWorkout video;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The item-wide listener is set before binding; the like icon has its own listener, so
            // taps on it go to likeClick and not to onClick.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ContentWorkout video) {
            this.video = video;
            name.setText(video.getTitle());
            // Read from resources on each bind; it is the same dimension CORNERS_RADIUS holds.
            int corner = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);

            if (!TextUtils.isEmpty(video.getThumbnail())) {

                Picasso.get().load(video.getThumbnail())
                        .transform(new RoundedCornersTransform(corner, 0))
                        .resizeDimen(R.dimen.home_grid_image_width, R.dimen.home_grid_image_height)
                        .centerCrop()
                        .into(thumbnail);
            } else {

                // Cleared so a recycled holder does not keep the previous workout's thumbnail.
                thumbnail.setImageDrawable(null);

            }

            // The icon reflects the favourites as they are at bind time; onResume rebinds to
            // refresh it.
            if (BodyApplication.getInstance().getModel2().getUserData2().isWorkoutExistInFavourites(video.getId())) {

                workoutLike.setImageResource(R.drawable.ic_challenges_like_full);

            } else {
                workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);
            }
        }


        @Override public void onClick(View view) {
            Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
            // The workout is passed as a Parcelable under "ARGS_WORKOUT".
            intent.putExtra("ARGS_WORKOUT", (Parcelable) video);
            startActivity(intent);
        }

        /**
         * Toggles the favourite in UserData2 and updates the icon at once. With a token it uploads
         * UserData2; without one it may show the sign-up dialog instead.
         */
        @OnClick(R.id.workout_like) void likeClick() {

            UserData2 userData2 = BodyApplication.getInstance().getModel2().getUserData2();

            if (userData2.isWorkoutExistInFavourites(video.getId())) {

                userData2.removeFavoriteWorkout(video.getId());
                workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);

                Analytics.logEvent(Analytics.Event.remove_workout_from_favorite, video.getTitle());

            } else {

                userData2.addFavoriteWorkout(video.getId());
                workoutLike.setImageResource(R.drawable.ic_challenges_like_full);

                Analytics.logEvent(Analytics.Event.add_workout_to_favorite, video.getTitle());

            }

            if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                // The whole UserData2, not just this change, is passed to uploadProgress.
                RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(),
                        BodyApplication.getInstance().getModel2().getUserData2());
            } else {
                long lastFavoriteClickTime = BodyApplication.getInstance().getModel2().getLastFavouriteClickTime();
                long delay = System.currentTimeMillis() - lastFavoriteClickTime;

                // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; a stored time of 0 means the
                // dialog was never shown. Example: shown 3 hours ago gives a delay of 10,800,000,
                // which is under a day, so the method returns without a dialog.
                if (lastFavoriteClickTime != 0 && delay < (1000 * 60 * 60 * 24)) return;

                // The time is stored before showing, so taps within the next 24 hours skip the
                // dialog.
                BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis());
                SignUpDialog signUpDialog = new SignUpDialog(getContext(), R.style.MyDialog);
                signUpDialog.show();
            }


        }

    }

    /**
     * One tile per workout, in list order.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        private List<ContentWorkout> videos;

        public VideoAdapter(List<ContentWorkout> videos) {
            // A null list becomes an empty one so getItemCount can return 0; otherwise the given
            // list is kept by reference.
            this.videos = videos == null ? new ArrayList<>() : videos;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_video, viewGroup, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
            ContentWorkout video = videos.get(i);
            // setData rebinds every field, including the like icon, so recycled holders show the
            // right workout.
            videoViewHolder.setData(video);
        }



        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
