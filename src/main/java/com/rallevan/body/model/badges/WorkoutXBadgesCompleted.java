/*
 * Earns the badge once the number of completed workout ids passed in reaches workoutsCount; for
 * example, 10 completed against a count of 10 earns it.
 */
package com.rallevan.body.model.badges;

import java.util.Collection;

public class WorkoutXBadgesCompleted extends Badge {
	private int workoutsCount;

	public WorkoutXBadgesCompleted(BadgeInfo badgeInfo, int workoutsCount) {
		super(badgeInfo);
		this.workoutsCount = workoutsCount;
	}

	@Override
	public boolean checkIfBadgeIsEarned(Collection<String> completedWorkouts) {
		return completedWorkouts.size() >= workoutsCount;
	}
}
