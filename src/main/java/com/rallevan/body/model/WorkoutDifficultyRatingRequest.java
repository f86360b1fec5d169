/*
 * Immutable pair of a workout id and an int complexity, set once through the constructor and only
 * read through getters.
 */
package com.rallevan.body.model;

import java.io.Serializable;

public class WorkoutDifficultyRatingRequest implements Serializable {
    private String workoutId;
    private int complexity;

    public WorkoutDifficultyRatingRequest(String workoutId, int complexity) {
        this.workoutId = workoutId;
        this.complexity = complexity;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public int getComplexity() {
        return complexity;
    }
}
