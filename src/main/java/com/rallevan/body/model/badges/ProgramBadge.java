/*
 * Awards a program badge once the user has started the program and has completed enough of its
 * workouts. It first looks for this program id among the started programs in the shared user data
 * and returns false if it is not there. It then counts every workout listed across all the
 * program's days and compares the completed fraction with the threshold inherited from Badge.
 */
package com.rallevan.body.model.badges;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model.ContentProgramDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;

import java.util.Collection;
import java.util.List;

public class ProgramBadge extends Badge {
	private String programId;

	public ProgramBadge(BadgeInfo badgeInfo, String programId) {
		super(badgeInfo);
		this.programId = programId;
	}

	@Override
	public boolean checkIfBadgeIsEarned(Collection<String> completedWorkouts) {
		boolean requiredProgramStarted = false;
		for (UserData2.ProgramStartedData startedData : BodyApplication.getInstance().getModel2().getUserData2().getStartedPrograms()) {
			if (startedData.getProgramId().equals(programId)) {
				requiredProgramStarted = true;
				break;
			}
		}

		if (!requiredProgramStarted) {
			return false;
		}

		List<ContentProgramDay> programDays = BodyApplication.getInstance().getContent().getProgram(programId).getDays();
		int daysWorkoutsCount = 0;
		int completedWorkoutsCount = 0;

		for (ContentProgramDay day : programDays) {
			List<ContentWorkout> workouts = day.getWorkouts();
			for (ContentWorkout workout : workouts) {
				daysWorkoutsCount++;
				if (completedWorkouts.contains(workout.getId())) {
					completedWorkoutsCount++;
				}
			}
		}

		// Example: 6 of 8 listed workouts completed gives 0.75. A workout listed on two days
		// counts twice. With no workouts at all, 0/0 as float is NaN and NaN >= anything is false.
		float completedPercentage = (float) completedWorkoutsCount / daysWorkoutsCount;
		if (completedPercentage >= BADGE_EARNED_COMPLETION_PERCENTAGE) {
			return true;
		}

		return false;
	}

	public String getProgramId() {
		return programId;
	}
}
