/*
 * Immutable pair of a workout id and an int rating, set once through the constructor and only read
 * through getters.
 */
package com.rallevan.body.model;

import java.io.Serializable;

public class WorkoutLikeRatingRequest implements Serializable {
    private String workoutId;
    private int rating;

    public WorkoutLikeRatingRequest(String workoutId, int rating) {
        this.workoutId = workoutId;
        this.rating = rating;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public int getRating() {
        return rating;
    }
}
