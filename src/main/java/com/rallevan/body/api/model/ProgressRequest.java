/*
 * Gathers a user's progress into one request object: completed workouts, started challenges and
 * programs, and the ids of favourite challenges and workouts. The constructor fills it from a
 * UserData2, and the setters can then replace single lists.
 */
package com.rallevan.body.api.model;

import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;

import java.util.List;

public class ProgressRequest {
	private List<UserProgress> completedWorkouts;
	private List<UserData2.ChallengeStartedData> startedChallenges;
	private List<String> favoriteChallenges;
	private List<String> favoriteWorkouts;
	private List<UserData2.ProgramStartedData> startedPrograms;
	/**
	 * This field has no getter or setter, so nothing in this class changes it from 1.
	 */
	private int version = 1;

	/**
	 * Takes each list from the matching UserData2 getter; userData must not be null, and any list
	 * that a getter returns as null stays null here.
	 */
	public ProgressRequest(UserData2 userData) {
		completedWorkouts = userData.getCompletedWorkouts();
		startedChallenges = userData.getStartedChallenges();
		favoriteChallenges = userData.getFavoriteChallenges();
		favoriteWorkouts = userData.getFavoriteWorkouts();
		startedPrograms = userData.getStartedPrograms();
	}

	public List<UserProgress> getCompletedWorkouts() {
		return completedWorkouts;
	}

	public void setCompletedWorkouts(List<UserProgress> completedWorkouts) {
		this.completedWorkouts = completedWorkouts;
	}

	public List<UserData2.ChallengeStartedData> getStartedChallenges() {
		return startedChallenges;
	}

	public void setStartedChallenges(List<UserData2.ChallengeStartedData> startedChallenges) {
		this.startedChallenges = startedChallenges;
	}

	public List<String> getFavoriteChallenges() {
		return favoriteChallenges;
	}

	public void setFavoriteChallenges(List<String> favoriteChallenges) {
		this.favoriteChallenges = favoriteChallenges;
	}

	public List<String> getFavoriteWorkouts() {
		return favoriteWorkouts;
	}

	public void setFavoriteWorkouts(List<String> favoriteWorkouts) {
		this.favoriteWorkouts = favoriteWorkouts;
	}

	public List<UserData2.ProgramStartedData> getStartedPrograms() {
		return startedPrograms;
	}

	public void setStartedPrograms(List<UserData2.ProgramStartedData> startedPrograms) {
		this.startedPrograms = startedPrograms;
	}
}
