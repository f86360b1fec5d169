/*
 * Shows a level from 0 to 3 as three gauge icons, each drawn full, half or empty. Every
 * constructor inflates layout_workout_level_view into this FrameLayout before ButterKnife binds
 * the gauge fields, since binding looks the views up among the inflated children.
 */
package com.rallevan.body.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.R;

public class WorkoutLevelView extends FrameLayout {

    @BindView(R.id.level_gauge_1)
    ImageView gaugeLevel1;
    @BindView(R.id.level_gauge_2)
    ImageView gaugeLevel2;
    @BindView(R.id.level_gauge_3)
    ImageView gaugeLevel3;


    public WorkoutLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WorkoutLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorkoutLevelView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_workout_level_view, this);
        ButterKnife.bind(this);
    }


    /**
     * The first gauge is full at 1 or more and is never half. Example: 1.5 gives full, half,
     * empty; exactly 2 gives full, full, empty; 0.5 leaves all three empty.
     */
    public void setLevel(float level) {
        gaugeLevel1.setImageResource(level >= 1f ? R.drawable.ic_workout_level_active : R.drawable.ic_workout_level);

        if (level > 1f && level < 2f) {
            gaugeLevel2.setImageResource(R.drawable.ic_workout_level_active_half);
        } else if (level >= 2f) {
            gaugeLevel2.setImageResource(R.drawable.ic_workout_level_active);
        } else {
            gaugeLevel2.setImageResource(R.drawable.ic_workout_level);
        }

        if (level > 2f && level < 3f) {
            gaugeLevel3.setImageResource(R.drawable.ic_workout_level_active_half);
        } else if (level >= 3f) {
            gaugeLevel3.setImageResource(R.drawable.ic_workout_level_active);
        } else {
            gaugeLevel3.setImageResource(R.drawable.ic_workout_level);
        }
    }
}
