/*
 * Wraps a list of WorkoutStatisticsItem entries, read through getWorkoutStatistics; no code in
 * this class assigns the list.
 */
package com.rallevan.body.api.model;

import java.io.Serializable;
import java.util.List;

public class WorkoutStatisticsResult implements Serializable {
    private List<WorkoutStatisticsItem> workouts;

    public List<WorkoutStatisticsItem> getWorkoutStatistics() {
        return workouts;
    }
}
