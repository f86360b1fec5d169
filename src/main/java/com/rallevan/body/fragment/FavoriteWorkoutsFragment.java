/*
 * Lists the user's favourite workouts in sorted order, or an empty-state panel when there are
 * none. onViewCreated copies the favourite ids into a set, looks up each workout in the content
 * and drops ids that return null. It then sorts the rest with WorkoutsFragment.WorkoutComparator
 * and hands them to WorkoutAdapter. Rows reuse the challenge row layout and its view ids. Tapping
 * a row starts WorkoutDetailsActivity, and the like icon toggles the favourite, shrinking the list
 * in place and uploading the user data when a token exists.
 */
package com.rallevan.body.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.WorkoutDetailsActivity;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.events.OpenWorkoutListEvent;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FavoriteWorkoutsFragment extends BaseFragment {

    @BindView(R.id.workouts_recycler)
    RecyclerView workoutsRecycler;
    @BindView(R.id.layout_no_items)
    ViewGroup layoutNoItems;

    private WorkoutAdapter workoutsAdapter;
    private LinearLayoutManager workoutsLayoutManager;
    /**
     * The tag set by setData is the row's ContentWorkout. It is cast to Parcelable for the
     * "ARGS_WORKOUT" extra, so the cast throws ClassCastException if the type does not implement
     * Parcelable.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void itemClick(View v) {
            ContentWorkout workout = (ContentWorkout) v.getTag();
            Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
            intent.putExtra("ARGS_WORKOUT", (Parcelable) workout);
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite_workouts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copying the ids into a HashSet removes duplicates, so a workout appears at most once.
        // Example: ids [w1, w1, w2] yield two rows.
        Set<String> favoriteWorkoutsIds = new HashSet<>(BodyApplication.getInstance().getModel2().getUserData2().getFavoriteWorkouts());
        if (favoriteWorkoutsIds.size() == 0) {
            layoutNoItems.setVisibility(View.VISIBLE);
            workoutsRecycler.setVisibility(View.GONE);
        } else {
            List<ContentWorkout> workoutsFavorite = new ArrayList<>();
            for (String id: favoriteWorkoutsIds) {
                ContentWorkout workout = BodyApplication.getInstance().getContent().getWorkout(id);
                if (workout != null) {
                    workoutsFavorite.add(workout);
                }
            }

            // HashSet iteration order is unspecified, so this sort is what fixes the row order.
            Collections.sort(workoutsFavorite, new WorkoutsFragment.WorkoutComparator());

            layoutNoItems.setVisibility(View.GONE);
            workoutsRecycler.setVisibility(View.VISIBLE);
            workoutsAdapter = new WorkoutAdapter(workoutsFavorite, itemClickListener);
            workoutsLayoutManager = new LinearLayoutManager(getActivity());
            workoutsRecycler.setLayoutManager(workoutsLayoutManager);
            workoutsRecycler.setAdapter(workoutsAdapter);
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

    public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {
        /**
         * getItemViewType picks between these two by isNew, while onCreateViewHolder inflates
         * item_challenge for both.
         */
        private static final int TYPE_WORKOUT_NEW = 0;
        private static final int TYPE_WORKOUT_REGULAR = 1;
        private List<ContentWorkout> workouts;
        private ItemClickListener itemClickListener;

        public WorkoutAdapter(List<ContentWorkout> workouts, ItemClickListener itemClickListener) {
            this.workouts = workouts;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return workouts.size();
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_challenge, parent, false);
            return new WorkoutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WorkoutViewHolder holder, int position) {
            holder.setData(workouts.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            if (workouts.get(position).isNew()) {
                return TYPE_WORKOUT_NEW;
            } else {
                return TYPE_WORKOUT_REGULAR;
            }
        }

        public class WorkoutViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            @BindView(R.id.challenge_video_thumbnail)
            ImageView videoThumbnail;
            @BindView(R.id.challenge_like)
            ImageView challengeLike;
            @BindView(R.id.challenge_name)
            TextView name;
            @BindView(R.id.challenge_started_badge)
            TextView challengeStartedBadge;

            /**
             * The workout last bound by setData; likeClick acts on it, so it must be set before
             * any click.
             */
            private ContentWorkout workout;

            public WorkoutViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void setData(ContentWorkout workout) {
                this.workout = workout;
                // The tag is how the fragment-level itemClickListener gets the workout back from
                // the tapped view.
                itemView.setTag(workout);

                name.setText(workout.getTitle());

                int radius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
                // The thumbnail gets rounded corners using the image_corner_radius dimension. It
                // is resized to a square of challenge_list_image_size and then center-cropped.
                if (!TextUtils.isEmpty(workout.getThumbnail())) {
                    Picasso.get()
                            .load(workout.getThumbnail())
                            .transform(new RoundedCornersTransform(radius, 0))
                            .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                            .centerCrop()
                            .into(videoThumbnail);
                }

                UserData2 model = BodyApplication.getInstance().getModel2().getUserData2();
                // The like icon is recomputed on every bind, because holders are reused across
                // rows.
                if (model.isWorkoutExistInFavourites(workout.getId())) {
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
                } else {
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
                }
            }

            @OnClick(R.id.challenge_like)
            void likeClick() {
                UserData2 model = BodyApplication.getInstance().getModel2().getUserData2();
                // An existing favourite is removed from the user data and from the shown list, and
                // the list is refreshed. Removing the last item shows the empty panel instead of
                // the recycler. Otherwise the workout is added and only the icon changes.
                if (model.isWorkoutExistInFavourites(workout.getId())) {
                    model.removeFavoriteWorkout(workout.getId());
                    Analytics.logEvent(Analytics.Event.remove_challenge_from_favorite, workout.getTitle());
                    // List.remove(Object) drops the first element equal to this workout.
                    workouts.remove(workout);
                    WorkoutAdapter.this.notifyDataSetChanged();
                    if (workouts.isEmpty()) {
                        layoutNoItems.setVisibility(View.VISIBLE);
                        workoutsRecycler.setVisibility(View.GONE);
                    }
                } else {
                    model.addFavoriteWorkout(workout.getId());
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
                    Analytics.logEvent(Analytics.Event.add_challenge_to_favorite, workout.getTitle());
                }

                // The whole user data is uploaded only when the user has a token; without one,
                // nothing is sent from here.
                if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                    RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(),
                            BodyApplication.getInstance().getModel2().getUserData2());
                }
            }

            /**
             * A tap on the row body goes to the fragment's listener, while the like icon has its
             * own listener.
             */
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(v);
            }
        }
    }

    /**
     * Callback for row taps. It receives the tapped item view, whose tag holds the bound
     * ContentWorkout.
     */
    public interface ItemClickListener {
        void itemClick(View v);
    }
}
