/*
 * Shows one item per challenge day, numbered 1 to wholeSize, and styles the current day, the
 * picked day and the other days differently. It also marks each day up to the current one whose
 * challenge workouts were all completed. The adapter owns the selection state: each holder reads
 * it in bind and writes it in onContainerClick, which reports the tapped position and redraws
 * every item. Completion maps a day number back to a calendar date counted from today, then
 * compares the user's completed workout ids for that date with the challenge's workouts for the
 * same date.
 */
package com.rallevan.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.adapter.listener.ChallengeByDayOnClickListener;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;

import java.util.Collection;
import java.util.List;

import org.threeten.bp.LocalDate;

public class ChallengeByDayAdapter extends RecyclerView.Adapter<ChallengeByDayAdapter.ViewHolder> {

    private int wholeSize, selectedPosition, currentDayChallenge;

    private ChallengeByDayOnClickListener listener;

    private UserData2.ChallengeStartedData challengeStartedData;

    public ChallengeByDayAdapter(int wholeSize, int selectedPosition, ChallengeByDayOnClickListener listener, UserData2.ChallengeStartedData challengeStartedData) {
        this.wholeSize = wholeSize;
        this.selectedPosition = selectedPosition;
        // selectedPosition is a zero-based adapter position, while currentDayChallenge is a
        // one-based day number, so selectedPosition 4 makes day 5 the current day. Later taps
        // change selectedPosition but never currentDayChallenge.
        this.currentDayChallenge = selectedPosition + 1;
        this.listener = listener;
        this.challengeStartedData = challengeStartedData;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_completed_day_indicator)
        ImageView completedDayIndicator;
        @BindView(R.id.tv_current_day)
        TextView currentDay;
        @BindView(R.id.tv_hardcode_day)
        TextView dayHardCode;
        @BindView(R.id.day_container)
        ViewGroup container;
        @BindView(R.id.iv_selected_day_indicator)
        ImageView selectedDayIndicator;

        private Context applicationContext;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applicationContext = BodyApplication.getInstance().getApplicationContext();
        }

        /**
         * position here is the one-based day number. The current day always gets the today style,
         * so it never shows the selection indicator.
         */
        public void bind(int position) {
            currentDay.setText(String.valueOf(position));
            if (position == currentDayChallenge) {
                setCurrentDayView();
            } else {
                dayHardCode.setText(R.string.day_single);
                // The check compares against getAdapterPosition rather than the day number to
                // avoid the one-based offset: selectedPosition 2 matches the item showing day 3.
                if (selectedPosition == getAdapterPosition()) {
                    viewSelected();
                } else {
                    viewUnSelected();
                }
            }
            // This runs on every branch, so a recycled holder never keeps the completion mark of
            // the day it showed before.
            setCompletedImage(position);
        }

        private void setCompletedImage(int position) {
            LocalDate today = LocalDate.now();
            // Only days up to the current one are checked; later days fall through to GONE below.
            if (position <= currentDayChallenge) {
                // With current day 5, day 3 maps to today minus 2 days, and the current day maps
                // to today itself.
                LocalDate current = today.minusDays(currentDayChallenge - position);
                if (isAllCompletedForToday(current)) {
                    completedDayIndicator.setVisibility(View.VISIBLE);
                    return;
                } else {
                    completedDayIndicator.setVisibility(View.GONE);
                    return;
                }
            }
            completedDayIndicator.setVisibility(View.GONE);
        }

        @OnClick(R.id.day_container)
        void onContainerClick() {
            // selectedPosition is shared by all holders, so the full refresh is what removes the
            // indicator from the previously selected item. Notifying only this item would leave
            // two items marked.
            selectedPosition = getAdapterPosition();
            listener.onChallengeByDayClick(getAdapterPosition());
            notifyDataSetChanged();
        }

        /**
         * Each of the three style methods sets the indicator, background and both text colors, so
         * a recycled holder carries nothing over from its previous style.
         */
        private void setCurrentDayView() {
            dayHardCode.setText(R.string.today_single);
            selectedDayIndicator.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.bg_rounded_corners_coral);
            dayHardCode.setTextColor(applicationContext.getResources().getColor(android.R.color.white));
            currentDay.setTextColor(applicationContext.getResources().getColor(android.R.color.white));
        }

        private void viewSelected() {
            selectedDayIndicator.setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.drawable.bg_rounded_corners_light_color);
            dayHardCode.setTextColor(applicationContext.getResources().getColor(R.color.colorPrimaryDark));
            currentDay.setTextColor(applicationContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        private void viewUnSelected() {
            selectedDayIndicator.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.bg_coral_borders_with_white);
            dayHardCode.setTextColor(applicationContext.getResources().getColor(R.color.colorPrimaryDark));
            currentDay.setTextColor(applicationContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        /**
         * Counts completed workout ids for the date that appear among that date's challenge
         * workouts in the challenge shown.
         * An empty completion set gives false.
         */
        private boolean isAllCompletedForToday(LocalDate currentDay) {
            // Completed ids come from the application-wide user data for the date. Challenge
            // workouts come from the started-challenge data passed to the adapter.
            UserData2 userData2 = BodyApplication.getInstance().getModel2().getUserData2();

            Collection<String> completeWorkouts = userData2.getCompleteWorkouts(currentDay);
            List<ContentWorkout> challengeWorkouts = challengeStartedData.getChallengeWorkouts(currentDay);
            int totalCount = 0;
            // For example, with 3 challenge workouts, completed ids matching all 3 give true, and
            // ids matching only 2 give false.
            for (String workoutId : completeWorkouts) {
                if (isWorkoutExist(workoutId, challengeWorkouts)) {
                    totalCount++;
                }
            }
            // The && stops the size comparison when nothing matched.
            return totalCount != 0 && totalCount == challengeWorkouts.size();
        }

        /**
         * This is a linear search by id that stops at the first match, so each completed id costs
         * at most one pass over the workout list.
         */
        private boolean isWorkoutExist(String id, List<ContentWorkout> workoutList) {
            for (ContentWorkout content : workoutList) {
                if (content.getId().equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public ChallengeByDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ChallengeByDayAdapter.ViewHolder(layoutInflater.inflate(R.layout.item_challenge_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ChallengeByDayAdapter.ViewHolder holder, int position) {
        // Days are numbered from 1
        holder.bind(position + 1);
    }

    @Override
    public int getItemCount() {
        // wholeSize is fixed at construction, so the number of day items never changes for this
        // adapter.
        return wholeSize;
    }
}
