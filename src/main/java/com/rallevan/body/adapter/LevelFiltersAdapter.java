/*
 * Shows each level filter as a toggleable image and keeps the set of selected filters. A tap
 * toggles that filter in the set, redraws that one item and passes the whole set to the listener.
 * clearFilters empties the set and redraws everything without notifying the listener. Selection is
 * keyed by the filter objects, so it depends on WorkoutLevelFilter's equals and hashCode.
 */
package com.rallevan.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevan.body.R;
import com.rallevan.body.adapter.listener.OnItemClickListener;
import com.rallevan.body.model.WorkoutLevelFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LevelFiltersAdapter extends RecyclerView.Adapter<LevelFiltersAdapter.LevelFilterViewHolder> {

    private List<WorkoutLevelFilter> filters;
    /**
     * The listener always receives this same set instance, so it sees later toggles unless it
     * copies the set.
     */
    private Set<WorkoutLevelFilter> selectedFilters = new HashSet<>();

    private LayoutInflater layoutInflater;
    private OnItemClickListener<Set<WorkoutLevelFilter>> onItemClickListener;

    public LevelFiltersAdapter(Context context, List<WorkoutLevelFilter> filters,
                               OnItemClickListener<Set<WorkoutLevelFilter>> onItemClickListener) {
        this.filters = filters;
        this.layoutInflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LevelFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelFilterViewHolder(layoutInflater.inflate(R.layout.item_workout_level_filter,
                parent, false));
    }

    @Override
    public void onBindViewHolder(LevelFilterViewHolder holder, int position) {
        holder.bind(filters.get(position));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public void clearFilters() {
        selectedFilters.clear();
        notifyDataSetChanged();
    }

    private void updateSelectedFilter(WorkoutLevelFilter filter, int position) {
        if (selectedFilters.contains(filter)) {
            selectedFilters.remove(filter);
        } else {
            selectedFilters.add(filter);
        }
        // Only the tapped item is redrawn, since toggling one filter does not change any other
        // item's selected state.
        notifyItemChanged(position);
        onItemClickListener.onItemClick(selectedFilters);
    }

    class LevelFilterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        LevelFilterViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must itself be an ImageView, or this cast throws.
            imageView = (ImageView)itemView;
        }

        void bind(WorkoutLevelFilter filter) {
            imageView.setImageResource(filter.getDrawableId());
            // The selected state is set on every bind, so a recycled view takes this filter's
            // state rather than its previous one.
            imageView.setSelected(selectedFilters.contains(filter));
            // The position is read when the click happens, not at bind time, so it stays correct
            // after items move.
            imageView.setOnClickListener(v -> updateSelectedFilter(filter, getAdapterPosition()));
        }

    }
}
