/*
 * Shows the user's completed workouts as a twelve-column grid grouped by recency, or an
 * empty-state layout when there are none. onViewCreated records today and yesterday, then builds
 * WorkoutAdapter. The adapter's constructor flattens the stored progress records into one entry
 * per known workout, sorts them newest first and inserts a header entry before each time group.
 * The adapter picks a row type from each entry's date, and the span lookup turns that type into a
 * width, so recent workouts get larger tiles. The empty-state button posts OpenWorkoutListEvent on
 * EventBus.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.events.OpenWorkoutListEvent;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.SpacesItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.WeekFields;

public class CompletedWorkoutsFragment extends BaseFragment {
    @BindView(R.id.layout_no_items)
    ViewGroup layoutNoItems;
    @BindView(R.id.workouts_recycler)
    RecyclerView workoutsRecycler;

    /**
     * Set in onViewCreated before the adapter is built. Every date check and grouping reads these,
     * so they must be set first.
     */
    private LocalDate todayNow, yesterday;
    private WorkoutAdapter workoutsAdapter;
    private GridLayoutManager workoutsLayoutManager;

    /**
     * Standalone month name and year, used as the group label for dates outside the current month.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("LLLL yyyy");
    private DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("dd.LL.yy");

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complete_workouts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        todayNow = LocalDate.now();
        yesterday = LocalDate.now().minusDays(1);
        // A null or empty list shows only the no-items layout and never creates the adapter.
        if (BodyApplication.getInstance().getModel2().userData2.getCompletedWorkouts() != null && !BodyApplication.getInstance().getModel2().userData2.getCompletedWorkouts().isEmpty()) {
            layoutNoItems.setVisibility(View.GONE);
            workoutsRecycler.setVisibility(View.VISIBLE);
            workoutsAdapter = new WorkoutAdapter(BodyApplication.getInstance().getModel2().userData2.getCompletedWorkouts(), itemClickListener);
            // Twelve divides by 2, 3 and 4, so big, medium and small tiles fill a row exactly: 6,
            // 4 and 3 spans give two, three and four tiles per row.
            final int columnsCount = 12;
            workoutsLayoutManager = new GridLayoutManager(getActivity(), columnsCount);
            workoutsRecycler.setLayoutManager(workoutsLayoutManager);
            int columnsSpace = R.dimen.completed_workouts_grid_column_margin_medium;
            workoutsRecycler.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(columnsSpace)));

            // Headers, and any type not listed, take all 12 spans, so each group label sits on its
            // own row.
            workoutsLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    switch (workoutsAdapter.getItemViewType(position)) {
                        case WorkoutAdapter.TYPE_VIDEO_BIG:
                            return columnsCount / 2;
                        case WorkoutAdapter.TYPE_VIDEO_MEDIUM:
                            return columnsCount / 3;
                        case WorkoutAdapter.TYPE_VIDEO_SMALL:
                            return columnsCount / 4;
                        default:
                            return columnsCount;
                    }
                }
            });
            workoutsRecycler.setAdapter(workoutsAdapter);
        } else {
            layoutNoItems.setVisibility(View.VISIBLE);
            workoutsRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_action)
    void goToVideos() {
        EventBus.getDefault().post(new OpenWorkoutListEvent());
    }

    @OnClick(R.id.back)
    void back() {
        getActivity().onBackPressed();
    }

    /**
     * Receives the clicked item view from each row holder; for workout rows, that view's tag holds
     * the row's ContentWorkout.
     */
    public interface ItemClickListener {
        void itemClick(View view);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void itemClick(View view) {
        }
    };

    /**
     * Builds the adapter's list. Each progress record contributes one entry per workout id that
     * the content store resolves, all dated with the record's parsed date and labelled with its
     * time group. Ids with no matching content workout are skipped. Null or empty input gives an
     * empty list.
     */
    private List<CompletedWorkout> processCompletedWorkouts(List<UserProgress> completedWorkouts) {
        List<CompletedWorkout> result = new ArrayList<>();
        if (completedWorkouts != null && !completedWorkouts.isEmpty()) {
            for (UserProgress progress : completedWorkouts) {
                for (String workoutId : progress.getWorkouts()) {
                    ContentWorkout contentWorkout = BodyApplication.getInstance().getContent().getWorkout(workoutId);
                    if (contentWorkout != null) {
                        LocalDate date = UserData2.parseLocalDate(progress.getDate());
                        result.add(new CompletedWorkout(date, contentWorkout, getTimeGroup(date)));
                    }
                }
            }
            // Headers are added after sorting. Each entry is compared only with its predecessor,
            // so a header goes in wherever the label changes from one entry to the next.
            Collections.sort(result, new CompletedWorkoutComparator());
            // Insert a header entry (no date, no workout) before each new time group
            for (int i = 0; i < result.size(); i++) {
                CompletedWorkout temp = result.get(i);
                // Worked case with sorted [A Today, B Today, C This week]. At i=0 a Today header
                // goes to index 0 and A shifts to 1. At i=1 A matches the header's group, and at
                // i=2 B matches A. At i=3 C differs from B, so a This week header is inserted at 3
                // and C moves to 4, which the next pass finds matching. The list grows while the
                // loop runs.
                if (i == 0) {
                    result.add(0, new CompletedWorkout(null, null, temp.timeGroup));
                } else {
                    if (!temp.timeGroup.equals(result.get(i - 1).timeGroup)) {
                        result.add(i, new CompletedWorkout(null, null, temp.timeGroup));
                    }
                }
            }
        }
        return result;
    }


    /**
     * Checks run from narrowest to widest, so a date from today or yesterday is never labelled
     * This week even when it lies in the current week. A date two months back falls through to the
     * formatter and gets its month name and year.
     */
    private String getTimeGroup(LocalDate date) {
        if (isToday(date)) {
            return "Today";
        }
        if (isYesterday(date)) {
            return "Yesterday";
        }
        if (isThisWeek(date)) {
            return "This week";
        }
        if (isThisMonth(date)) {
            return "This month";
        }
        return date.format(formatter);
    }

    private boolean isToday(LocalDate date) {
        if (date == null) {
            return false;
        }
        return todayNow.equals(date);
    }

    private boolean isYesterday(LocalDate date) {
        if (date == null) {
            return false;
        }
        return yesterday.equals(date);
    }

    private boolean isThisWeek(LocalDate date) {
        if (date == null) {
            return false;
        }
        // Moving both dates to day 1 of their week, under the device locale's week definition,
        // makes them equal exactly when they share a week. The week therefore starts on whichever
        // day that locale uses.
        TemporalField dayOfWeek = WeekFields.of(Locale.getDefault()).dayOfWeek();
        return todayNow.with(dayOfWeek, 1).equals(date.with(dayOfWeek, 1));
    }

    private boolean isThisMonth(LocalDate date) {
        if (date == null) {
            return false;
        }
        // Year and month must both match, so the same month of another year does not count.
        return todayNow.getYear() == date.getYear() && todayNow.get(ChronoField.MONTH_OF_YEAR) == date.get(ChronoField.MONTH_OF_YEAR);
    }


    private class CompletedWorkoutComparator implements Comparator<CompletedWorkout> {

        @Override
        public int compare(CompletedWorkout lhs, CompletedWorkout rhs) {
            // The arguments are reversed relative to natural order, which puts the newest dates
            // first.
            return rhs.date.compareTo(lhs.getDate());
        }
    }

    public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {
        /**
         * These values double as the keys in the fragment's span lookup.
         */
        public static final int TYPE_VIDEO_BIG = 0;
        public static final int TYPE_VIDEO_MEDIUM = 1;
        public static final int TYPE_VIDEO_SMALL = 2;
        public static final int TYPE_HEADER = 3;

        private List<CompletedWorkout> completedWorkouts;
        private ItemClickListener itemClickListener;

        /**
         * Processing runs here, once, through the enclosing fragment, so today and yesterday must
         * already be set. Later changes to the stored progress are not reflected in this list.
         */
        public WorkoutAdapter(List<UserProgress> completedWorkouts, ItemClickListener itemClickListener) {
            this.completedWorkouts = processCompletedWorkouts(completedWorkouts);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return completedWorkouts.size();
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case TYPE_VIDEO_BIG:
                    layout = R.layout.item_completed_video_big;
                    break;
                case TYPE_VIDEO_MEDIUM:
                    layout = R.layout.item_completed_video_medium;
                    break;
                case TYPE_VIDEO_SMALL:
                    layout = R.layout.item_completed_video_small;
                    break;
                case TYPE_HEADER:
                    layout = R.layout.item_header_completed_video;
                    break;
                default:
                    layout = R.layout.item_completed_video_big;
                    break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new WorkoutViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // A null workout marks a header entry. Otherwise today or yesterday gives big tiles,
            // the rest of the current week gives medium tiles, and everything older gives small
            // tiles, including the This month group and past months.
            if (completedWorkouts.get(position).workout == null) {
                return TYPE_HEADER;
            } else if (CompletedWorkoutsFragment.this.isToday(completedWorkouts.get(position).getDate()) || CompletedWorkoutsFragment.this.isYesterday(completedWorkouts.get(position).getDate())) {
                Log.e("GRID", "BIG");
                return TYPE_VIDEO_BIG;
            } else if (CompletedWorkoutsFragment.this.isThisWeek(completedWorkouts.get(position).getDate())) {
                Log.e("GRID", "MEDIUM");
                return TYPE_VIDEO_MEDIUM;
            } else {
                Log.e("GRID", "MEDIUM");
                return TYPE_VIDEO_SMALL;
            }
        }

        @Override
        public void onBindViewHolder(WorkoutViewHolder holder, int position) {
            holder.setData(completedWorkouts.get(position), getItemViewType(position));
        }

        public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Nullable
            @BindView(R.id.video_thumbnail)
            ImageView videoThumbnail;

            @BindView(R.id.text)
            TextView name;

            @Nullable
            @BindView(R.id.calendar_challenge_icon)
            ImageView calendarChallengeIcon;

            private ContentWorkout workout;

            public WorkoutViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            // Number of workouts in the group, not counting the group's header entry
            private int getTimeGroupItemCount(String timeGroup) {
                int result = 0;
                for (CompletedWorkout completedWorkout : completedWorkouts) {
                    if (completedWorkout.getTimeGroup().equals(timeGroup)) {
                        result++;
                    }
                }
                // Worked case: group Today holding two workouts plus its header counts 3, and the
                // subtraction gives 2.
                return result - 1;
            }

            public void setData(CompletedWorkout item, int type) {
                if (item.workout == null) {
                    // Header rows show the label with its count, e.g. "Today (2)". The span starts
                    // at the label's length 5 and runs to the total length 9, tinting only " (2)"
                    // in the primary dark color.
                    Spannable spannable = new SpannableString(item.timeGroup + " (" + getTimeGroupItemCount(item.timeGroup) + ")");
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), item.timeGroup.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    name.setText(spannable);
                    return;
                }
                workout = item.workout;
                // The item view's tag carries the workout, so a click listener that receives only
                // the view can read it back.
                itemView.setTag(workout);
                name.setText(workout.getTitle());

                // Big values are the default and are also kept for any type outside the three
                // video types.
                int imageRadius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_image_corner_radius_big);
                int videoItemHeight = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_item_height_big);
                switch (type) {
                    case TYPE_VIDEO_BIG:
                        imageRadius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_image_corner_radius_big);
                        videoItemHeight = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_item_height_big);
                        break;
                    case TYPE_VIDEO_MEDIUM:
                        imageRadius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_image_corner_radius_medium);
                        videoItemHeight = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_item_height_medium);
                        break;
                    case TYPE_VIDEO_SMALL:
                        imageRadius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_image_corner_radius_small);
                        videoItemHeight = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.completed_workouts_item_height_small);
                        break;
                }
                // An empty thumbnail URL skips loading. Otherwise Picasso crops the image to a
                // square the size of the tile height, with rounded corners of the chosen radius.
                if (!TextUtils.isEmpty(workout.getThumbnail())) {
                    Picasso.get()
                            .load(workout.getThumbnail())
                            .transform(new RoundedCornersTransform(imageRadius, 0))
                            .resize(videoItemHeight, videoItemHeight)
                            .centerCrop()
                            .into(videoThumbnail);
                }
                // Calendar takes precedence over challenge when a workout is both. With neither,
                // the icon is hidden, so a recycled row does not keep an old icon.
                if (workout.isCalendarWorkout()) {
                    calendarChallengeIcon.setVisibility(View.VISIBLE);
                    calendarChallengeIcon.setImageResource(R.drawable.ic_completed_workout_calendar);
                } else if (workout.isChallengeWorkout()) {
                    calendarChallengeIcon.setVisibility(View.VISIBLE);
                    calendarChallengeIcon.setImageResource(R.drawable.ic_completed_workout_challenge);
                } else {
                    calendarChallengeIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(v);
            }
        }
    }

    /**
     * Either a real entry (date, workout and its group label) or, with date and workout null, a
     * header for the label. The adapter and the header insertion tell the two apart by the null
     * workout.
     */
    private class CompletedWorkout {
        LocalDate date;
        ContentWorkout workout;
        String timeGroup;

        public CompletedWorkout(LocalDate date, ContentWorkout workout, String timeGroup) {
            this.date = date;
            this.workout = workout;
            this.timeGroup = timeGroup;
        }

        public LocalDate getDate() {
            return date;
        }

        public void setDate(LocalDate date) {
            this.date = date;
        }

        public ContentWorkout getWorkout() {
            return workout;
        }

        public void setWorkout(ContentWorkout workout) {
            this.workout = workout;
        }

        public String getTimeGroup() {
            return timeGroup;
        }
    }
}
