/*
 * Lists workout moves as a numbered sequence. Each row shows its 1-based number, the move text and
 * a vertical line joining it to the next row. onBindViewHolder works out whether the row is the
 * last one, so that the line can be hidden after the final move.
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

import java.util.List;

public class WorkoutMovesAdapter extends RecyclerView.Adapter<WorkoutMovesAdapter.WorkoutMovesViewHolder> {
    private List<String> types;

    public WorkoutMovesAdapter(List<String> types) {
        this.types = types;
    }

    @Override
    public WorkoutMovesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_type, parent, false);
        return new WorkoutMovesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkoutMovesViewHolder holder, int position) {
        // lastItem is true only at position types.size() - 1; with three moves that is position 2,
        // shown as number 3.
        holder.setData(types.get(position), position, position == types.size() - 1);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class WorkoutMovesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.move_number)
        TextView moveNumber;
        @BindView(R.id.move_text)
        TextView moveText;
        @BindView(R.id.vertical_line_view)
        View line;

        public WorkoutMovesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(String type, int position, boolean lastItem) {
            moveNumber.setText(String.valueOf(position + 1));
            moveText.setText(type);
            if (lastItem) {
                // INVISIBLE keeps the line's space, so the last row keeps the same layout. The
                // else branch restores the line on a recycled holder that last showed the final
                // row.
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
