/*
 * Holds the statistics for one workout: its id with a float rating and a float complexity, both 0
 * until set. It is Serializable, like the WorkoutStatisticsResult that lists these items.
 */
package com.rallevan.body.api.model;

import java.io.Serializable;

public class WorkoutStatisticsItem implements Serializable {
    private String workoutId;
    private float rating;
    private float complexity;

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public float getComplexity() {
        return complexity;
    }

    public void setComplexity(float complexity) {
        this.complexity = complexity;
    }
}
