/*
 * Each constant matches workouts whose level lies in the half-open range [minLevel, maxLevel) and
 * carries a drawable id for its icon.
 */
package com.rallevan.body.model;

import com.rallevan.body.R;

import java.util.Arrays;
import java.util.List;

public enum WorkoutLevelFilter {
    LEVEL_1(R.drawable.ic_workout_level_1, 0, 1.1f),
    LEVEL_1_5(R.drawable.ic_workout_level_1_5, 1.5f, 1.6f),
    LEVEL_2(R.drawable.ic_workout_level_2, 2, 2.1f),
    LEVEL_2_5(R.drawable.ic_workout_level_2_5, 2.5f, 2.6f),
    LEVEL_3(R.drawable.ic_workout_level_3, 3, 3.1f);

    private int drawableId;
    private float minLevel;
    private float maxLevel;

    WorkoutLevelFilter(int drawableId, float minLevel, float maxLevel) {
        this.drawableId = drawableId;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    /**
     * For example, level 1.5 matches only LEVEL_1_5, while 1.3 lies outside every range, so no
     * filter matches it.
     */
    public boolean filter(ContentWorkout workout) {
        float level = workout.getLevel();
        return level >= minLevel && level < maxLevel;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Returns a fixed-size list in ascending level order.
     */
    public static List<WorkoutLevelFilter> getAllFilters() {
        return Arrays.asList(LEVEL_1, LEVEL_1_5, LEVEL_2, LEVEL_2_5, LEVEL_3);
    }
}
