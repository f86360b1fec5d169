/*
 * Shows workouts as rows with a title and, where the row layout has an image view, a square,
 * rounded-corner thumbnail loaded by Picasso. The caller picks the row layout by resource id, so
 * one adapter serves layouts with or without an image. The holder's constructor runs the
 * ButterKnife binding that fills its view fields before bind reads them.
 */
package com.rallevan.body.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.List;

public class TemplateWorkoutAdapter extends RecyclerView.Adapter<TemplateWorkoutAdapter.TemplateWorkoutViewHolder> {
    /**
     * The constructor copies the caller's items into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private ArrayList<ContentWorkout> workouts = new ArrayList<>();
    private final int itemLayoutResId;
    int textColor;
    boolean is9x16Layout;

    public TemplateWorkoutAdapter(List<ContentWorkout> workouts, int textColor, boolean is9x16Layout, int itemLayoutResId) {
        this.itemLayoutResId = itemLayoutResId;
        this.workouts.addAll(workouts);
        this.textColor = textColor;
        this.is9x16Layout = is9x16Layout;
    }

    @Override
    public TemplateWorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent,
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        return new TemplateWorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateWorkoutViewHolder holder, int position) {
        holder.bind(workouts.get(position));
    }

    @Override
    public int getItemCount() {
        return workouts.size();
    }

    class TemplateWorkoutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_template_layout)
        RelativeLayout layout;
        @BindView(R.id.item_template_image)
        ImageView imageView;
        @BindView(R.id.item_template_title)
        TextView title;
        View itemView;

        public TemplateWorkoutViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(ContentWorkout contentWorkout) {
            title.setText(contentWorkout.getTitle());
            // imageView is null when the chosen item layout has no item_template_image view,
            // because that binding is optional; such rows show only the title.
            if (imageView != null) {
                // The corner radius is resolved to pixels from the application's resources on
                // every bind. Resizing to the same dimension on both sides and then
                // centre-cropping yields a square image that fills its bounds.
                int roundPx = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius_small);
                Picasso.get()
                        .load(contentWorkout.getThumbnail())
                        .transform(new RoundedCornersTransform(roundPx, 0))
                        .resizeDimen(R.dimen.share_template_image_size, R.dimen.share_template_image_size)
                        .centerCrop()
                        .into(imageView);
            }
        }
    }
}
