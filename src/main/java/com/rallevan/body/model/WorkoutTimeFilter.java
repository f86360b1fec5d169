/*
 * Sorts workouts into duration buckets for filtering. Each constant pairs a string resource id
 * with a minute range, and filter tests a workout's duration against that range.
 */
package com.rallevan.body.model;

import com.rallevan.body.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum WorkoutTimeFilter {
    FIVE_MIN(R.string.text_filter_5_min, 0, 10), TEN_MIN(R.string.text_filter_10_min, 10, 15),
    FIFTEEN_MIN(R.string.text_filter_15_min, 15, 20), TWENTY_MIN(R.string.text_filter_20_min, 20, 25),
    TWENTY_FIVE_MORE_MIN(R.string.text_filter_25_more_min, 25, Integer.MAX_VALUE), NONE(0, 0, 0);

    private int textId;
    private int minDurationMinutes;
    private int maxDurationMinutes;

    WorkoutTimeFilter(int textId, int minDurationMinutes, int maxDurationMinutes) {
        this.textId = textId;
        this.minDurationMinutes = minDurationMinutes;
        this.maxDurationMinutes = maxDurationMinutes;
    }

    public int getTextId() {
        return this.textId;
    }

    /**
     * Seconds are truncated to whole minutes and then checked against the half-open range [min,
     * max). For example, 599 s becomes 9 and matches FIVE_MIN, while 600 s becomes 10 and matches
     * TEN_MIN. NONE's 0 to 0 range matches nothing.
     */
    public boolean filter(ContentWorkout contentWorkout) {
        long durationMinutes = TimeUnit.SECONDS.toMinutes(contentWorkout.getDurationSec());
        return durationMinutes >= minDurationMinutes && durationMinutes < maxDurationMinutes;
    }

    /**
     * NONE is left out, so callers get only the five selectable buckets.
     */
    public static List<WorkoutTimeFilter> getAllFilters() {
        return Arrays.asList(FIVE_MIN, TEN_MIN, FIFTEEN_MIN, TWENTY_MIN, TWENTY_FIVE_MORE_MIN);
    }
}
