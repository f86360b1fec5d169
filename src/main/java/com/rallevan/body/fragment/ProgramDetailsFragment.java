/*
 * Shows one workout program's details and switches the screen between three states: a not-started
 * layout, a started layout with progress figures, and a subscribe prompt when the program is
 * premium and the user is not. onViewCreated reads the program from the fragment arguments,
 * resolves programStartedData, loads the header image and calls setProgramData, which picks the
 * started or not-started setup depending on whether that field is null. programStartedData is the
 * state that every view-switching method reads. The event-bus handlers and the stop dialog change
 * or re-read it and then redraw through the same methods. Starting or stopping a program writes to
 * the user data held by the application and uploads that data when the user has a token.
 */
package com.rallevan.body.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.adapter.DayInChallengeAdapter;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.events.ProgramStartedEvent;
import com.rallevan.body.events.SubscriptionResponseEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentProgramDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.UserDataUtil;
import com.rallevan.body.view.ProgressView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public class ProgramDetailsFragment extends BaseFragment {

    /**
     * Argument key for the ContentProgram, stored as a Serializable. getArguments() is
     * dereferenced directly, so the fragment must be given an arguments bundle before its view is
     * created.
     */
    public static final String ARGS_PROGRAM = "ARGS_PROGRAM";
    /**
     * Bound views are assigned by the binding class and reset to null on unbind, so they may only
     * be touched between those two points.
     */
    @BindView(R.id.challenge_big_image)
    ImageView programBigImage;
    @BindView(R.id.program_name)
    TextView programName;
    @BindView(R.id.program_planned_duration)
    TextView programPlannedDuration;
    @BindView(R.id.program_description)
    TextView programDescription;
    @BindView(R.id.start_program)
    Button btnStartProgram;
    @BindView(R.id.program_start_value)
    TextView programStartValue;
    @BindView(R.id.program_end_value)
    TextView programEndValue;
    @BindView(R.id.btn_back)
    ViewGroup back;
    @BindView(R.id.layout_subscribe)
    ViewGroup layoutSubscribe;
    @BindView(R.id.layout_cant_start_program)
    ViewGroup layoutCantStartProgram;
    @BindView(R.id.program_not_started_container)
    ViewGroup programNotStartedContainer;
    @BindView(R.id.program_started_container)
    ViewGroup programStartedContainer;
    @BindView(R.id.completed_workouts_value)
    TextView completedWorkoutsValue;
    @BindView(R.id.missed_workouts_value)
    TextView missedWorkoutsValue;
    @BindView(R.id.program_progress_value)
    TextView programProgressValue;
    @BindView(R.id.program_progress)
    ProgressView programProgressView;
    @BindView(R.id.days_left)
    TextView daysLeft;
    @BindView(R.id.stop_program)
    TextView stopProgramButton;
    /**
     * Null when the argument key is missing; onViewCreated then leaves every view untouched.
     */
    private ContentProgram program;
    private DayInChallengeAdapter dayInChallengeAdapter;

    private LocalDate userSelectedDate = null;
    /**
     * Record of this program's run. Non-null selects the started layout in setProgramData; null
     * selects the not-started one.
     */
    private UserData2.ProgramStartedData programStartedData;
    /**
     * Kept so that a successful subscription response can dismiss the dialog that was opened.
     */
    private SubscriptionDialog subscriptionDialog;
    /**
     * Holds the last view inflated by getThumb, which is rendered into a bitmap.
     */
    private View thumbViewLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        program = (ContentProgram) getArguments().getSerializable(ARGS_PROGRAM);
        if (program != null) {
            programName.setText(program.getTitle());
            // When no program is in progress and this is a calendar program, the record is looked
            // up by the content's current calendar month instead of by program id.
            if (BodyApplication.getInstance().getModel2().getUserData2().getCurrentProgramInProgress() == null && program.isCalendar()) {
                programStartedData = BodyApplication.getInstance().getModel2().getUserData2().getProgramStartedDataForCalendar(BodyApplication.getInstance().getContent().getCurrentCalendarMonth());
            } else {
                programStartedData = isProgramStarted();
            }

            // Calendar programs prefer the big picture. A null or empty URL falls back to the
            // thumbnail, and every non-calendar program uses the thumbnail.
            if (program.isCalendar() && !TextUtils.isEmpty(program.getBigPictureUrl())) {
                Picasso.get().load(program.getBigPictureUrl()).into(programBigImage);
            } else {
                Picasso.get().load(program.getThumbnail()).into(programBigImage);
            }

            setProgramData();
        }
    }

    /**
     * Single dispatch point, called from view creation, subscription success and program start, so
     * it must tolerate repeated calls.
     */
    private void setProgramData() {
        if (programStartedData != null) {
            showActualDuration();
            // The back button stays hidden while a program runs.
            back.setVisibility(View.GONE);
            setStartedProgramData();
        } else {
            setNotStartedProgramData();
        }
    }

    private void setStartedProgramData() {
        // Premium users may open any program, other users only non-premium ones. Otherwise the
        // subscribe layout replaces the progress views even though a started record exists.
        if (BodyApplication.getInstance().getModel2().isPremium() || !program.isPremium()) {
            layoutCantStartProgram.setVisibility(View.GONE);
            btnStartProgram.setVisibility(View.GONE);
            programStartedContainer.setVisibility(View.VISIBLE);
            programNotStartedContainer.setVisibility(View.GONE);
            layoutSubscribe.setVisibility(View.GONE);

            // Calendar programs cannot be stopped from this screen, so their stop control is
            // hidden.
            stopProgramButton.setVisibility(program.isCalendar() ? View.GONE : View.VISIBLE);

            showPlannedDuration();

            processAndPopulateProgramData();

        } else {
            layoutSubscribe.setVisibility(View.VISIBLE);
            btnStartProgram.setVisibility(View.GONE);
            layoutCantStartProgram.setVisibility(View.GONE);
            programStartedContainer.setVisibility(View.GONE);
        }
    }

    private void setNotStartedProgramData() {
        if (!BodyApplication.getInstance().getModel2().isPremium() && program.isPremium()) {
            layoutSubscribe.setVisibility(View.VISIBLE);
            btnStartProgram.setVisibility(View.GONE);
            layoutCantStartProgram.setVisibility(View.GONE);
            programStartedContainer.setVisibility(View.GONE);
        } else {
            layoutSubscribe.setVisibility(View.GONE);
            programNotStartedContainer.setVisibility(View.VISIBLE);
            programStartedContainer.setVisibility(View.GONE);
            // Only one program may run at a time. With one or more already in progress, the start
            // button is hidden and the message is formatted with the days left in the running
            // program and this program's title.
            if (UserDataUtil.getInstance().getProgramsInProgressAmount() < 1) {
                btnStartProgram.setVisibility(View.VISIBLE);
                layoutCantStartProgram.setVisibility(View.GONE);
            } else {
                btnStartProgram.setVisibility(View.GONE);
                daysLeft.setText(getString(R.string.days_left_in_program, countDaysLeftForProgram(), program.getTitle()));
                layoutCantStartProgram.setVisibility(View.VISIBLE);
            }
        }
        // Description, planned duration and the back button are shown in every not-started case,
        // including the subscribe one.
        showChallengeInfo();
        showPlannedDuration();
        back.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void subscriptionResponse(SubscriptionResponseEvent event) {
        // Failures are ignored: the dialog stays open and the layout is unchanged. On success,
        // setProgramData reruns the premium checks, so the full layout appears.
        if (event.isSuccess()) {
            if (subscriptionDialog != null) {
                subscriptionDialog.dismiss();
            }
            setProgramData();
        }
    }

    @OnClick(R.id.btn_action)
    void subscribeClick() {
        // Each click creates a new dialog and overwrites the reference, so subscriptionResponse
        // dismisses only the latest one.
        subscriptionDialog = new SubscriptionDialog(getContext());
        subscriptionDialog.show();
    }

    @OnClick(R.id.btn_back)
    void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.go_to_content_button)
    void goToCalendarClick() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host activity is not a MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).goToCalendar();
        }

    }

    /**
     * Day index i maps to the start date plus i days, and each workout id is checked against the
     * workouts recorded complete on that date. Example: 5 days of 2 workouts, started 3 days ago,
     * with 3 completed in days 0–2. The diff is 3, so the other 3 workouts in those days are
     * missed, the total is 10 and progress is 30.
     */
    private void processAndPopulateProgramData() {
        if (programStartedData != null && program != null && program.getDays() != null) {
            LocalDate today = LocalDate.now();
            int progress;
            int completedWorkouts = 0;
            int missedWorkouts = 0;
            int workoutCountInProgram = 0;
            // Whole days from the start to today. If the start is in the future this is negative,
            // and then no workout counts as missed.
            int programStartToCurrentDayDiff = ((int) ChronoUnit.DAYS.between(programStartedData.getStartLocalDate(), today));

            LocalDate startDate = LocalDate.from(programStartedData.getStartLocalDate());
            for (int i = 0; i < program.getDays().size(); i++) {
                List<ContentWorkout> workoutsForDay = program.getDays().get(i).getWorkouts();
                // The total counts every day of the program, not only the days already passed, so
                // progress is measured against the whole plan.
                workoutCountInProgram += workoutsForDay.size();
                LocalDate date = programStartedData.getStartLocalDate().plus(i, ChronoUnit.DAYS);
                Collection<String> completeWorkoutsForDay = BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(date);
                for (int j = 0; j < workoutsForDay.size(); j++) {
                    if (completeWorkoutsForDay.contains(workoutsForDay.get(j).getId())) {
                        completedWorkouts++;
                    } else if (i < programStartToCurrentDayDiff) {
                        // an uncompleted workout on a day already passed counts as missed
                        missedWorkouts++;
                    }
                }
            }
            // The float division avoids integer truncation to 0, and the cast truncates afterward,
            // so 2 of 3 gives 66. A program with no workouts gives 0/0, which is NaN, and casting
            // NaN yields 0.
            progress = (int) ((float) completedWorkouts / workoutCountInProgram * 100);
            completedWorkoutsValue.setText(String.valueOf(completedWorkouts));
            missedWorkoutsValue.setText(String.valueOf(missedWorkouts));
            programProgressValue.setText(String.valueOf(progress));
            programProgressView.setProgress(progress);
            programProgressView.setBackgroundColor(Color.BLACK);
        }
    }

    @Subscribe
    public void uploadProgressSuccess(UploadProgressSuccessEvent uploadProgressSuccessEvent) {
        hideProgress();
    }

    @Subscribe
    public void uploadProgressFail(UploadProgressFailEvent uploadProgressFailEvent) {
        hideProgress();
        // The readable error string is preferred; the error object is shown only when the string
        // is null.
        if (uploadProgressFailEvent.getErrorString() == null) {
            showSnackBarMessage(uploadProgressFailEvent.getError());
        } else {
            showSnackBarMessage(uploadProgressFailEvent.getErrorString());
        }
    }

    private void showPlannedDuration() {
        // The day count both picks the plural form and fills the format argument.
        String duration = getResources().getQuantityString(R.plurals.plural_number_of_days, program.getDuration(), program.getDuration());
        programPlannedDuration.setText(duration);
    }

    private void showActualDuration() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(programStartedData.getStartDateTimestamp());
        // Month names always use Locale.US, whatever the device locale. The timestamp is read in
        // the device's default time zone.
        String startDate = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + c.get(Calendar.DAY_OF_MONTH);
        // The start day counts as day one, so duration minus one is added: a 7-day program
        // starting on the 1st ends on the 7th. Calendar.add carries the change into later months
        // and years.
        c.add(Calendar.DAY_OF_YEAR, program.getDuration() - 1);
        String endDate = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + c.get(Calendar.DAY_OF_MONTH);

        programStartValue.setText(startDate);
        programEndValue.setText(endDate);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dates, or the not-started layout, only once dayInChallengeAdapter has been
        // set.
        if (dayInChallengeAdapter != null) {
            if (programStartedData != null) {
                showActualDuration();
                back.setVisibility(View.GONE);
            } else {
                setNotStartedProgramData();
            }
        }
    }

    /**
     * Zero-based index of today within the run, clamped to 0 before the start and to durationDays
     * − 1 after the end; returns −1 for a null record. Example: durationDays 30, started 40 days
     * ago, gives 29.
     */
    private int getCurrentProgramDay(UserData2.ProgramStartedData programStartedData) {
        if (programStartedData != null) {
            LocalDate now = LocalDate.now();
            LocalDate challengeStartLocalDate = Instant.ofEpochMilli(programStartedData.getStartDateTimestamp())
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate();
            long daysPassed = ChronoUnit.DAYS.between(challengeStartLocalDate, now);

            return Math.min(programStartedData.getDurationDays() - 1, (int) Math.max(daysPassed, 0));
        }
        return -1;
    }

    private void showChallengeInfo() {
        programDescription.setText(program.getDescription());
    }

    /**
     * Returns the first record with this program's id whose end timestamp has not passed, so
     * finished runs are skipped. The ids are compared with equals, so getProgramId must not return
     * null.
     */
    private UserData2.ProgramStartedData isProgramStarted() {
        UserData2.ProgramStartedData result = null;
        for (UserData2.ProgramStartedData startedProgram : BodyApplication.getInstance().getModel2().getUserData2().getStartedPrograms()) {
            if (startedProgram.getProgramId().equals(program.getId())) {
                if (System.currentTimeMillis() <= startedProgram.getEndDateTimestamp()) {
                    result = startedProgram;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads the program currently in progress, not this fragment's program. Today counts as a day
     * left: day index 0 of a 30-day run gives 30, and the result never drops below 1 while a
     * record exists. Returns 0 when none is running.
     */
    public int countDaysLeftForProgram() {
        UserData2.ProgramStartedData startedProgram = BodyApplication.getInstance().getModel2().getUserData2().getCurrentProgramInProgress();
        if (startedProgram != null) {
            int currentProgramDay = getCurrentProgramDay(startedProgram);
            return (startedProgram.getDurationDays() - currentProgramDay);
        }
        return 0;
    }

    public Drawable getThumb() {
        // The view is inflated with no parent and drawn off screen.
        thumbViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar_thumb, null, false);
        ((TextView) thumbViewLayout.findViewById(R.id.tvProgress)).setText(String.valueOf(geCompletedWorkoutsInChallenge()));

        // UNSPECIFIED specs let the view report its natural size, which becomes the bitmap size.
        thumbViewLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(thumbViewLayout.getMeasuredWidth(), thumbViewLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The layout is 20 px shorter than the bitmap, so the bottom strip of the bitmap is left
        // undrawn.
        thumbViewLayout.layout(0, 0, thumbViewLayout.getMeasuredWidth(), thumbViewLayout.getMeasuredHeight() - 20);
        thumbViewLayout.draw(canvas);

        return new BitmapDrawable(getResources(), bitmap);
    }

    private int getProgressForChallenge() {
        List<ContentWorkout> workoutList = new ArrayList<>();
        for (ContentProgramDay day : program.getDays()) {
            workoutList.addAll(day.getWorkouts());
        }
        return geCompletedWorkoutsInChallenge() / workoutList.size();
    }

    private int geCompletedWorkoutsInChallenge() {
        List<ContentWorkout> workoutList = new ArrayList<>();
        for (ContentProgramDay day : program.getDays()) {
            workoutList.addAll(day.getWorkouts());
        }
        return 0;
    }

    /**
     * Nothing changes until the user confirms in the dialog.
     */
    @OnClick(R.id.stop_program)
    void stopProgram(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.are_you_sure)
                .setMessage(getString(R.string.are_you_sure_stop_challenge, program.getTitle()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is removed locally first and uploaded only when a token
                        // exists. Clearing the field makes later redraws take the not-started
                        // path.
                        BodyApplication.getInstance().getModel2().getUserData2().removeProgram(program.getId());
                        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(),
                                    BodyApplication.getInstance().getModel2().getUserData2());
                        }
                        programStartedData = null;
                        // setNotStartedProgramData hides the button again if another program is
                        // still in progress.
                        btnStartProgram.setVisibility(View.VISIBLE);
                        setNotStartedProgramData();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.start_program)
    public void onStartClicked() {
        // Same one-program rule that controls the start button's visibility. The screen is not
        // redrawn here; that happens in onProgramStarted when a ProgramStartedEvent arrives.
        if (UserDataUtil.getInstance().getProgramsInProgressAmount() < 1) {
            BodyApplication.getInstance().getModel2().getUserData2().startProgram(program);
            if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
            }
            Analytics.logEvent(Analytics.Event.program_started, program.getTitle());
        }
    }

    @OnClick(R.id.program_print_button)
    public void onPrintClick() {
        if (getContext() != null) {
            // Same premium gate as the layout: a non-premium user on a premium program gets the
            // subscription dialog instead of the print preview.
            if (!BodyApplication.getInstance().getModel2().isPremium() && program.isPremium()) {
                subscriptionDialog = new SubscriptionDialog(getContext());
                subscriptionDialog.show();
            } else {
                PrintPreviewActivity.start(getContext(), program.getPrintPicture(), getString(R.string.program_plan));
            }
        }
    }

    @Subscribe
    public void onProgramStarted(ProgramStartedEvent programStartedEvent) {
        // Looks the record up by program id only, unlike onViewCreated, which uses the
        // calendar-month lookup for calendar programs when none is in progress.
        programStartedData = isProgramStarted();
        setProgramData();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_program_details;
    }
}
