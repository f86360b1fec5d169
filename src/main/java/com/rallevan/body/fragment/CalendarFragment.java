/*
 * Shows a single month of a workout calendar next to a list of the workouts for today or for a day
 * the user tapped. The calendar library calls BodyCalendarDayBinder for each cell, which fills a
 * reused DayViewContainer with the day number, completion icons, one program line and up to five
 * challenge lines. Tapping a day (calendarClickListener) or a month header changes
 * userSelectedDate or userSelectedMonth, then calls populateTodayExercises, which rebuilds the
 * rows through WorkoutExerciseViewHolder, adds up the minutes, names the focus muscles and sets up
 * the share panel. Cells and rows share two maps: weekChallengeDataToIndexMap, cleared at the
 * start of each week, and challengeDataToColorMap, which keeps each challenge's color the same in
 * the calendar and in the list. Share and workout-detail screens report back through
 * onActivityResult, which sets a flag that the share panel reads.
 */
package com.rallevan.body.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.airbnb.lottie.LottieAnimationView;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.PrintPreviewActivity;
import com.rallevan.body.activity.ShareActivity;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.UIUtils;
import com.rallevan.body.util.WorkoutLevelView;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.WeekFields;

public class CalendarFragment extends BaseFragment {

    /**
     * Lower bound for both day taps and month header taps; anything earlier is ignored.
     */
    private static final LocalDate FIRST_MONTH_OF_CONTENT = LocalDate.of(2020, 8, 1);
    /**
     * Day 1 of the month after the one current when the class loads. Being static, it keeps that
     * value for the life of the process, so the month it blocks does not move forward while the
     * app keeps running.
     */
    private static final LocalDate FIRST_DAY_OF_NO_CONTENT = LocalDate.now().plusMonths(1).withDayOfMonth(1);
    /**
     * Muscle tag left out when the focus muscles are counted, compared without regard to case.
     */
    private static final String EQUIPMENT_MUSCLE_TYPE = "equipment";

    @BindView(R.id.workouts_container)
    ViewGroup workoutsContainer;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    /**
     * One indicator per weekday column, in column order, so an index of 0 to 6 picks a column.
     */
    @BindViews({R.id.currentDayIndicator1, R.id.currentDayIndicator2, R.id.currentDayIndicator3, R.id.currentDayIndicator4, R.id.currentDayIndicator5, R.id.currentDayIndicator6, R.id.currentDayIndicator7})
    List<View> currentDayIndicators;
    @BindView(R.id.currentDayIndicatorViews)
    View currentDayIndicatorViews;
    @BindView(R.id.date_label)
    TextView dateLabel;
    @BindView(R.id.todays_focus)
    TextView todaysFocus;
    @BindView(R.id.workout_duration)
    TextView totalWorkoutDuration;
    @BindView(R.id.challenge_duration)
    TextView totalChallengeDuration;
    @BindView(R.id.month_current)
    TextView headerMonthCurrent;
    @BindView(R.id.month1)
    TextView headerMonth1;
    @BindView(R.id.month2)
    TextView headerMonth2;
    @BindView(R.id.month3)
    TextView headerMonth3;
    @BindView(R.id.month4)
    TextView headerMonth4;
    @BindViews({R.id.legendText1, R.id.legendText2, R.id.legendText3, R.id.legendText4, R.id.legendText5, R.id.legendText6, R.id.legendText7})
    List<TextView> weekdaysLegendList;
    @BindView(R.id.information_view_layout)
    RelativeLayout informationViewLayout;
    @BindView(R.id.months_container)
    ViewGroup monthsContainer;
    @BindView(R.id.color_background)
    View colorBackground;
    @BindView(R.id.share)
    ImageView shareButton;
    @BindView(R.id.share_panel_layout)
    LinearLayout sharePanelLayout;
    @BindView(R.id.share_panel_animation_view)
    LottieAnimationView sharePanelAnimationView;
    @BindView(R.id.share_panel_subtitle)
    TextView sharePanelSubtitle;
    @BindView(R.id.share_panel_button)
    TextView sharePanelButton;
    @BindView(R.id.calendar_main_scroll_view)
    ScrollView scrollView;

    /**
     * Set by the first cell that gets bound and not reset afterwards; currentDayIndex goes up by
     * one for every cell bind.
     */
    LocalDate firstDayOnTheCalendar = null;
    int currentDayIndex = 0;
    private List<UserData2.ChallengeStartedData> startedChallenges;
    /**
     * A null value stands for today and for the current month; the click handlers store null
     * instead of the current date, so "nothing selected" and "today selected" are one state.
     */
    private LocalDate userSelectedDate = null;
    private LocalDate userSelectedMonth = null;
    /**
     * isShareFinishResult is set by a successful share-request result. isShareButtonOrPanelClicked
     * is set when the user starts sharing. showSharePanel reads both flags and then resets them on
     * every call.
     */
    boolean isShareFinishResult = false;
    boolean isShareButtonOrPanelClicked = false;

    /**
     * Standalone full month name followed by a two-digit day in the default locale, so the fifth
     * day of a month shows as the month name and "05".
     */
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("LLLL dd");

    /**
     * Set the first time a challenge's line is drawn and never overwritten, so the challenge keeps
     * that color in every later week and in its list badges.
     */
    private Map<UserData2.ChallengeStartedData, Integer> challengeDataToColorMap = new HashMap<>();
    /**
     * Row (0 to 4) held by each challenge during the week being bound; rows stay fixed until the
     * map is cleared on the next first weekday.
     */
    private Map<UserData2.ChallengeStartedData, Integer> weekChallengeDataToIndexMap = new HashMap<>();
    private DayOfWeek firstDayOfWeek;
    private View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the CalendarDay stored in DayViewContainer.setData, so views bound in any
            // other way are ignored.
            CalendarDay calendarDay = (CalendarDay) v.getTag();
            if (calendarDay == null) {
                return;
            }

            if (!isAllowedToClick(calendarDay)) {
                return;
            }

            LocalDate lastUserDate = userSelectedDate;
            // Tapping today clears the selection instead of storing it, which shows today's list
            // and returns the header to its "today's focus" text.
            if (calendarDay.getDate().equals(LocalDate.now())) {
                userSelectedDate = null;
            } else {
                userSelectedDate = calendarDay.getDate();
                // Notify the selected date
                calendarView.notifyDateChanged(userSelectedDate);
            }
            // The list is rebuilt before the previously selected cell is redrawn; the old date is
            // saved first because userSelectedDate has already been replaced.
            populateTodayExercises();

            // Notify the previous selected date so that it will get deselected
            if (lastUserDate != null) {
                calendarView.notifyDateChanged(lastUserDate);
            }

            // Sharing is only offered while today is in view.
            if (userSelectedDate != null && !userSelectedDate.equals(LocalDate.now())) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarView.setDayBinder(new BodyCalendarDayBinder());

        YearMonth currentMonth = YearMonth.now();
        currentMonth.minusMonths(1);
        currentMonth.plusMonths(10);

        // The default locale's first weekday drives the calendar setup, the weekday legend, the
        // weekly row reset and the row-end shapes, so all four stay aligned.
        firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        // Start and end are the same month, so exactly one month is shown; month header taps call
        // setup again with another month.
        calendarView.setup(currentMonth, currentMonth, firstDayOfWeek);
        populateWeekdaysHeader();

        // This list is read once here and used by populateTodayExercises, while each cell bind
        // reads the challenges again from the user data.
        startedChallenges = BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int margin = UIUtils.dpToPx(32);
        // Seven equal columns fill the screen width minus a 32 dp margin. For example, 1080 px
        // wide at a density where 32 dp is 96 px gives (1080 - 96) / 7 = 140 px, and integer
        // division drops the spare 4 px.
        int dayWidthValue = (widthPixels - margin) / 7; // / 7 becuase there are 7 days in a week
        calendarView.setDayWidth(dayWidthValue);

        populateTodayExercises();
        populateMonthsHeader();

        LocalDate monthStart = LocalDate.of(LocalDate.now().getYear(), LocalDate.now().getMonth(), 1);

        LocalDate date1 = LocalDate.now();
        date1.get(ChronoField.DAY_OF_WEEK);
        date1.get(ChronoField.ALIGNED_WEEK_OF_MONTH);
        date1 = LocalDate.now();
        date1.get(ChronoField.DAY_OF_WEEK);

        date1 = monthStart;
        date1.get(ChronoField.DAY_OF_WEEK);

        // The indicator strip is made exactly seven cells wide so each indicator sits above its
        // column; the call after it applies the new width.
        currentDayIndicatorViews.getLayoutParams().width = dayWidthValue * 7;
        currentDayIndicatorViews.requestLayout();
    }

    private class BodyCalendarDayBinder implements DayBinder<DayViewContainer> {

        @Override
        public void bind(DayViewContainer container, CalendarDay day) {
            container.setData(day);
        }

        @Override
        public DayViewContainer create(View view) {
            return new DayViewContainer(view);
        }
    }

    /**
     * Labels the seven legend columns starting from the locale's first weekday, using the first
     * letter of the English short name in upper case. A Sunday-first locale gives S, M, T, W, T,
     * F, S.
     */
    public void populateWeekdaysHeader() {
        DayOfWeek weekday = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        // The bound is the smaller of 7 and the legend size, so a shorter legend list is filled
        // only as far as it goes.
        for (int index = 0; index < Math.min(DayOfWeek.values().length, weekdaysLegendList.size()); index++) {
            weekdaysLegendList.get(index).setText(weekday.getDisplayName(TextStyle.SHORT, Locale.US).substring(0, 1).toUpperCase());
            weekday = weekday.plus(1);
        }
    }

    /**
     * Indexes past the indicator list are ignored; this method only ever shows an indicator and
     * never hides one.
     */
    private void showChallengeFireTopOnLegend(int index) {
        if (index >= currentDayIndicators.size()) {
            return;
        }
        currentDayIndicators.get(index).setVisibility(View.VISIBLE);
    }


    /**
     * Fills the header with the shown month in the middle view, the month before in month1 and the
     * three months after in month2 to month4. Each view is tagged with its LocalDate so
     * monthHeaderClick can read it back.
     */
    private void populateMonthsHeader() {
        Calendar calendar = Calendar.getInstance();

        // Since the base is a full date, every tag keeps the day of the month, clamped by
        // minusMonths/plusMonths. If today is the 31st, the previous month's tag may be the 30th.
        LocalDate currentSelectedMonth = userSelectedMonth == null ? LocalDate.now() : userSelectedMonth;
        headerMonthCurrent.setText(currentSelectedMonth.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        headerMonthCurrent.setTag(currentSelectedMonth);

        calendar.add(Calendar.MONTH, -1);
        LocalDate monthBefore1 = currentSelectedMonth.minusMonths(1);
        headerMonth1.setText(monthBefore1.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        headerMonth1.setTag(monthBefore1);

        calendar.add(Calendar.MONTH, 2);
        LocalDate monthAfter1 = monthBefore1.plusMonths(2);
        headerMonth2.setText(monthAfter1.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        headerMonth2.setTag(monthAfter1);

        calendar.add(Calendar.MONTH, 1);
        LocalDate monthAfter2 = monthAfter1.plusMonths(1);
        headerMonth3.setText(monthAfter2.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        headerMonth3.setTag(monthAfter2);

        calendar.add(Calendar.MONTH, 1);
        LocalDate monthAfter3 = monthAfter2.plusMonths(1);
        headerMonth4.setText(monthAfter3.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        headerMonth4.setTag(monthAfter3);

        // The light background marks the current month; any other selected month gets the past
        // color.
        int newColor = getResources().getColor(userSelectedMonth == null ? R.color.colorBackgroundLight : R.color.colorBackgroundPast);
        colorBackground.setBackgroundColor(newColor);
        calendarView.setBackgroundColor(newColor);
    }

    @OnClick({R.id.month4, R.id.month1, R.id.month_current, R.id.month2, R.id.month3})
    void monthHeaderClick(View v) {
        // The tag is always a date set by populateMonthsHeader, which runs in onViewCreated before
        // any tap.
        LocalDate date = (LocalDate) v.getTag();
        // Tags keep today's day of the month, so any later month is on or after
        // FIRST_DAY_OF_NO_CONTENT and is ignored. On the 20th, for example, next month's tag is
        // the 20th, which is after its 1st. Only the current month and months back to
        // FIRST_MONTH_OF_CONTENT can be chosen.
        if (date.isBefore(FIRST_MONTH_OF_CONTENT) || date.isEqual(FIRST_DAY_OF_NO_CONTENT) || date.isAfter(FIRST_DAY_OF_NO_CONTENT)) {
            // No content before the first month or from the first day without content on
            return;
        }

        // Choosing the current month restores the null "now" state and leaves any selected day
        // alone; choosing another month also clears the selected day, so the list falls back to
        // today.
        if (date.getMonth() == LocalDate.now().getMonth() && date.getYear() == LocalDate.now().getYear()) {
            userSelectedMonth = null;
        } else {
            userSelectedMonth = date;
            userSelectedDate = null;
        }
        // Running setup again with a single month redraws every cell of the chosen month through
        // the day binder.
        calendarView.setup(YearMonth.from(date), YearMonth.from(date), firstDayOfWeek);
        populateMonthsHeader();
        populateTodayExercises();
    }

    /**
     * If a program is running on the viewing date, its print picture is opened, and nothing
     * happens when that picture is empty. Otherwise the content's current calendar month picture
     * is opened, titled with the device's current month name in English rather than the selected
     * month.
     */
    @OnClick(R.id.print)
    void printClick() {
        Calendar calendar = Calendar.getInstance();
        UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();
        UserData2.ProgramStartedData programStarted = userData.getProgramInProgressForDate(userSelectedDate == null ? LocalDate.now() : userSelectedDate);

        if (programStarted != null) {
            if (!TextUtils.isEmpty(programStarted.getProgram().getPrintPicture())) {
                PrintPreviewActivity.start(getContext(), programStarted.getProgram().getPrintPicture(), getString(R.string.program_plan_title));
            }
        } else {
            ContentCalendarMonth calendarMonth = BodyApplication.getInstance().getContent().getCurrentCalendarMonth();
            if (calendarMonth != null) {
                if (getContext() != null) {
                    PrintPreviewActivity.start(getContext(), calendarMonth.getPrintPicture(), getString(R.string.calendar_plan_suffix,
                            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US)));
                }
            }
        }
    }

    @OnClick(R.id.share)
    void shareClick() {
        // Sharing needs at least one workout completed today; otherwise a toast asks the user to
        // finish one first.
        if (BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(LocalDate.now()).isEmpty() != true) {
            Analytics.logEvent(Analytics.Event.share_clicked_calendar_button);

            isShareButtonOrPanelClicked = true;
            startShareActivityForResult();
        } else {
            showToast(R.string.please_complete_a_workout_first);
        }
    }

    @OnClick(R.id.close_information_view)
    void closeInformationView() {
        BodySharedPreferences.getInstance().setShowCalendarInformationView(false);
        informationViewLayout.setVisibility(View.GONE);
    }

    @Optional
    @OnClick(R.id.share_panel_layout)
    void sharePanelClick() {
        Analytics.logEvent(Analytics.Event.share_clicked_calendar_panel);

        isShareButtonOrPanelClicked = true;
        startShareActivityForResult();
    }

    /**
     * Workout details are also started with ShareActivity.REQUEST_SHARE, so a successful result
     * from either screen sets the flag. Successful results are not passed on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ShareActivity.REQUEST_SHARE) {
                // The flag is used on the next populateTodayExercises, which runs in onResume when
                // the fragment comes back.
                isShareFinishResult = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startShareActivityForResult() {
        Intent intent = new Intent(requireContext(), ShareActivity.class);
        intent.putExtra("workout_id", "");
        startActivityForResult(intent, ShareActivity.REQUEST_SHARE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null container means the views are not bound, so the refresh is skipped. Otherwise the
        // list and the cells for today and the selected date are redrawn, because completions may
        // have changed on another screen.
        if (workoutsContainer != null) {
            populateTodayExercises();
            if (userSelectedDate != null) {
                calendarView.notifyDateChanged(userSelectedDate);
            }
            calendarView.notifyDateChanged(LocalDate.now());
        }
    }

    /**
     * Returns the drawable for the cell's second icon, or 0 to hide it. Challenges in progress on
     * the viewing date (the selected day or today) supply their workouts for this cell's date, and
     * each one found among the day's completed ids is counted.
     */
    private int getImageForChallengeIsCompleted(CalendarDay calendarDay) {
        List<ContentWorkout> challengeWorkouts = new ArrayList<>();
        Collection<String> completedWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(calendarDay.getDate());
        UserData2 userData2 = BodyApplication.getInstance().getModel2().getUserData2();
        List<UserData2.ChallengeStartedData> currentChallenges = userData2.getChallengesInProgressForDate(userSelectedDate == null ? LocalDate.now() : userSelectedDate);
        int countCompleted = 0;
        for (UserData2.ChallengeStartedData challengeValue : currentChallenges) {
            if (challengeValue == null) {
                continue;
            }
            List<ContentWorkout> allWorkoutsForToday = challengeValue.getChallengeWorkouts(calendarDay.getDate());
            challengeWorkouts.addAll(allWorkoutsForToday);
            for (ContentWorkout workout : allWorkoutsForToday) {
                if (completedWorkouts.contains(workout.getId())) {
                    countCompleted++;
                }
            }
        }

        // All counted means a full check. Some done gives the plain arrow on today and the coral
        // arrow on other days. For example, 2 of 3 done on a past day gives ic_arrow_coral, and
        // none done gives 0.
        if (countCompleted != 0 && countCompleted == challengeWorkouts.size()) {
            return R.drawable.ic_calendar_day_complete_check;
        } else if (countCompleted > 0) {
            if (challengeWorkouts.size() == 0 || calendarDay.getDate().isEqual(LocalDate.now()) == true) {
                return R.drawable.ic_arrow;
            } else {
                return R.drawable.ic_arrow_coral;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the drawable for the cell's first icon. The day's planned list is the running
     * program's workouts for that date, or the calendar workouts when no program is running. Only
     * completed ids that appear in that list are counted.
     */
    private int getImageForTodayWorkoutsCheck(CalendarDay calendarDay) {
        Collection<String> completedWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(calendarDay.getDate());
        List<ContentWorkout> programWorkouts;
        UserData2.ProgramStartedData programStartedData = BodyApplication.getInstance().getModel2().userData2.getProgramInProgressForDate(calendarDay.getDate());
        if (programStartedData != null) {
            programWorkouts = programStartedData.getProgramWorkouts(calendarDay.getDate());
        } else {
            programWorkouts = BodyApplication.getInstance().getContent().getCalendarWorkoutsForDate(calendarDay.getDate());
        }

        int countCompleted = 0;
        for (String workout : completedWorkouts) {
            if (isWorkoutExist(workout, programWorkouts)) {
                countCompleted++;
            }
        }

        List<ContentWorkout> challengeWorkouts = new ArrayList<>();
        List<UserData2.ChallengeStartedData> currentChallenges = BodyApplication.getInstance().getModel2().getUserData2().getCurrentChallengesInProgress();
        for (UserData2.ChallengeStartedData challengeValue : currentChallenges) {
            if (challengeValue == null) {
                continue;
            }

            if (challengeValue.isDateInChallenge(System.currentTimeMillis())) {
                List<ContentWorkout> allWorkoutsForToday = challengeValue.getChallengeWorkouts(System.currentTimeMillis());
                challengeWorkouts.addAll(allWorkoutsForToday);
            }
        }

        // With 2 planned and 2 done the cell gets the check, and with 1 done it gets an arrow
        // (coral on past days). With none of the planned ones done, a completed workout outside
        // the calendar still gives the plain arrow. A day with no planned workouts can never reach
        // the check.
        if (countCompleted != 0 && countCompleted == programWorkouts.size()) {
            return R.drawable.ic_calendar_day_complete_check;
        } else if (countCompleted > 0) {
            if (calendarDay.getDate().isEqual(LocalDate.now()) == true) {
                return R.drawable.ic_arrow;
            } else {
                return R.drawable.ic_arrow_coral;
            }
        } else if (BodyApplication.getInstance().getModel2().hasNonCalendarWorkoutsComplete(calendarDay.getDate())) {
            return R.drawable.ic_arrow;
        } else {
            return 0;
        }
    }

    /**
     * Linear search by workout id; an empty list gives false.
     */
    private boolean isWorkoutExist(String id, List<ContentWorkout> workouts) {
        for (ContentWorkout workout : workouts) {
            if (workout.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the workout list for the viewing date from scratch. Challenge rows are added first,
     * then program or calendar rows, and completed workouts that appear in neither list are
     * appended to the program or calendar rows. The same pass also refreshes the totals, focus
     * muscles, date label, info view, share panel and share button.
     */
    private void populateTodayExercises() {
        workoutsContainer.removeAllViews();

        List<ContentWorkout> workouts = new ArrayList<>();
        UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();

        UserData2.ProgramStartedData programStarted = getProgramStartedData();
        // A program record without a program id is treated as no program, so that day falls back
        // to the calendar workouts.
        if (programStarted != null && programStarted.getProgramId() != null) {
            if (userSelectedDate == null) {
                workouts.addAll(programStarted.getProgramWorkouts(System.currentTimeMillis()));
            } else {
                workouts.addAll(programStarted.getProgramWorkouts(userSelectedDate));
            }
        } else {
            if (userSelectedDate == null) {
                workouts.addAll(BodyApplication.getInstance().getContent().getTodayCalendarWorkouts());
            } else {
                workouts.addAll(BodyApplication.getInstance().getContent().getCalendarWorkoutsForDate(userSelectedDate));
            }
        }
        View container = null;
        WorkoutExerciseViewHolder viewHolder = null;
        LayoutInflater inflater = getLayoutInflater();

        LocalDate viewingDate = userSelectedDate == null ? LocalDate.now() : userSelectedDate;

        // Populate current challenges
        int colorIndex = 0;
        int totalChallengeMinutes = 0;
        List<ContentWorkout> challengeWorkouts = new ArrayList<>();
        // colorIndex counts only the challenges running on the viewing date and is used only when
        // a challenge has no stored color yet; once a calendar line has stored one, the row uses
        // that color.
        for (UserData2.ChallengeStartedData challengeValue : startedChallenges) {
            if (challengeValue.isDayInChallenge(viewingDate)) {
                List<ContentWorkout> allWorkoutsForToday = challengeValue.getChallengeWorkouts(viewingDate);
                challengeWorkouts.addAll(allWorkoutsForToday);
                for (ContentWorkout workout : allWorkoutsForToday) {
                    container = inflater.inflate(R.layout.item_calendar_workout_challenge, null);
                    viewHolder = new WorkoutExerciseViewHolder(container);
                    viewHolder.setData(workout, challengeValue, null,
                            challengeDataToColorMap.get(challengeValue) == null ? getChallengeColor(colorIndex) : challengeDataToColorMap.get(challengeValue));
                    workoutsContainer.addView(container);
                    // Minutes are truncated per workout before they are added, so three 150-second
                    // workouts total 2 + 2 + 2 = 6 min, not 7.
                    totalChallengeMinutes += workout.getDurationSec() / 60;
                }
                colorIndex++;
            }
        }

        // Populate any leftover completed workouts that don't appear on the calendar
        Collection<String> completedWorkoutIds = BodyApplication.getInstance().getModel2().userData2.getCompleteWorkouts(viewingDate);
        for (String workoutId : completedWorkoutIds) {
            ContentWorkout workout = BodyApplication.getInstance().getContent().getWorkoutMap().get(workoutId);
            // Ids missing from the content's workout map are skipped, and ids already listed as
            // program, calendar or challenge workouts are not shown twice.
            if (workout != null && !isWorkoutExist(workoutId, workouts) && !isWorkoutExist(workoutId, challengeWorkouts)) {
                workouts.add(workout);
            }
        }

        int totalMins = 0;
        for (ContentWorkout workout : workouts) {
            // Program days use the program row layout, and every row in this loop is tinted with
            // the accent color.
            container = inflater.inflate(programStarted == null ? R.layout.item_calendar_workout : R.layout.item_calendar_workout_program, null);
            viewHolder = new WorkoutExerciseViewHolder(container);
            viewHolder.setData(workout, null, programStarted, getResources().getColor(R.color.colorAccent));
            workoutsContainer.addView(container);
            totalMins += workout.getDurationSec() / 60;
        }

        // Should consider both user selected date
        showSharePanel(workouts, viewingDate);

        // Only the program or calendar rows feed the focus muscles; challenge workouts are not
        // counted.
        todaysFocus.setText(getTargetMusclesString(workouts));

        if (programStarted != null) {
            // Tapping the focus text opens the running program's details on the back stack;
            // without a program the listener is removed so an old one does not stay attached.
            todaysFocus.setOnClickListener(view -> {
                ContentProgram program = programStarted.getProgram();
                Bundle configurationBundle = new Bundle();
                configurationBundle.putSerializable("ARGS_PROGRAM", program);
                ProgramDetailsFragment fragment = new ProgramDetailsFragment();
                fragment.setArguments(configurationBundle);
                replaceFragmentWithBackStack(requireActivity(), fragment, R.id.main_activity_fragment_container);
            });
        } else {
            todaysFocus.setOnClickListener(null);
        }

        // The information view needs both the user's preference to still allow it and a running
        // program.
        if (BodySharedPreferences.getInstance().getShowCalendarInformationView() == true) {
            informationViewLayout.setVisibility(programStarted == null ? View.GONE : View.VISIBLE);
        } else {
            informationViewLayout.setVisibility(View.GONE);
        }
        if (userSelectedDate == null) {
            dateLabel.setText(R.string.calendar_todays_focus);
            dateLabel.setTextColor(getResources().getColor(R.color.colorTextDark));
        } else {
            dateLabel.setText(userSelectedDate.format(dateFormatter));
            dateLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The total covers the program or calendar rows only; challenge minutes have their own
        // label, which is hidden when the total is 0.
        totalWorkoutDuration.setText(totalMins + " min");
        if (programStarted != null) {
            totalWorkoutDuration.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            totalWorkoutDuration.setTextColor(getResources().getColor(R.color.colorTextDark));
        }

        if (totalChallengeMinutes > 0) {
            totalChallengeDuration.setText(totalChallengeMinutes + " min");
            totalChallengeDuration.setVisibility(View.VISIBLE);
        } else {
            totalChallengeDuration.setVisibility(View.GONE);
        }

        if (userSelectedDate == null || userSelectedDate.equals(LocalDate.now())) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a row or colour index to one of five challenge colours; any index outside 0 to 4, such
     * as 5, falls back to the first colour.
     */
    private int getChallengeColor(int index) {
        switch (index) {
            case 0:
                return getResources().getColor(R.color.challenge_1);
            case 1:
                return getResources().getColor(R.color.challenge_2);
            case 2:
                return getResources().getColor(R.color.challenge_3);
            case 3:
                return getResources().getColor(R.color.challenge_4);
            case 4:
                return getResources().getColor(R.color.challenge_5);
        }
        return getResources().getColor(R.color.challenge_1);
    }

    /**
     * Shows the panel when every listed workout is completed on the viewing date. An empty list
     * meets the check because 0 >= 0, so a day without workouts also shows the panel. On today the
     * share button is shown; on other days an information subtitle replaces it.
     */
    private void showSharePanel(List<ContentWorkout> workouts, LocalDate viewingDate) {
        Collection<String> completedWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(viewingDate);
        int workoutsCompletedCount = 0;
        for (ContentWorkout workout : workouts) {
            if (completedWorkouts.contains(workout.getId())) {
                workoutsCompletedCount++;
            }
        }

        if (workoutsCompletedCount >= workouts.size()) {
            if (viewingDate.equals(LocalDate.now())) {
                sharePanelLayout.setVisibility(View.VISIBLE);
                sharePanelAnimationView.setAnimation(R.raw.hands_calendar);
                sharePanelAnimationView.setVisibility(View.VISIBLE);
                sharePanelAnimationView.playAnimation();
                sharePanelSubtitle.setText(R.string.share_calendar_panel_subtitle);
                sharePanelButton.setVisibility(View.VISIBLE);
                // The auto-scroll happens only after a successful share-request result that did
                // not follow the user's own share tap. Both flags are then reset so it happens at
                // most once per result.
                if (isShareFinishResult == true && isShareButtonOrPanelClicked == false) {
                    // Posting waits until the rows added in this pass have been laid out, so the
                    // scroll reaches the real bottom.
                    scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                }
                isShareFinishResult = false;
                isShareButtonOrPanelClicked = false;
            } else {
                sharePanelLayout.setVisibility(View.VISIBLE);
                sharePanelAnimationView.setAnimation(R.raw.hands_calendar);
                sharePanelAnimationView.setVisibility(View.VISIBLE);
                sharePanelAnimationView.playAnimation();
                sharePanelSubtitle.setText(R.string.share_calendar_panel_information_subtitle);
                sharePanelButton.setVisibility(View.GONE);
                isShareFinishResult = false;
                isShareButtonOrPanelClicked = false;
            }
        } else {
            // Flags are also reset when the panel is hidden, so a result does not carry over to a
            // later day.
            isShareFinishResult = false;
            isShareButtonOrPanelClicked = false;
            sharePanelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the program running today, or the one in progress on the selected date when a day is
     * selected.
     */
    private UserData2.ProgramStartedData getProgramStartedData() {
        if (userSelectedDate == null) {
            return BodyApplication.getInstance().getModel2().userData2.getCurrentProgramInProgress();
        } else {
            return BodyApplication.getInstance().getModel2().userData2.getProgramInProgressForDate(userSelectedDate);
        }
    }

    /**
     * Counts how often each muscle appears across the workouts, skipping the equipment tag, and
     * joins the two most frequent with " & ". With legs 3, arms 2 and core 1 the result is "legs &
     * arms". With no muscles it is "", and with one it is that muscle's name.
     */
    private String getTargetMusclesString(List<ContentWorkout> workouts) {
        Map<String, Integer> typeCount = new HashMap<>();
        for (ContentWorkout workout : workouts) {
            for (String type : workout.getMuscles()) {
                if (EQUIPMENT_MUSCLE_TYPE.equalsIgnoreCase(type)) {
                    continue;
                }

                if (!typeCount.containsKey(type)) {
                    typeCount.put(type, 0);
                }
                typeCount.put(type, typeCount.get(type) + 1);
            }
        }
        Map<String, Integer> sortedByValueDescending = sortByValue(typeCount);
        if (sortedByValueDescending.size() == 0) {
            return "";
        }
        if (sortedByValueDescending.size() == 1) {
            return sortedByValueDescending.keySet().iterator().next();
        }

        Iterator<String> iter = sortedByValueDescending.keySet().iterator();
        return iter.next() + " & " + iter.next();
    }

    /**
     * Returns a copy ordered by count, highest first. The sort is stable, so equal counts keep the
     * input map's iteration order, which for a HashMap is not defined. A tie for second place can
     * therefore show either muscle.
     */
    public static LinkedHashMap<String, Integer> sortByValue(Map<String, Integer> hm) {
        // Create a list from elements of HashMap 
        List<Map.Entry<String, Integer>> list = new ArrayList<>(hm.entrySet());

        // Sort the list 
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Subtraction is enough here because the values are small, non-negative counts
                // that cannot overflow.
                return (o2.getValue()) - (o1.getValue());
            }
        });

        // put data from sorted list to linked hashmap 
        LinkedHashMap<String, Integer> temp = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }

    /**
     * Holds the views of one calendar cell. The library reuses the holder for other days, so
     * setData has to set or reset every view each time.
     */
    class DayViewContainer extends ViewContainer {
        @BindView(R.id.calendar_day_text)
        TextView text;
        @BindView(R.id.calendar_day_check)
        ImageView calendarDayCheck;
        @BindView(R.id.calendar_day_check2)
        ImageView calendarDayCheck2;
        @BindView(R.id.challenge_view)
        View challengeView;
        @BindView(R.id.program_view)
        View programView;
        @BindView(R.id.current_day_indicator)
        View currentDayIndicator;
        @BindView(R.id.challenge_lines_container)
        ViewGroup challengeLinesContainer;
        @BindView(R.id.program_line)
        View programLine;
        @BindViews({R.id.challenge_line1, R.id.challenge_line2, R.id.challenge_line3, R.id.challenge_line4, R.id.challenge_line5})
        List<View> challengeLines;
        private View itemView;

        public DayViewContainer(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, view);
        }

        /**
         * Binds one day. The weekly row map is cleared when a first-weekday cell is bound, so
         * keeping rows stable depends on each week's cells being bound in order, starting from its
         * first day.
         */
        public void setData(CalendarDay calendarDay) {
            if (firstDayOnTheCalendar == null) {
                firstDayOnTheCalendar = calendarDay.getDate();
            }

            if (calendarDay.getDate().getDayOfWeek().getValue() == firstDayOfWeek.getValue()) {
                // Start the new week
                weekChallengeDataToIndexMap.clear();
            }

            text.setText("" + calendarDay.getDay());
            itemView.setTag(calendarDay);
            itemView.setOnClickListener(calendarClickListener);
            // The circle shows for both today and the selected day, and the background resource
            // set below tells them apart.
            currentDayIndicator.setVisibility(calendarDay.getDate().equals(LocalDate.now()) || calendarDay.getDate().equals(userSelectedDate) ? View.VISIBLE : View.GONE);
            if (calendarDay.getDate().equals(userSelectedDate)) {
                text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else if (calendarDay.getDate().getLong(ChronoField.EPOCH_DAY) < LocalDate.now().getLong(ChronoField.EPOCH_DAY)) {
                text.setTextColor(BodyApplication.COLOR_TEXT_GREY_VERY_LIGHT);
            } else {
                text.setTextColor(Color.BLACK);
            }

            if (calendarDay.getDate().equals(LocalDate.now())) {
                currentDayIndicator.setBackgroundResource(R.drawable.drawable_challenge_current_day);
            } else {
                currentDayIndicator.setBackgroundResource(R.drawable.ic_not_today_calendar);
            }

            // A result of 0 from either icon method means nothing to show, so the icon is hidden,
            // since a reused holder may still show the icon of another day.
            int image = getImageForTodayWorkoutsCheck(calendarDay);
            if (image == 0) {
                calendarDayCheck.setVisibility(View.GONE);
            } else {
                calendarDayCheck.setImageResource(image);
                calendarDayCheck.setVisibility(View.VISIBLE);
            }

            image = getImageForChallengeIsCompleted(calendarDay);
            if (image == 0) {
                calendarDayCheck2.setVisibility(View.GONE);
            } else {
                calendarDayCheck2.setImageResource(image);
                calendarDayCheck2.setVisibility(View.VISIBLE);
            }

            List<UserData2.ChallengeStartedData> startedChallenges = BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges();

            // Cleared first because the holder may still show the previous day's lines.
            challengeView.setVisibility(View.GONE);
            programLine.setVisibility(View.INVISIBLE);
            boolean displayedProgram = false;
            // The first started program that covers this day draws the single program line, and
            // the loop stops there.
            for (UserData2.ProgramStartedData programValue : BodyApplication.getInstance().getModel2().getUserData2().getStartedPrograms()) {
                Log.e("CALENDAR", "DAY NO = " + calendarDay.getDay());
                displayedProgram = displayProgramIfNeeded(calendarDay, programValue);
                if (displayedProgram) {
                    break;
                }
            }

            displayChallengeIfNeeded(calendarDay, startedChallenges, displayedProgram);
            currentDayIndex++;
        }

        private void displayChallengeIfNeeded(CalendarDay calendarDay, List<UserData2.ChallengeStartedData> startedChallenges, boolean hasProgram) {
            // All five lines are hidden first, so days without challenges or without started
            // challenges show none.
            for (int index = 0; index < challengeLines.size(); index++) {
                challengeLines.get(index).setVisibility(View.GONE);
            }

            if (startedChallenges == null || startedChallenges.isEmpty() == true) {
                return;
            }

            // Show all lines and reserve their position for that week, we do this so that 
            // if one component on the last column, it should not change to the first row on the following
            // column, e.g.: 
            // X
            // . X
            // . . X
            //                .X        X -> . (because of the first row is now available)
            //                  . X       x -> . (because of the first row is now available)
            //                    . X     x -> . (because of the first row is now available)
            //                      . X   x -> . (because of the first row is now available)
            UserData2.ChallengeStartedData[] challengesDataFull = new UserData2.ChallengeStartedData[5];
            // Fill up the challenge slices being displayed on the corresponding places
            int maxLines = 0;
            // First pass: challenges running today that already own a row this week go back into
            // their slots. That keeps new challenges out of those rows, and maxLines records the
            // highest row in use.
            for (UserData2.ChallengeStartedData challengeValue : startedChallenges) {
                if (challengeValue.isDayInChallenge(calendarDay.getDate()) && weekChallengeDataToIndexMap.containsKey(challengeValue)) {
                    challengesDataFull[weekChallengeDataToIndexMap.get(challengeValue)] = challengeValue;
                    // The new challenge line number should be used to calculate the number of lines used
                    maxLines = Math.max(maxLines, weekChallengeDataToIndexMap.get(challengeValue));
                }
            }

            // Rows up to the highest owned one are made invisible rather than gone so they keep
            // their height. If row 0 ended yesterday and row 1 continues, row 1 stays in the
            // second position.
            for (int numberLine = 0; numberLine <= maxLines; numberLine++) {
                challengeLines.get(numberLine).setVisibility(View.INVISIBLE);
            }

            for (UserData2.ChallengeStartedData challengeValue : startedChallenges) {
                if (challengeValue.isDayInChallenge(calendarDay.getDate()) == false) {
                    continue;
                }
                View challengeLine = null;
                // Row -1 means all five rows this week are taken, so that challenge is not drawn
                // on this day.
                int indexLine = getChallengeLineIndex(challengeValue, challengesDataFull);
                if (indexLine < 0) {
                    continue;
                }
                challengeLine = challengeLines.get(indexLine);
                challengeLine.setVisibility(View.VISIBLE);

                // Shape by the day's place in the challenge and in the week. A challenge that
                // starts on the last weekday or ends on the first weekday is a single cell, so it
                // gets a circle. The start day or a first weekday gets a start cap, the end day or
                // a last weekday gets an end cap, and any other day gets a middle piece.
                if ((calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek.plus(6)) && challengeValue.getStartLocalDate().isEqual(calendarDay.getDate()))
                        || (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek) && challengeValue.getEndLocalDate().isEqual(calendarDay.getDate()))) {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_row_circle);
                } else if (challengeValue.getStartLocalDate().isEqual(calendarDay.getDate())) {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_row_start);
                } else if (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek) && !challengeValue.getEndLocalDate().isEqual(calendarDay.getDate())) {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_row_start);
                } else if (challengeValue.getEndLocalDate().isEqual(calendarDay.getDate())) {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_row_end);
                } else if (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek.plus(6))) {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_row_end);
                } else {
                    challengeLine.setBackgroundResource(R.drawable.drawable_calendar_challenge_line);
                }

                // The first row a challenge is drawn on fixes its colour. If it first appears on
                // row 2 it stays challenge_3 in later weeks, even when it moves to row 0.
                int challengeColor = challengeDataToColorMap.get(challengeValue) != null ? challengeDataToColorMap.get(challengeValue) : getChallengeColor(indexLine);
                if (challengeDataToColorMap.get(challengeValue) == null) {
                    challengeDataToColorMap.put(challengeValue, challengeColor);
                }

                UIUtils.setBackgroundDrawableTint(challengeLine, challengeColor);
            }
        }

        /**
         * Returns the challenge's row for this week, or claims the first free slot and records it
         * in both the map and the array. The array's five slots match the five line views; -1
         * means all are taken.
         */
        private int getChallengeLineIndex(UserData2.ChallengeStartedData challengeValue, UserData2.ChallengeStartedData[] challengesDataFull) {
            if (weekChallengeDataToIndexMap.containsKey(challengeValue)) {
                return weekChallengeDataToIndexMap.get(challengeValue);
            }

            for (int index = 0; index < challengesDataFull.length; index++) {
                if (challengesDataFull[index] == null) {
                    weekChallengeDataToIndexMap.put(challengeValue, index);
                    challengesDataFull[index] = challengeValue;
                    return index;
                }
            }
            // No free line left for this week
            return -1;
        }

        /**
         * Draws the single program line with the same cap rules as the challenge lines, always in
         * the accent colour. It returns true only when the day falls inside the program, so the
         * caller can stop at the first match.
         */
        private boolean displayProgramIfNeeded(CalendarDay calendarDay, UserData2.ProgramStartedData programStartedData) {
            if (programStartedData == null) {
                programLine.setVisibility(View.INVISIBLE);
                return false;
            }

            if (programStartedData.isDayInProgram(calendarDay.getDate())) {
                programLine.setVisibility(View.VISIBLE);

                if ((calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek.plus(6)) && programStartedData.getStartLocalDate().isEqual(calendarDay.getDate()))
                        || (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek) && programStartedData.getEndLocalDate().isEqual(calendarDay.getDate()))) {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_row_circle);
                } else if (programStartedData.getStartLocalDate().isEqual(calendarDay.getDate())) {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_row_start);
                } else if (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek) && !programStartedData.getEndLocalDate().isEqual(calendarDay.getDate())) {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_row_start);
                } else if (programStartedData.getEndLocalDate().isEqual(calendarDay.getDate())) {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_row_end);
                } else if (calendarDay.getDate().getDayOfWeek().equals(firstDayOfWeek.plus(6))) {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_row_end);
                } else {
                    programLine.setBackgroundResource(R.drawable.drawable_calendar_challenge_line);
                }

                UIUtils.setBackgroundDrawableTint(programLine, getResources().getColor(R.color.colorAccent));
                return true;
            } else {
                programLine.setVisibility(View.INVISIBLE);
                return false;
            }
        }
    }

    /**
     * The same content range as the month headers applies first. Premium users may tap any day in
     * range. Other users may only tap days whose running program is free, so a day with no
     * program, or with a premium program, cannot be selected.
     */
    private boolean isAllowedToClick(CalendarDay value) {
        boolean isPremium = BodyApplication.getInstance().getModel2().isPremium();
        if (value.getDate().isBefore(FIRST_MONTH_OF_CONTENT) || value.getDate().isEqual(FIRST_DAY_OF_NO_CONTENT) || value.getDate().isAfter(FIRST_DAY_OF_NO_CONTENT)) {
            // No content before the first month or from the first day without content on
            return false;
        }
        if (isPremium == true) {
            return true;
        }

        // User is not premium, it can only select the view depending on if it can view the plan
        UserData2.ProgramStartedData programStartedData = BodyApplication.getInstance().getModel2().userData2.getProgramInProgressForDate(value.getDate());
        if (programStartedData != null) {
            return programStartedData.getProgram().isPremium() == false;
        }

        return false;
    }

    /**
     * Holds one workout row and opens its details when the row is tapped; it is built for every
     * row on each list rebuild.
     */
    class WorkoutExerciseViewHolder implements View.OnClickListener {
        @BindView(R.id.workout_exercise_video_thumbnail)
        ImageView videoThumbnail;
        @BindView(R.id.workout_exercise_video_check)
        ImageView workoutCheck;
        @BindView(R.id.workout_exercise_name)
        TextView name;
        @BindView(R.id.workout_exercise_duration)
        TextView duration;
        @BindView(R.id.level_view)
        WorkoutLevelView levelView;
        @BindView(R.id.top_container)
        View topContainer;
        @Nullable
        @BindView(R.id.badge)
        TextView badgeView;

        private ContentWorkout workout;
        private boolean isChallenge;
        private boolean isProgram;
        private boolean isCalendar;

        public WorkoutExerciseViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Fills one row. color tints the badge, and challengeValue or programStarted, when not
         * null, select the challenge or program variant. A workout whose id is missing from the
         * content's workout map counts as a calendar workout.
         */
        public void setData(ContentWorkout workout, UserData2.ChallengeStartedData challengeValue, UserData2.ProgramStartedData programStarted, int color) {
            this.workout = workout;
            this.isChallenge = challengeValue != null;
            this.isProgram = programStarted != null;
            this.isCalendar = !BodyApplication.getInstance().getContent().getWorkoutMap().containsKey(workout.getId());

            String minutesDuration = (workout.getDurationSec() / 60) + " min";
            name.setText(workout.getTitle());
            duration.setText(minutesDuration);
            int cornerRadius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
            // The placeholder uses the first muscle, so a workout with a thumbnail needs a
            // non-empty muscle list.
            if (!TextUtils.isEmpty(workout.getThumbnail())) {
                Picasso.get().load(workout.getThumbnail())
                        .transform(new RoundedCornersTransform(cornerRadius, 0))
                        .placeholder(UIUtils.getWorkoutThumbPlaceholder(workout.getMuscles().get(0)))
                        .resizeDimen(R.dimen.calendar_workout_image_size, R.dimen.calendar_workout_image_size)
                        .centerCrop()
                        .into(videoThumbnail);
            }
            levelView.setLevel(workout.getLevel());
            workoutCheck.setTag(workout);

            // Challenge and program rows with a repeat count show "x 3" for a count of 3 instead
            // of minutes, and the duration text's compound drawables are removed; a count of 0
            // keeps the minutes.
            if (isChallenge || isProgram) {
                // The number variant of the duration text
                if (workout.getRepeatCount() == 0) {
                    duration.setText(minutesDuration);
                } else {
                    String repeatingCountStr = "x " + workout.getRepeatCount();
                    duration.setText(repeatingCountStr);
                    duration.setCompoundDrawables(null, null, null, null);
                }
            }

            // Only some row layouts have a badge. The badge text comes from the program first,
            // then the challenge, then the calendar month.
            if (badgeView != null) {
                // The badge is hidden only when the row is none of program, challenge or calendar.
                badgeView.setVisibility(isChallenge == true || isProgram == true || isCalendar == true ? View.VISIBLE : View.GONE);
                String badgeText = "";
                if (isProgram) {
                    badgeText = programStarted.getProgram().getTitle();
                    badgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle configurationBundle = new Bundle();
                            configurationBundle.putSerializable("ARGS_PROGRAM", programStarted.getProgram());
                            ProgramDetailsFragment fragment = new ProgramDetailsFragment();
                            fragment.setArguments(configurationBundle);
                            replaceFragmentWithBackStack(requireActivity(), fragment, R.id.main_activity_fragment_container);
                        }
                    });
                } else if (isChallenge) {
                    badgeText = challengeValue.getChallenge().getTitle();
                    badgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle configurationBundle = new Bundle();
                            configurationBundle.putSerializable("ARGS_CHALLENGE", challengeValue.getChallenge());
                            ChallengeDetailsFragment fragment = new ChallengeDetailsFragment();
                            fragment.setArguments(configurationBundle);
                            replaceFragmentWithBackStack(requireActivity(), fragment, R.id.main_activity_fragment_container);
                        }
                    });
                } else if (isCalendar) {
                    LocalDate viewingDate = userSelectedDate == null ? LocalDate.now() : userSelectedDate;
                    // Calendar badges name the viewing date's month in English.
                    badgeText = getString(R.string.calendar_workout_badge_suffix, viewingDate.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
                }
                badgeView.setText(badgeText);
                UIUtils.setBackgroundDrawableTint(badgeView, color);
            }

            // The row is marked completed when its id is among the completed ids for the viewing
            // date, not for today.
            LocalDate viewingDate = userSelectedDate == null ? LocalDate.now() : userSelectedDate;
            if (BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(viewingDate).contains(workout.getId())) {
                workoutCheck.setImageResource(R.drawable.ic_checkbox_coral);
                topContainer.setBackgroundResource(R.drawable.shape_background_calendar_challenge_item);
            } else {
                workoutCheck.setImageResource(R.drawable.ic_exercise_incomplete);
                topContainer.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void onClick(View v) {
            // Launch workout details
            Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
            // The selected date is passed on only when one is set; details opens today otherwise.
            // The share request code makes a successful result set the share flag as well.
            intent.putExtra("ARGS_WORKOUT", (Parcelable) workout);
            intent.putExtra("ARGS_IS_CHALLENGE", isChallenge);
            if (userSelectedDate != null) {
                intent.putExtra("ARGS_USER_SELECTED_DATE", userSelectedDate);
            }
            startActivityForResult(intent, ShareActivity.REQUEST_SHARE);
        }
    }
}
