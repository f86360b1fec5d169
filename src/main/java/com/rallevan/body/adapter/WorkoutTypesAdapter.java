/*
 * Lists workout type names as tappable items. A tap passes that item's name to the
 * TypeClickListener given to the constructor. Each bind sets the text, text colour, rounded
 * background and click handler, so a recycled row carries nothing over from its previous item.
 */
package com.rallevan.body.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.activity.WorkoutDetailsActivity;

import java.util.List;

public class WorkoutTypesAdapter extends RecyclerView.Adapter<WorkoutTypesAdapter.WorkoutTypesViewHolder> {
    private List<String> types;
    private WorkoutDetailsActivity.TypeClickListener listener;

    public WorkoutTypesAdapter(List<String> types, WorkoutDetailsActivity.TypeClickListener listener) {
        this.types = types;
        this.listener = listener;
    }

    @Override
    public WorkoutTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_type, parent, false);
        return new WorkoutTypesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkoutTypesViewHolder holder, int position) {
        holder.setData(types.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException, so onBindViewHolder is
        // never reached with a null list.
        return types != null ? types.size() : 0;
    }

    class WorkoutTypesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.move_text)
        TextView workoutTypeText;
        private WorkoutDetailsActivity.TypeClickListener listener;

        public WorkoutTypesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(String type, WorkoutDetailsActivity.TypeClickListener listener) {
            this.listener = listener;
            workoutTypeText.setText(type);
            // Colour and background are set in code on every bind, so they override what the item
            // layout sets for this view.
            workoutTypeText.setTextColor(itemView.getResources().getColor(R.color.colorPrimaryCoral));
            workoutTypeText.setBackground(itemView.getResources().getDrawable(R.drawable.shape_rounded_big_corners_light_gray));
            // The lambda captures this bind's type and listener parameters, so a recycled row
            // reports the type it currently shows.
            itemView.setOnClickListener(v -> listener.typeClick(type));
        }
    }
}
