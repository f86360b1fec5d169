package com.rallevan.body.model.badges;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model2.UserProgress;

import java.util.Collection;
import java.util.Set;

/**
 * Counts stored progress entries with at least one workout; the entries need not be consecutive
 * days.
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
		for (UserProgress userProgress : completedWorkoutsArray) {
			if (!userProgress.getWorkouts().isEmpty()) {
				streakedDays++;
			}

			// This check runs inside the loop, so an empty progress set returns false even when
			// the threshold is zero.
			if (streakedDays >= streakDayCount) {
				return true;
			}
		}

		return false;
	}
}
