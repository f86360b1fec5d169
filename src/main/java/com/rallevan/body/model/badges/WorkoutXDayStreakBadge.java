/*
 * Checks for a run of consecutive workout days using the completed-workout records in the shared
 * user data, not the collection passed in. Each record holding at least one workout contributes
 * its parsed date to a sorted set, which is then walked in ascending order.
 */
package com.rallevan.body.model.badges;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;

import java.util.Collection;
import java.util.TreeSet;

import org.threeten.bp.LocalDate;

/**
 * Earned by workouts on the given number of consecutive days.
 */
public class WorkoutXDayStreakBadge extends Badge {
	private int streakDayCount;

	public WorkoutXDayStreakBadge(BadgeInfo badgeInfo, int streakDayCount) {
		super(badgeInfo);
		this.streakDayCount = streakDayCount;
	}

	@Override
	public boolean checkIfBadgeIsEarned(Collection<String> completedWorkouts) {
		int streakedDays = 0;
		Collection<UserProgress> completedWorkoutsArray = BodyApplication.getInstance().getModel2().getUserData2().getCompletedWorkouts();
		TreeSet<LocalDate> workoutDays = new TreeSet<>();
		for (UserProgress userProgress : completedWorkoutsArray) {
			if (!userProgress.getWorkouts().isEmpty()) {
				workoutDays.add(UserData2.parseLocalDate(userProgress.getDate()));
			}
		}
		for (LocalDate day : workoutDays) {
			// A day whose previous day is also present extends the run; otherwise the run restarts
			// at 1. For example, days 3, 4, 6, 7 and 8 give runs 1, 2, 1, 2 and 3, so a count of 3
			// is reached on day 8.
			streakedDays = workoutDays.contains(day.minusDays(1)) ? streakedDays + 1 : 1;

			if (streakedDays >= streakDayCount) {
				return true;
			}
		}

		return false;
	}
}
