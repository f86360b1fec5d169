/*
 * Shows a two-column grid of workouts that can be narrowed by muscle chip, search text, and time
 * and level filter chips. onViewCreated loads and sorts the workouts, builds the muscle chip list
 * and wires up every adapter. Each change, whether a chip tap, a filter toggle or a SearchEvent,
 * first updates WorkoutsAdapter's state and then calls getFilter().filter(searchQuery), which
 * rebuilds the shown list from workoutsFull. The static selectedType is shared by the chip
 * holders, the search handler and every instance of this fragment. workoutsAdapter must exist
 * before the chip adapter binds, because binding the selected chip starts filtering.
 */
package com.rallevan.body.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.adapter.LevelFiltersAdapter;
import com.rallevan.body.adapter.TimeFiltersAdapter;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.WorkoutStatisticsItem;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.events.SearchEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model.WorkoutLevelFilter;
import com.rallevan.body.model.WorkoutTimeFilter;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Workout list screen; the muscle name to preselect is passed in the "muscle" argument set by
 * getInstance.
 */
public class WorkoutsFragment extends BaseFragment {

    @BindView(R.id.workout_types)
    RecyclerView workoutTypesRecycler;

    @BindView(R.id.workouts_recycler)
    RecyclerView workoutsRecycler;

    @BindView(R.id.timeFiltersRecyclerView)
    RecyclerView rvTimeFilters;

    @BindView(R.id.levelFiltersRecyclerView)
    RecyclerView rvLevelFilters;

    @BindView(R.id.filters_container)
    View filtersContainer;

    @BindView(R.id.show_filters_image)
    ImageView ivShowFilters;

    @BindView(R.id.show_filters_text_view)
    TextView tvShowFilters;

    @BindView(R.id.clear_filters_text)
    TextView tvClearFilters;

    private WorkoutsAdapter workoutsAdapter;
    /**
     * Source list for every filter pass; the adapter's own list holds only the current result.
     */
    private List<ContentWorkout> workoutsFull;
    private WorkoutTypesAdapter workoutTypesAdapter;
    private LevelFiltersAdapter levelFiltersAdapter;
    private TimeFiltersAdapter timeFiltersAdapter;
    /**
     * Starts empty so that filter passes run before any search still receive a non-null query.
     */
    private String searchQuery = "";
    private String selectedMuscle;

    /**
     * Static, so the chosen chip index outlives this instance and is reused by the next one unless
     * a matching muscle argument overrides it.
     */
    private static int selectedType = 0;
    public static final String ALL_TYPE = "All";
    private LinearLayoutManager workoutTypesLayoutManager;

    public static WorkoutsFragment getInstance(String muscle) {
        Bundle args = new Bundle();
        args.putString("muscle",muscle);
        WorkoutsFragment fragment = new WorkoutsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Linear scan used to keep the muscle chip list free of duplicates.
     */
    private boolean isExistInList(String str, ArrayList<String> types) {
        for (String type : types) {
            if (type.equals(str))
                return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workouts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments()!=null){
            selectedMuscle = getArguments().getString("muscle");
        }

        // Sorts the returned list in place so that workouts with a higher getIsNew value come
        // first.
        workoutsFull = BodyApplication.getInstance().getContent().getWorkouts();
        Collections.sort(workoutsFull, new WorkoutComparator());

        workoutsAdapter = new WorkoutsAdapter(workoutsFull);

        // Collects each distinct muscle name across all workouts; workouts with a null muscle list
        // add nothing.
        ArrayList<String> types = new ArrayList<>();
        for (ContentWorkout workout : workoutsFull) {
            if (workout.getMuscles() != null) {
                for (String str : workout.getMuscles()) {
                    if (!isExistInList(str, types))
                        types.add(str);
                }
            }
        }

        Collections.sort(types);
        // Inserted after sorting so "All" stays at index 0, which onSearch and the span rules
        // depend on.
        types.add(0, ALL_TYPE);

        workoutsRecycler.setAdapter(workoutsAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Lets the first cell span both columns only when it holds a new workout, matching the
        // wide layout that getItemViewType picks for that same case.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Reads the adapter's current filtered list rather than workoutsFull, so the wide
                // cell follows whichever workout is first after filtering.
                if (position == 0 && workoutsAdapter.workouts.get(position).isNew()) {
                    return 2;
                }

                return 1;
            }
        });
        workoutsRecycler.setLayoutManager(layoutManager);

        // Must run before the chip adapter is created, because binding compares each chip's
        // position with selectedType.
        selectedType = getSelectedType(types);

        workoutTypesAdapter = new WorkoutTypesAdapter(types);
        workoutTypesRecycler.setAdapter(workoutTypesAdapter);
        workoutTypesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Scrolls the chip row so the preselected muscle chip is visible.
        workoutTypesLayoutManager.scrollToPosition(selectedType);
        workoutTypesRecycler.setLayoutManager(workoutTypesLayoutManager);

        rvTimeFilters.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Time and level chips share one flow: the chosen set replaces the adapter's set, the list
        // is filtered again with the current search text, and the toggle label count is refreshed.
        timeFiltersAdapter = new TimeFiltersAdapter(view.getContext(), WorkoutTimeFilter.getAllFilters(), filters -> {
            workoutsAdapter.setTimeFilters(filters);
            workoutsAdapter.getFilter().filter(searchQuery);
            updateFiltersTitleText();
        });
        rvTimeFilters.setAdapter(timeFiltersAdapter);

        rvLevelFilters.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        levelFiltersAdapter = new LevelFiltersAdapter(view.getContext(), WorkoutLevelFilter.getAllFilters(), filters -> {
            workoutsAdapter.setLevelFilters(filters);
            workoutsAdapter.getFilter().filter(searchQuery);
            updateFiltersTitleText();
        });
        rvLevelFilters.setAdapter(levelFiltersAdapter);

        // The one toggle text opens or closes the filter panel, depending on whether it is
        // currently visible.
        tvShowFilters.setOnClickListener(v -> {
            if (filtersContainer.getVisibility() == View.VISIBLE) {
                hideFilters();
            } else {
                showFilters();
            }
        });

        tvClearFilters.setOnClickListener(v -> clearFilters());
    }

    private void hideFilters() {
        filtersContainer.setVisibility(View.GONE);
        updateFiltersTitleText();
    }

    private void showFilters() {
        filtersContainer.setVisibility(View.VISIBLE);
        updateFiltersTitleText();
    }

    /**
     * Clears the selection in both chip adapters and the adapter's filter sets, so the chips and
     * the list agree before the list is filtered again.
     */
    private void clearFilters() {
        levelFiltersAdapter.clearFilters();
        timeFiltersAdapter.clearFilters();

        workoutsAdapter.clearFilters();
        workoutsAdapter.getFilter().filter(searchQuery);
        updateFiltersTitleText();
    }

    /**
     * The label shows the total number of active time and level filters; for example, 2 time chips
     * and 1 level chip show the "not zero" text with 3. The arrow points up while the panel is
     * open.
     */
    private void updateFiltersTitleText() {
        int filtersCount = workoutsAdapter.getEnabledFiltersCount();
        final int iconResId;

        if (filtersContainer.getVisibility() == View.VISIBLE) {
            iconResId = R.drawable.ic_arrow_up;
            tvShowFilters.setText(filtersCount == 0 ? getString(R.string.text_hide_filters) :
                    getString(R.string.text_hide_filters_not_zero, filtersCount));

        } else {
            iconResId = R.drawable.ic_arrow_down;
            tvShowFilters.setText(filtersCount == 0 ? getString(R.string.text_show_filters) :
                    getString(R.string.text_show_filters_not_zero, filtersCount));
        }

        ivShowFilters.setImageResource(iconResId);
    }


    /**
     * Sets the muscle type and filters again, keeping the current search text.
     */
    private void showTypeWorkouts(String type) {

        workoutsAdapter.setWorkoutType(type);
        workoutsAdapter.getFilter().filter(searchQuery);
    }


    /**
     * Returns the index of the muscle argument in the chip list; if there is no argument or no
     * match, the previous static value is returned unchanged. For example, with chips [All, Abs,
     * Legs] and muscle "Legs", the result is 2.
     */
    public int getSelectedType(List<String> workoutTypes) {
        if (selectedMuscle!=null) {
            for(String str: workoutTypes){
                if (str.equals(selectedMuscle)){
                    selectedType = workoutTypes.indexOf(str);
                }
            }
        }
        return selectedType;
    }

    /**
     * Orders by getIsNew in descending order, so a workout with value 1 comes before one with 0;
     * Collections.sort is stable, so workouts with equal values keep their original order.
     */
    public static class WorkoutComparator implements Comparator<ContentWorkout> {

        @Override
        public int compare(ContentWorkout w1, ContentWorkout w2) {
            return w2.getIsNew() - w1.getIsNew();
        }
    }

    /**
     * One muscle chip; a tap selects it and narrows the workout list to that muscle.
     */
    class WorkoutTypesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.move_text)
        TextView workoutTypeText;
        private String workoutType;
        private int position;

        public WorkoutTypesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setData(String workoutType, int position) {
            this.workoutType = workoutType;
            this.position = position;
            workoutTypeText.setText(workoutType);

            // Binding the selected chip is also what applies its muscle filter, so the first
            // layout pass filters the list for a preselected muscle with no separate call.
            if(selectedType == position){
                showTypeWorkouts(workoutType);
                workoutTypeText.setTextColor(getResources().getColor(R.color.colorTextActive));
                workoutTypeText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_big_corners_white));
            }else{
                workoutTypeText.setTextColor(getResources().getColor(R.color.colorTextInactive));
                workoutTypeText.setBackground(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Stores the index in the shared static field; notifyDataSetChanged then rebinds every
            // chip, so only this one stays highlighted.
            selectedType = position;
            showTypeWorkouts(workoutType);
            workoutTypesAdapter.notifyDataSetChanged();
            // Goes back to the top, since the filtered list may be much shorter than the previous
            // scroll position.
            workoutsRecycler.scrollToPosition(0);
        }
    }

    private class WorkoutTypesAdapter extends RecyclerView.Adapter<WorkoutTypesViewHolder> {

        private String[] types;


        public WorkoutTypesAdapter(ArrayList<String> workoutTypes) {
            // Copies the names into an array once, so later changes to the passed list are not
            // shown.
            this.types = workoutTypes.toArray(new String[0]);

        }

        @Override
        public WorkoutTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_type, parent, false);
            return new WorkoutTypesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WorkoutTypesViewHolder holder, int position) {
            holder.setData(types[position], position);
        }

        @Override
        public int getItemCount() {
            return types.length;
        }


    }


    /**
     * Keeps the currently shown workouts plus the active muscle type and time and level filter
     * sets; the Filter rebuilds the shown list from workoutsFull.
     */
    public class WorkoutsAdapter extends RecyclerView.Adapter<WorkoutViewHolder> implements Filterable {

        public static final int TYPE_WORKOUT_NEW = 0;
        private static final int TYPE_WORKOUT_REGULAR = 1;

        private List<ContentWorkout> workouts;
        private Set<WorkoutTimeFilter> timeFilters = new HashSet<>();
        private Set<WorkoutLevelFilter> levelFilters = new HashSet<>();
        private String workoutType = ALL_TYPE;


        public WorkoutsAdapter(List<ContentWorkout> workouts) {
            this.workouts = workouts;

        }

        public void setWorkoutType(String workoutType) {
            this.workoutType = workoutType;
        }

        public void setWorkouts(List<ContentWorkout> workouts) {
            this.workouts = workouts;
        }

        public void setTimeFilters(Set<WorkoutTimeFilter> filters) {
            timeFilters = filters;
        }

        public void setLevelFilters(Set<WorkoutLevelFilter> filters) {
            levelFilters = filters;
        }

        /**
         * Counts only time and level filters; the muscle type is not counted.
         */
        public int getEnabledFiltersCount() {
            int res = 0;
            res += timeFilters.size();
            res += levelFilters.size();
            return res;
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            int resId = viewType == TYPE_WORKOUT_NEW ? R.layout.item_workout_new : R.layout.item_workout;
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new WorkoutViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(WorkoutViewHolder holder, int position) {
            holder.setData(workouts.get(position));
        }


        @Override
        public int getItemCount() {
            return workouts.size();
        }

        /**
         * Only position 0 can use the wide "new" layout, and only when that workout is new.
         */
        @Override
        public int getItemViewType(int position) {
            if (workouts.get(position).isNew() && position == 0) {
                return TYPE_WORKOUT_NEW;
            } else {
                return TYPE_WORKOUT_REGULAR;
            }
        }

        @Override
        public Filter getFilter() {
            return workoutFilter;
        }

        private Filter workoutFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ContentWorkout> filteredList = new ArrayList<>();

                // Items are filtered only when the query is longer than 2 characters, a time or
                // level filter is set, or a muscle other than All is chosen; an empty type always
                // shows everything. Once filtering runs, even a short query applies: "ab" with the
                // muscle "Legs" keeps only Legs workouts whose titles contain "ab", while "ab"
                // alone with All shows every workout.
                if (((constraint != null && constraint.length() > 2)
                        || !timeFilters.isEmpty()
                        || !levelFilters.isEmpty()
                        || !workoutType.equals(ALL_TYPE))
                        && !workoutType.isEmpty()) {

                    for (ContentWorkout workout : workoutsFull) {
                        // The query is lowercased and trimmed in the same way as the title in
                        // matchSearchedQuery, so the match ignores case.
                        String input = constraint != null ? constraint.toString().toLowerCase().trim() : "";
                        // All four checks must pass; within the time and level groups, any one
                        // chosen filter is enough.
                        if (matchSearchedQuery(input, workout) &&
                                matchTimeFilter(workout) &&
                                matchLevelFilters(workout) &&
                                matchWorkoutType(workout)) {
                            filteredList.add(workout);
                        }
                    }
                } else {
                    filteredList.addAll(workoutsFull); // empty filter
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;

                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Copies the result, so the shown list never shares storage with the list built by
                // performFiltering.
                List<ContentWorkout> filteredList = new ArrayList<>((List<ContentWorkout>) results.values);

                setWorkouts(filteredList);

                notifyDataSetChanged();
            }
        };

        /**
         * An exact, case-sensitive comparison against the workout's muscle names; workouts with no
         * muscle list fail whenever a specific muscle is chosen.
         */
        private boolean matchWorkoutType(ContentWorkout workout) {
            if (workoutType.isEmpty() || workoutType.equals(ALL_TYPE)) {
                return true;
            }

            if (workout.getMuscles() == null) {
                return false;
            }

            for (String str : workout.getMuscles()) {
                if (str.equals(workoutType))
                    return true;
            }

            return false;
        }

        /**
         * A case-insensitive substring test on the title; an empty input matches every workout.
         */
        private boolean matchSearchedQuery(String prefix, ContentWorkout w) {
            return w.getTitle().toLowerCase().trim().contains(prefix);
        }

        /**
         * Passes if any chosen time filter accepts the workout, or if none are chosen. For
         * example, with two duration ranges chosen, a workout inside either range passes.
         */
        private boolean matchTimeFilter(ContentWorkout w) {
            for (WorkoutTimeFilter filter : timeFilters) {
                if (filter.filter(w)) {
                    return true;
                }
            }
            return timeFilters.isEmpty();
        }

        /**
         * Same rule as the time filters: any chosen level filter matches, and an empty set lets
         * every workout through.
         */
        private boolean matchLevelFilters(ContentWorkout w) {
            for (WorkoutLevelFilter filter : levelFilters) {
                if (filter.filter(w)) {
                    return true;
                }
            }
            return levelFilters.isEmpty();
        }

        /**
         * Clears the sets held here; the caller must filter again for the list to change.
         */
        public void clearFilters() {
            levelFilters.clear();
            timeFilters.clear();
        }
    }

    /**
     * One workout cell; viewType decides the image size and which placeholder is used.
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.workout_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.workout_name)
        TextView name;
        @BindView(R.id.workout_new_badge)
        TextView newBadge;
        @BindView(R.id.workout_like)
        ImageView workoutLike;
        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.workout_users_pick_badge)
        View usersPickBadge;

        private ContentWorkout workout;
        private final int viewType;

        public WorkoutViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        public void setData(ContentWorkout workout) {
            this.workout = workout;

            // From API level N onward, the title is parsed as HTML in compact mode; older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                name.setText(Html.fromHtml(workout.getTitle(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                name.setText(Html.fromHtml(workout.getTitle()));
            }

            // Shows whole minutes using integer division: 150 seconds show as 2, and 59 seconds
            // show as 0.
            time.setText(String.valueOf(workout.getDurationSec() / 60));

            if (workout.isNew()) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(workout.getThumbnail())) {

                final int radius = BodyApplication.getInstance()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.workouts_image_corner_radius);

                // The wide "new" cell loads a larger image with no placeholder; grid cells use a
                // placeholder chosen from the first muscle, or a total-body image when there are
                // no muscles.
                if (viewType == WorkoutsAdapter.TYPE_WORKOUT_NEW) {
                    Picasso.get()
                            .load(workout.getThumbnail())
                            .transform(new RoundedCornersTransform(radius, 0))
                            .resizeDimen(R.dimen.workout_new_image_width, R.dimen.workout_new_image_height)
                            .centerCrop().into(thumbnail);
                } else {
                    if (workout.getMuscles() != null && !workout.getMuscles().isEmpty()) {
                        Picasso.get()
                                .load(workout.getThumbnail())
                                .transform(new RoundedCornersTransform(radius, 0))
                                .resizeDimen(R.dimen.workout_grid_image_width, R.dimen.workout_grid_image_height)
                                .placeholder(UIUtils.getWorkoutThumbPlaceholder(workout.getMuscles().get(0)))
                                .centerCrop()
                                .into(thumbnail);
                    } else {
                        Picasso.get()
                                .load(workout.getThumbnail())
                                .transform(new RoundedCornersTransform(radius, 0))
                                .resizeDimen(R.dimen.workout_grid_image_width, R.dimen.workout_grid_image_height)
                                .placeholder(R.drawable.ic_placehoder_total_body)
                                .centerCrop().into(thumbnail);
                    }
                }
            } else {
                // Clears the image when there is no thumbnail URL, so a recycled cell does not
                // keep the previous workout's picture.
                thumbnail.setImageDrawable(null);
            }

            // Reads favourite state every time the cell is bound, so recycled cells show the right
            // heart.
            if (BodyApplication.getInstance().getModel2().getUserData2().isWorkoutExistInFavourites(workout.getId()))
                workoutLike.setImageResource(R.drawable.ic_challenges_like_full);
            else
                workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);

            WorkoutStatisticsItem statisticItem = BodyApplication.getInstance()
                    .getModel2()
                    .getStatistic(workout.getId());

            // The users' pick badge appears only for workouts that are not new and have a rating
            // above 4.8; a rating of exactly 4.8 does not show it.
            if (statisticItem != null && !workout.isNew()) {
                if (statisticItem.getRating() > 4.8f) {
                    usersPickBadge.setVisibility(View.VISIBLE);
                } else {
                    usersPickBadge.setVisibility(View.GONE);
                }
            } else {
                usersPickBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the favourite and updates the icon at once. A signed-in user's data is then
         * uploaded, while a user without a token may be offered sign-up.
         */
        @OnClick(R.id.workout_like)
        void likeClick() {
            UserData2 userData2 = BodyApplication.getInstance().getModel2().getUserData2();
            if (userData2.isWorkoutExistInFavourites(workout.getId())) {
                userData2.removeFavoriteWorkout(workout.getId());

                workoutLike.setImageResource(R.drawable.ic_challenges_like_transparent);
                Analytics.logEvent(Analytics.Event.remove_workout_from_favorite, workout.getTitle());
            } else {
                userData2.addFavoriteWorkout(workout.getId());

                workoutLike.setImageResource(R.drawable.ic_challenges_like_full);
                Analytics.logEvent(Analytics.Event.add_workout_to_favorite, workout.getTitle());
            }

            if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());

            } else {
                // A stored time of 0 means sign-up was never offered. For example, a second tap
                // one hour later gives 3,600,000 ms, which is below 86,400,000, so no dialog
                // appears.
                long lastFavouriteClickTime = BodyApplication.getInstance().getModel2().getLastFavouriteClickTime();
                long currentTime = System.currentTimeMillis();
                long millisDiff = currentTime - lastFavouriteClickTime;

                // offer sign-up at most once a day
                if (lastFavouriteClickTime == 0 || millisDiff >= 86400000L) {

                    // The time is saved before the activity check, so the 24-hour wait starts even
                    // when no dialog can be shown.
                    BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis());
                    if (getActivity() != null) {
                        new SignUpDialog(getContext(), R.style.MyDialog).show();
                    }
                }
            }


        }

        @Subscribe
        public void uploadProgressSuccess(UploadProgressSuccessEvent event) {
            hideProgress();
        }

        /**
         * Shows the error string when one is present, and otherwise the error object.
         */
        @Subscribe
        public void uploadProgressFail(UploadProgressFailEvent event) {
            hideProgress();
            if (event.getErrorString() == null)
                showSnackBarMessage(event.getError());
            else
                showSnackBarMessage(event.getErrorString());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
            // Passes the bound workout to the details screen under the key ARGS_WORKOUT.
            intent.putExtra("ARGS_WORKOUT", (Parcelable) workout);
            startActivity(intent);
        }
    }

    /**
     * A new search always returns the chip row to All. The adapter's type becomes All only when
     * chip 0 is rebound and calls showTypeWorkouts, which also filters again.
     */
    @Subscribe
    public void onSearch(SearchEvent ev) {
        searchQuery = ev.getSearchText();

        if (selectedType != 0) {
            selectedType = 0;
            workoutTypesLayoutManager.scrollToPosition(selectedType);
            workoutTypesAdapter.notifyDataSetChanged();
        }

        // Filters with the new text even when the chip was already All, which is the case where no
        // rebind happens.
        workoutsAdapter.getFilter().filter(searchQuery);
    }

}
