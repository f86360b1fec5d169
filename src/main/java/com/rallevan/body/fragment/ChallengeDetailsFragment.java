/*
 * Shows one challenge passed in the fragment arguments and lets the user start, stop, favourite or
 * print it. onViewCreated reads the challenge, looks for a matching running entry in the user's
 * data, and setChallengeData then branches. A running challenge shows the day strip, the workouts
 * of a day, a progress bar and its actual dates. A challenge that is not running shows its
 * description, planned dates, commitment text and a preview of its days. Nearly every method reads
 * the challenge and challengeStartedData fields, so they rely on onViewCreated having run. Changes
 * are pushed with RallevanApi.uploadProgress when the user has a token, and upload results arrive
 * as EventBus events.
 */
package com.rallevan.body.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.adapter.ChallengeByDayAdapter;
import com.rallevan.body.adapter.DayInChallengeAdapter;
import com.rallevan.body.adapter.listener.ChallengeByDayOnClickListener;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentChallengeDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.UserDataUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class ChallengeDetailsFragment extends BaseFragment implements ChallengeByDayOnClickListener {
    /**
     * Argument key under which the caller must store a Serializable ContentChallenge before the
     * view is created.
     */
    public static final String ARGS_CHALLENGE = "ARGS_CHALLENGE";

    @BindView(R.id.rv_challenge_day)
    RecyclerView recyclerViewChallengeByDay;
    @BindView(R.id.recyclerview_workouts)
    RecyclerView recyclerViewWorkouts;
    @BindView(R.id.recyclerview_workouts_small)
    RecyclerView recyclerViewWorkoutsSmall;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.toolbar_challenge_details)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.text_progress)
    TextView textProgress;
    @BindView(R.id.challenge_like)
    ImageView challengeLike;
    @BindView(R.id.challenge_name)
    TextView challengeName;
    @BindView(R.id.days_left)
    TextView daysLeft;
    @BindView(R.id.challenge_days_container)
    ViewGroup daysContainer;
    @BindView(R.id.challenge_commitment_text)
    TextView commitmentText;
    @BindView(R.id.challenge_description)
    TextView challengeDescription;
    @BindView(R.id.challenge_why_text)
    TextView whyText;
    @BindView(R.id.challenge_what_text)
    TextView whatText;
    @BindView(R.id.challenge_planned_duration)
    TextView challengePlannedDuration;
    @BindView(R.id.challenge_big_image)
    ImageView challengeBigImage;
    @BindView(R.id.start_challenge)
    Button btnStartChallenge;
    @BindView(R.id.current_day)
    TextView currentDay;
    @BindView(R.id.layout_challenge_day)
    ViewGroup layoutSpecificDate;
    @BindView(R.id.layout_challenge_info)
    ViewGroup layoutChallengeInfo;
    @BindView(R.id.layout_subscribe)
    ViewGroup layoutSubscribe;
    @BindView(R.id.layout_cant_start_challenge)
    ViewGroup layoutCantStartChallenge;
    @BindView(R.id.btn_back)
    ViewGroup back;
    @BindView(R.id.commitment_container)
    ViewGroup commitmentContainer;
    @BindView(R.id.small_workouts_card_view)
    View recyclerViewWorkoutsSmallContainer;

    private SubscriptionDialog subscriptionDialog;

    private DayInChallengeAdapter dayInChallengeAdapter;

    private ChallengeByDayAdapter challengeByDayAdapter;

    private ContentChallenge challenge;
    /**
     * The user's running entry for this challenge, or null when it is not running; null selects
     * the not-started layout in setChallengeData and onResume.
     */
    private UserData2.ChallengeStartedData challengeStartedData;

    private View thumbViewLayout;

    /**
     * Date of the day the user tapped in the day strip. It stays null until the first tap and is
     * then passed to the workout adapter and the workout details screen.
     */
    private LocalDate userSelectedDate = null;

    /**
     * Callbacks from a day's workout list. Opening a workout starts WorkoutDetailsActivity, and
     * refreshProgress lets the adapter have the progress text and seek bar recomputed.
     */
    private final DayInChallengeAdapter.WorkoutClicksListener workoutClicksListener = new DayInChallengeAdapter.WorkoutClicksListener() {
        @Override
        public void openDetails(final ContentWorkout workout) {
            final Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
            intent.putExtra("ARGS_WORKOUT", (Parcelable) workout);
            // The date extra is added only after a day was picked in the strip, so the default
            // current-day view sends no date.
            if (userSelectedDate != null) {
                intent.putExtra("ARGS_USER_SELECTED_DATE", userSelectedDate);
            }
            startActivity(intent);
        }

        @Override
        public void refreshProgress() {
            setChallengeProgress();
        }
    };

    @OnClick(R.id.challenge_print_button)
    void print() {
        // A free user on a premium challenge gets the subscription dialog instead of the print
        // preview; the preview receives the challenge's print picture and the plan title.
        if (getContext() != null) {
            if (!BodyApplication.getInstance().getModel2().isPremium() && challenge.isPremium()) {
                subscriptionDialog = new SubscriptionDialog(getContext());
                subscriptionDialog.show();
            } else {
                PrintPreviewActivity.start(getContext(), challenge.getPrintPicture(), getString(R.string.challenge_plan));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        // Everything below depends on the challenge argument; when it is null the screen stays
        // unpopulated.
        challenge = (ContentChallenge) getArguments().getSerializable(ARGS_CHALLENGE);
        if (challenge != null) {
            challengeName.setText(challenge.getTitle());
            challengeStartedData = isChallengeStarted();
            Picasso.get().load(challenge.getThumbnail()).into(challengeBigImage);
            setChallengeData();

            collapsingToolbarLayout.setTitleEnabled(false);

            // Shows the challenge title in the toolbar only while the app bar is fully collapsed.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read on the first callback, after layout, and kept from
                    // then on.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 down to minus the scroll range, so the sum is
                    // zero exactly at full collapse. isShow keeps the blank title from being set
                    // again on every scroll step.
                    if (scrollRange + verticalOffset == 0) {
                        toolbar.setTitle(challenge.getTitle());
                        isShow = true;
                    } else if (isShow) {
                        toolbar.setTitle(" ");
                        isShow = false;
                    }
                }
            });
        }
    }

    private void setChallengeData() {
        // A running challenge opens on today's workouts and hides the back button; otherwise the
        // info layout is built. The heart icon is set in both cases.
        if (challengeStartedData != null) {

            final int currentDay = getCurrentChallengeDay(challengeStartedData);
            showCurrentWorkouts(currentDay);
            initChallengeDayRecyclerView();

            showActualDuration();

            back.setVisibility(View.GONE);
        } else {
            setNotStartedChallengeData();
        }

        setFavourite();
    }

    private void setNotStartedChallengeData() {
        // Picks one of three states for the action area. A free user on a premium challenge gets
        // the subscribe prompt. Otherwise the Start button shows while fewer than five challenges
        // run, and the can't-start notice with the limit text in daysLeft shows once five are
        // running. This is also called after a stop and on resume to redraw the not-started
        // layout.
        if (!BodyApplication.getInstance().getModel2().isPremium() && challenge.isPremium()) {
            layoutSubscribe.setVisibility(View.VISIBLE);
            btnStartChallenge.setVisibility(View.GONE);
            layoutCantStartChallenge.setVisibility(View.GONE);
        } else {
            layoutSubscribe.setVisibility(View.GONE);
            // at most 5 challenges can be in progress at once
            int inProgressAmount = UserDataUtil.getInstance().getChallengesInProgressAmount();
            UserDataUtil.getInstance().getCompletedChallengesAmount();
            if (inProgressAmount < 5) {
                btnStartChallenge.setVisibility(View.VISIBLE);
                btnStartChallenge.setText(R.string.start_today);
                layoutCantStartChallenge.setVisibility(View.GONE);
            } else {
                btnStartChallenge.setVisibility(View.GONE);
                daysLeft.setText(getString(R.string.max5_challenges_text));
                layoutCantStartChallenge.setVisibility(View.VISIBLE);
            }
        }

        showChallengeInfo();
        showPlannedDuration();
        showCommitmentInfo();
        back.setVisibility(View.VISIBLE);
    }

    /**
     * The subscribe layout's button opens the subscription dialog without any premium check.
     */
    @OnClick(R.id.btn_action)
    void subscribeClick() {
        subscriptionDialog = new SubscriptionDialog(getContext());
        subscriptionDialog.show();
    }

    @OnClick(R.id.btn_back)
    void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.challenge_like)
    void likeClick() {
        final UserData2 userData2 = BodyApplication.getInstance().getModel2().getUserData2();
        // Toggles the favourite: the icon and the stored favourite list change together, and each
        // direction is logged with the challenge title.
        if (userData2.isChallengesExistInFavourites(challenge.getId())) {
            challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
            userData2.removeFavoriteChallenge(challenge.getId());

            Analytics.logEvent(Analytics.Event.remove_challenge_from_favorite, challenge.getTitle());
        } else {
            userData2.addFavoriteChallenge(challenge.getId());
            challengeLike.setImageResource(R.drawable.ic_challenges_like_full);

            Analytics.logEvent(Analytics.Event.add_challenge_to_favorite, challenge.getTitle());
        }

        // Logged-in users get their updated favourites uploaded and are never shown the sign-up
        // prompt.
        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
            return;
        }

        // Guests see the sign-up prompt at most once per 24 hours (86,400,000 ms). A stored time
        // of 0 means no prompt was shown yet, so that first tap always shows it.
        long lastTime = BodyApplication.getInstance().getModel2().getLastFavouriteClickTime();
        long currentTime = System.currentTimeMillis();
        long diffInMs = currentTime - lastTime;
        long diffIn24Hours = 60 * 60 * 24 * 1000;

        if (lastTime != 0 && diffInMs < diffIn24Hours) {
            return;
        }

        // The time is stored before the dialog is shown, so the 24-hour wait starts even if no
        // activity is attached.
        BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis());
        if (getActivity() != null) {
            new SignUpDialog(getContext(), R.style.MyDialog).show();
        }
    }

    @Subscribe
    public void uploadProgressSuccess(UploadProgressSuccessEvent event) {
        hideProgress();
    }

    @Subscribe
    public void uploadProgressFail(UploadProgressFailEvent event) {
        hideProgress();

        // show an error
        if (event.getErrorString() == null) {
            showSnackBarMessage(event.getError());
        } else {
            showSnackBarMessage(event.getErrorString());
        }
    }

    @Override
    public void onChallengeByDayClick(int position) {
        // Turns a strip position into a calendar date by stepping back from today by the distance
        // to the current day. With current day 4 and a tap on position 1, the date is three days
        // ago. That day's workouts are shown next.
        userSelectedDate = LocalDate.now().minusDays(getCurrentChallengeDay(challengeStartedData) - position);
        showCurrentWorkouts(position);
    }

    private void showPlannedDuration() {
        // Planned dates for a challenge that is not running. The start is today, except for a
        // time-constrained challenge with a start date still ahead, which uses that date. A start
        // date that has already passed also falls back to today.
        final Calendar startDate = Calendar.getInstance();
        if (challenge.isTimeConstrained()) {
            if (challenge.getStartDate() != null) {
                if (challenge.getStartDate().isBefore(LocalDate.now())) {
                    // Calendar months are zero-based, so one is subtracted when copying the month
                    // from LocalDate.
                    startDate.set(LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth());
                } else {
                    startDate.set(challenge.getStartDate().getYear(), challenge.getStartDate().getMonthValue() - 1, challenge.getStartDate().getDayOfMonth());
                }
            }
        }
        // Locale.US keeps the month abbreviation in English whatever the device language.
        String plannedStartDate = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + startDate.get(Calendar.DAY_OF_MONTH);
        // The start day counts as day one, so the end lies duration minus one days later: a 3-day
        // challenge starting on the 5th ends on the 7th.
        startDate.add(Calendar.DAY_OF_YEAR, challenge.getDuration() - 1);
        String plannedEndDate = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + startDate.get(Calendar.DAY_OF_MONTH);
        challengePlannedDuration.setText(getString(R.string.challenge_planned_duration, plannedStartDate, plannedEndDate));
    }

    private void showActualDuration() {
        // Same format as the planned dates, but the start comes from the stored start timestamp of
        // the running challenge.
        final Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(challengeStartedData.getStartDateTimestamp());
        String plannedStartDate = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + startDate.get(Calendar.DAY_OF_MONTH);
        startDate.add(Calendar.DAY_OF_YEAR, challenge.getDuration() - 1);
        String plannedEndDate = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + startDate.get(Calendar.DAY_OF_MONTH);
        challengePlannedDuration.setText(getString(R.string.challenge_actual_duration, plannedStartDate, plannedEndDate));
    }

    private void showCurrentWorkouts(int current) {
        // Switches to the day layout and lists the workouts of the zero-based day index current,
        // which must be a valid index into the challenge's days.
        layoutSpecificDate.setVisibility(View.VISIBLE);
        layoutChallengeInfo.setVisibility(View.GONE);
        btnStartChallenge.setVisibility(View.GONE);

        setChallengeProgress();

        final List<ContentWorkout> workouts = challenge.getDays().get(current).getWorkouts();
        // Days with more than two workouts use the compact list in its card and the other days use
        // the regular list; only one of the two is visible. The adapter's boolean is true when the
        // shown day is not after today's day index.
        if (workouts.size() > 2) {
            recyclerViewWorkoutsSmallContainer.setVisibility(View.VISIBLE);
            recyclerViewWorkouts.setVisibility(View.GONE);
            recyclerViewWorkoutsSmall.setLayoutManager(new LinearLayoutManager(getContext()));
            dayInChallengeAdapter = new DayInChallengeAdapter(workouts, workoutClicksListener, getCurrentChallengeDay(challengeStartedData) >= current, userSelectedDate);
            recyclerViewWorkoutsSmall.setAdapter(dayInChallengeAdapter);
        } else {
            recyclerViewWorkoutsSmallContainer.setVisibility(View.GONE);
            recyclerViewWorkouts.setVisibility(View.VISIBLE);
            recyclerViewWorkouts.setLayoutManager(new LinearLayoutManager(getContext()));
            dayInChallengeAdapter = new DayInChallengeAdapter(workouts, workoutClicksListener, getCurrentChallengeDay(challengeStartedData) >= current, userSelectedDate);
            recyclerViewWorkouts.setAdapter(dayInChallengeAdapter);
        }

        // The index is shown one-based, so index 0 reads as day 1.
        final String day = getString(R.string.day, current + 1);
        currentDay.setText(getString(R.string.exercises_for_today, day));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_challenge_details;
    }

    @Override
    public void onResume() {
        super.onResume();

        // dayInChallengeAdapter exists only after a running challenge was shown, and
        // challengeByDayAdapter is created on that same path, so both are non-null here. The
        // screen is redrawn for whatever state challengeStartedData holds now, such as after a
        // stop.
        if (dayInChallengeAdapter != null) {
            if (challengeStartedData != null) {
                setChallengeProgress();
                showActualDuration();
                back.setVisibility(View.GONE);
            } else {
                setNotStartedChallengeData();
            }

            dayInChallengeAdapter.notifyDataSetChanged();
            challengeByDayAdapter.notifyDataSetChanged();
        }
    }

    private void setChallengeProgress() {
        // The seek bar is disabled so it only displays progress, and its thumb is rebuilt on every
        // progress change so the completed count drawn on it stays current.
        textProgress.setText(getString(R.string.you_completed_challenge_percent, getProgressForChallenge(), challenge.getTitle()));

        seekBar.setEnabled(false);
        seekBar.setThumb(getThumb());
        seekBar.setProgress(getProgressForChallenge());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setThumb(getThumb());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initChallengeDayRecyclerView() {
        // Horizontal strip with one item per challenge day. It scrolls to the day before the
        // current one so the previous day stays in view, while day 0 scrolls to 0.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewChallengeByDay.setLayoutManager(layoutManager);
        int currentDay = getCurrentChallengeDay(challengeStartedData);
        challengeByDayAdapter = new ChallengeByDayAdapter(challenge.getDays().size(), currentDay, this, challengeStartedData);
        recyclerViewChallengeByDay.setAdapter(challengeByDayAdapter);

        layoutManager.scrollToPosition(currentDay > 0 ? currentDay - 1 : currentDay);
    }

    private void setFavourite() {
        // Sets the filled or outline heart from the stored favourites, matching the state that
        // likeClick toggles.
        if (BodyApplication.getInstance().getModel2().getUserData2().isChallengesExistInFavourites(challenge.getId())) {
            challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
        } else {
            challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
        }
    }

    private int getCurrentChallengeDay(UserData2.ChallengeStartedData data) {
        // Zero-based index of today within the running challenge: the days since the start,
        // clamped to 0 for a future start and to the last day once the challenge runs past its
        // length. For a 7-day challenge started 3 days ago it returns 3, and started 10 days ago
        // it returns 6. It returns -1 when data is null.
        if (data != null) {
            final LocalDate localDate = LocalDate.now();
            LocalDate startDate = data.getStartLocalDate();
            long diff = ChronoUnit.DAYS.between(startDate, localDate);

            int current = (int)Math.max(diff, 0);
            int max = challenge.getDays().size() - 1;
            return Math.min(max, current);
        }

        return -1;
    }

    private void showChallengeInfo() {
        layoutChallengeInfo.setVisibility(View.VISIBLE);
        layoutSpecificDate.setVisibility(View.GONE);

        whatText.setText(challenge.getWhatText());
        whyText.setText(challenge.getWhyText());
        challengeDescription.setText(challenge.getDescription());

        populateDays();
    }

    private void showCommitmentInfo() {
        String commitText = challenge.getCommitText();
        // The commitment block is only ever made visible here when text exists, and never hidden.
        if (!TextUtils.isEmpty(commitText)) {
            commitmentContainer.setVisibility(View.VISIBLE);
            commitmentText.setText(commitText);
        }
    }

    /**
     * Returns the first running entry with this challenge's id whose end date is today or later,
     * not a boolean. A run past its end date counts as not started.
     */
    private UserData2.ChallengeStartedData isChallengeStarted() {
        final List<UserData2.ChallengeStartedData> startedChallenges = BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges();
        for (UserData2.ChallengeStartedData userData : startedChallenges) {
            if (userData.getChallengeId().equals(challenge.getId()) && !LocalDate.now().isAfter(userData.getEndLocalDate())) {
                return userData;
            }
        }

        return null;
    }

    /**
     * Builds the preview in daysContainer: a header per day, a row per workout, and a divider
     * after each day except the last. Old views are removed first so repeated calls don't
     * duplicate rows.
     */
    private void populateDays() {
        daysContainer.removeAllViews();
        final LayoutInflater layoutInflater = getLayoutInflater();
        int nextDay = 0;
        for (ContentChallengeDay day : challenge.getDays()) {
            final View headerView = layoutInflater.inflate(R.layout.item_challenge_day_header, null);
            final HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
            headerViewHolder.setData(day.getDay());
            final boolean previewOnly = !BodyApplication.getInstance().getModel2().isPremium() && challenge.isPremium();

            // nextDay grows only in preview mode, by one per workout shown, and is checked once
            // per day, so a day that has begun is always shown whole. With two workouts a day, a
            // free user on a premium challenge sees days 1 and 2 (counter 0, then 2) and nothing
            // after, while everyone else sees every day.
            if (nextDay <= 2) {
                daysContainer.addView(headerView);
                for (ContentWorkout workout : day.getWorkouts()) {
                    final View workoutView = layoutInflater.inflate(R.layout.item_challenge_details_workout, null);
                    final WorkoutExerciseViewHolder workoutExerciseViewHolder = new WorkoutExerciseViewHolder(workoutView);
                    workoutExerciseViewHolder.setData(workout);
                    daysContainer.addView(workoutView);
                    if (previewOnly) {
                        nextDay += 1;
                    }

                    // The divider follows the last workout of a day, so a day without workouts
                    // gets none.
                    if (day.getWorkouts().indexOf(workout) == day.getWorkouts().size() - 1) {
                        if (challenge.getDays().indexOf(day) != challenge.getDays().size() - 1) {
                            final View line = layoutInflater.inflate(R.layout.item_line, null);
                            daysContainer.addView(line);
                        }
                    }
                }
            }
        }
    }

    public Drawable getThumb() {
        // Draws the thumb layout, showing the completed-workout count, off screen and returns it
        // as a drawable. The view is measured without limits, laid out, and drawn into a bitmap of
        // its measured size. Each call makes a new view and bitmap.
        thumbViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar_thumb, null, false);
        ((TextView) thumbViewLayout.findViewById(R.id.tvProgress)).setText(String.valueOf(geCompletedWorkoutsInChallenge()));
        thumbViewLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final Bitmap bitmap = Bitmap.createBitmap(thumbViewLayout.getMeasuredWidth(), thumbViewLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        thumbViewLayout.layout(0, 0, thumbViewLayout.getMeasuredWidth(), thumbViewLayout.getMeasuredHeight() - 20);
        thumbViewLayout.draw(canvas);

        return new BitmapDrawable(getResources(), bitmap);
    }

    // get percentage
    private int getProgressForChallenge() {
        // The percentage uses integer division and so rounds down: 7 of 20 workouts gives 35, 1 of
        // 3 gives 33. A workout id that appears on several days counts as done on each of them
        // after one completion within the challenge window.
        final List<ContentWorkout> overallWorkouts = new ArrayList<>();
        for (ContentChallengeDay day : challenge.getDays()) {
            overallWorkouts.addAll(day.getWorkouts());
        }

        int completed = 0;
        for (ContentWorkout workout : overallWorkouts) {
            if (isWorkoutCompleted(workout)) {
                completed++;
            }
        }

        return completed * 100 / overallWorkouts.size();
    }

    /**
     * Same count as the percentage uses, returned as a raw number for the seek bar thumb.
     */
    private int geCompletedWorkoutsInChallenge() {
        final List<ContentWorkout> overallWorkouts = new ArrayList<>();
        for (ContentChallengeDay day : challenge.getDays()) {
            overallWorkouts.addAll(day.getWorkouts());
        }

        int completed = 0;
        for (ContentWorkout workout : overallWorkouts) {
            if (isWorkoutCompleted(workout)) {
                completed++;
            }
        }

        return completed;
    }

    /**
     * True when any completed-history entry dated within the running challenge, start and end days
     * included, lists this workout's id. The window comes from challengeStartedData, so that field
     * must be set.
     */
    private boolean isWorkoutCompleted(ContentWorkout workout) {
        // find in completed history
        List<UserProgress> userProgresses = BodyApplication.getInstance().getModel2().getUserData2().getCompletedWorkouts();
        for (UserProgress userProgress : userProgresses) {
            for (String workoutId : userProgress.getWorkouts()) {
                final LocalDate userProgressLocalDate = UserData2.parseLocalDate(userProgress.getDate());
                final LocalDate startLocalDate = challengeStartedData.getStartLocalDate();
                final LocalDate endLocalDate = challengeStartedData.getEndLocalDate();

                // ignore workouts completed not during challenge
                if ((userProgressLocalDate.isAfter(startLocalDate) || userProgressLocalDate.isEqual(startLocalDate)) &&
                        (userProgressLocalDate.isBefore(endLocalDate) || userProgressLocalDate.isEqual(endLocalDate))) {
                    if (workoutId.equals(workout.getId())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @OnClick(R.id.stop_challenge_trash_bin_new)
    void stopChallenge() {
        // After confirmation the challenge is removed from the user's data and the local entry is
        // cleared. Progress is uploaded for logged-in users, and the screen is redrawn as not
        // started; setNotStartedChallengeData then sets the final Start button visibility.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.are_you_sure)
                .setMessage(getString(R.string.are_you_sure_stop_challenge, challenge.getTitle()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        BodyApplication.getInstance().getModel2().getUserData2().removeChallenge(challenge.getId());
                        challengeStartedData = null;

                        // upload to API
                        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
                        }

                        btnStartChallenge.setVisibility(View.VISIBLE);
                        setNotStartedChallengeData();
                    }})
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.start_challenge)
    public void startChallenge() {
        // With five challenges already running the tap does nothing. Otherwise the screen is left
        // first, then the challenge is recorded in the user's data, uploaded for logged-in users
        // and logged to analytics.
        int inProgressAmount = UserDataUtil.getInstance().getChallengesInProgressAmount();
        UserDataUtil.getInstance().getCompletedChallengesAmount();
        if (inProgressAmount < 5) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

            BodyApplication.getInstance().getModel2().getUserData2().startChallenge(challenge);

            // upload to API
            if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
            }

            Analytics.logEvent(Analytics.Event.challenge_started, challenge.getTitle());
        }
    }

    /**
     * Holder for one day header in the preview list, bound with ButterKnife to a view inflated by
     * populateDays rather than used by a RecyclerView.
     */
    class HeaderViewHolder {
        @BindView(R.id.day_header)
        TextView dayHeader;

        public HeaderViewHolder(final View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void setData(int day) {
            dayHeader.setText("Day " + day);
        }
    }

    /**
     * Holder for one workout row in the preview list, filled by setData from a ContentWorkout.
     */
    class WorkoutExerciseViewHolder {
        @BindView(R.id.video_thumbnail)
        ImageView videoThumbnail;
        @BindView(R.id.challenge_exercise_name)
        TextView name;
        @BindView(R.id.challenge_exercise_count)
        TextView count;
        @BindView(R.id.challenge_time)
        TextView challengeTime;
        @BindView(R.id.day_header)
        TextView dayHeader;

        public WorkoutExerciseViewHolder(final View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void setData(ContentWorkout workout) {
            name.setText(workout.getTitle());

            int roundCornersPixel = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
            BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.calendar_workout_image_size);

            // A repeat count of 0 marks a timed workout, shown in whole minutes, so 90 seconds
            // reads as 1 min. Any other count is shown as x followed by the count.
            if (workout.getRepeatCount() == 0) {
                count.setVisibility(View.GONE);
                challengeTime.setVisibility(View.VISIBLE);
                challengeTime.setText(workout.getDurationSec() / 60 + " min");
            } else {
                count.setText("x " + workout.getRepeatCount());

                challengeTime.setVisibility(View.GONE);
                count.setVisibility(View.VISIBLE);
            }

            // An empty thumbnail clears the image. Otherwise Picasso loads it with rounded
            // corners, resizes it to the square calendar image size and center-crops it.
            if (TextUtils.isEmpty(workout.getThumbnail())) {
                videoThumbnail.setImageDrawable(null);
            } else {
                Picasso.get().load(workout.getThumbnail())
                        .transform(new RoundedCornersTransform(roundCornersPixel, 0))
                        .resizeDimen(R.dimen.calendar_workout_image_size, R.dimen.calendar_workout_image_size)
                        .centerCrop()
                        .into(videoThumbnail);
            }
        }
    }
}
