/*
 * Shows time filters as toggleable text items and keeps the set of selected ones. A tap adds or
 * removes that item's filter, redraws its row and hands the whole selection set to the listener.
 * clearFilters empties the set and redraws every row. Each bind reads the set to set the item's
 * selected state, so the selection survives recycling.
 */
package com.rallevan.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevan.body.R;
import com.rallevan.body.adapter.listener.OnItemClickListener;
import com.rallevan.body.model.WorkoutTimeFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeFiltersAdapter extends RecyclerView.Adapter<TimeFiltersAdapter.TimeFilterViewHolder> {
    private List<WorkoutTimeFilter> filters;
    private LayoutInflater inflater;
    private OnItemClickListener<Set<WorkoutTimeFilter>> onItemClickListener;
    /**
     * Membership depends on WorkoutTimeFilter's equals and hashCode. The listener receives this
     * same set object, so it sees later toggles and clears.
     */
    private Set<WorkoutTimeFilter> selectedFilters = new HashSet<>();

    public TimeFiltersAdapter(Context context, List<WorkoutTimeFilter> filters, OnItemClickListener<Set<WorkoutTimeFilter>> onItemClickListener) {
        this.filters = filters;
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TimeFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeFilterViewHolder(inflater.inflate(R.layout.item_workout_time_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeFilterViewHolder holder, int position) {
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

    private void updateSelectedFilter(WorkoutTimeFilter currentFilter, int position) {
        // Toggle: the first tap on a filter adds it and a second tap removes it. Only the tapped
        // row is redrawn before the listener runs.
        if (selectedFilters.contains(currentFilter)) {
            selectedFilters.remove(currentFilter);
        } else {
            selectedFilters.add(currentFilter);
        }
        notifyItemChanged(position);
        onItemClickListener.onItemClick(selectedFilters);
    }

    class TimeFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TimeFilterViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }

        void bind(WorkoutTimeFilter filter) {
            textView.setText(filter.getTextId());
            textView.setSelected(selectedFilters.contains(filter));
            // The position is read when the click happens rather than captured at bind time, so
            // the redraw targets the row's current place after items shift.
            textView.setOnClickListener(v -> updateSelectedFilter(filter, getAdapterPosition()));
        }
    }
}
