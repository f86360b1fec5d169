/*
 * Records one date's progress: the ids of workouts completed that day plus three integer progress
 * counters. The date is kept as a string that UserData2.parseLocalDate turns into a LocalDate. The
 * default set is a LinkedHashSet, which keeps insertion order and drops duplicate ids; setWorkouts
 * replaces it with whatever set it is given.
 */
package com.rallevan.body.model2;

import java.util.LinkedHashSet;
import java.util.Set;

public class UserProgress {
	private Set<String> workouts = new LinkedHashSet<>();
	private int calendarProgress;
	private int challengeProgress;
	private int workoutProgress;
	private String date;

	public Set<String> getWorkouts() {
		return workouts;
	}

	public void setWorkouts(Set<String> workouts) {
		this.workouts = workouts;
	}

	public int getCalendarProgress() {
		return calendarProgress;
	}

	public void setCalendarProgress(int calendarProgress) {
		this.calendarProgress = calendarProgress;
	}

	public int getChallengeProgress() {
		return challengeProgress;
	}

	public void setChallengeProgress(int challengeProgress) {
		this.challengeProgress = challengeProgress;
	}

	public int getWorkoutProgress() {
		return workoutProgress;
	}

	public void setWorkoutProgress(int workoutProgress) {
		this.workoutProgress = workoutProgress;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
