/*
 * Lists one day's challenge workouts, each with a thumbnail, title, repeat count or duration,
 * index, and a completed check for the selected date. The list size at construction chooses one of
 * two item layouts. More than two workouts use small items with smaller images, and the note area
 * is then left untouched. A tap forwards the shown workout to the listener only when detail
 * opening was allowed.
 */
package com.rallevan.body.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.threeten.bp.LocalDate;

public class DayInChallengeAdapter extends RecyclerView.Adapter<DayInChallengeAdapter.ViewHolder> {

    private WorkoutClicksListener listener;

    private List<ContentWorkout> workouts;

    private boolean isDetailAllowed;

    private LocalDate selectedDate;

    private final boolean isSmallItemsLayout;

    public DayInChallengeAdapter(List<ContentWorkout> workouts, WorkoutClicksListener listener, boolean isDetailAllowed, LocalDate localDate) {
        // A null list becomes an empty one, so getItemCount and the size test below work without
        // null checks.
        this.workouts = workouts != null ? workouts : new ArrayList<>();
        this.listener = listener;
        this.isDetailAllowed = isDetailAllowed;
        this.selectedDate = localDate;
        // The layout choice is fixed here: 3 workouts give the small layout and 2 give the normal
        // one. onCreateViewHolder and bind both read this flag.
        isSmallItemsLayout = this.workouts.size() > 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.workout_name)
        TextView name;

        @BindView(R.id.workout_image)
        ImageView image;

        @BindView(R.id.number)
        TextView number;

        @BindView(R.id.number_of_repeats)
        TextView repeats;

        @BindView(R.id.layout_check)
        ViewGroup layoutCheck;

        @BindView(R.id.container_message)
        ViewGroup layoutMessage;

        @BindView(R.id.bottom_container)
        ViewGroup bottomContainer;

        @BindView(R.id.tv_message)
        TextView message;

        private ContentWorkout contentWorkout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder registers itself once. onClick reads contentWorkout, which bind replaces
            // on each rebind, so a tap always refers to the workout currently shown.
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            contentWorkout = workouts.get(position);

            // These are dimension resource ids, not pixels; resizeDimen resolves them to pixel
            // sizes before cropping.
            int imageWidth = isSmallItemsLayout ? R.dimen.challenge_workout_small_icon_size : R.dimen.workout_new_image_width;
            int imageHeight = isSmallItemsLayout ? R.dimen.challenge_workout_small_icon_size : R.dimen.workout_new_image_height;
            Picasso.get()
                    .load(contentWorkout.getThumbnail())
                    .transform(new RoundedCornersTransform(16, 0))
                    .resizeDimen(imageWidth, imageHeight)
                    .centerCrop()
                    .into(image);
            name.setText(contentWorkout.getTitle());
            // A repeat count of zero means the workout is timed and shown in minutes; otherwise it
            // shows as "x 12" for 12 repeats.
            if (contentWorkout.getRepeatCount() == 0) {
                // Integer division truncates, so 150 seconds shows "2 min" and anything under 60
                // seconds shows "0 min".
                int workoutDuration = contentWorkout.getDurationSec() / 60;
                repeats.setText(workoutDuration + " min");
            } else {
                repeats.setText("x " + contentWorkout.getRepeatCount());
            }
            number.setText(String.valueOf(position + 1));

            // Without a selected date, completion is checked against today's completed workouts.
            LocalDate localDate = selectedDate == null ? LocalDate.now() : selectedDate;
            Collection<String> completeWorkouts =
                    BodyApplication.getInstance().getModel2().getUserData2()
                            .getCompleteWorkouts(localDate);
            if (completeWorkouts.contains(contentWorkout.getId())) {
                layoutCheck.setVisibility(View.VISIBLE);
            } else {
                layoutCheck.setVisibility(View.GONE);
            }

            String casseysNote = contentWorkout.getCasseysNote();
            if (!isSmallItemsLayout) {
                if (!TextUtils.isEmpty(casseysNote)) {
                    layoutMessage.setVisibility(View.VISIBLE);
                    message.setText(casseysNote);
                    bottomContainer.setBackgroundResource(R.drawable.shape_video_title_gradient);

                } else {
                    // Without a note, the area is hidden and the bottom container gets the
                    // rounded-corner gradient.
                    bottomContainer.setBackgroundResource(R.drawable.shape_video_title_gradient_corners);
                    layoutMessage.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // When details are not allowed, taps are ignored and the listener is never called.
            if (isDetailAllowed) {
                listener.openDetails(contentWorkout);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored, so every item uses the layout chosen by the list size.
        int resource = isSmallItemsLayout ? R.layout.item_today_workout_small : R.layout.item_today_workout;
        View itemView = layoutInflater.inflate(resource, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return workouts.size();
    }

    public interface WorkoutClicksListener {

        void openDetails(ContentWorkout contentWorkout);

        void refreshProgress();
    }
}
