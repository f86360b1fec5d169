/*
 * Treats a calendar-month badge as earned by counting how many of the month's workouts, across all
 * its days, are among the completed ids. Unlike the challenge badge, it needs no started state.
 */
package com.rallevan.body.model.badges;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model.ContentCalendarDay;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model.ContentWorkout;

import java.util.Collection;

public class MonthBadge extends Badge {

    private String monthId;

    public MonthBadge(BadgeInfo badgeInfo, String monthId) {
        super(badgeInfo);
        this.monthId = monthId;
    }

    @Override
    public boolean checkIfBadgeIsEarned(Collection<String> completedWorkoutIds) {
        ContentCalendarMonth calendarMonth = BodyApplication.getInstance().getContent().getMonth(monthId);

        int totalWorkouts = 0;
        int workoutsCompleted = 0;
        for (ContentCalendarDay d : calendarMonth.getDays()) {
            for (ContentWorkout w : d.getWorkouts()) {
                totalWorkouts++;
                if (completedWorkoutIds.contains(w.getId())) {
                    workoutsCompleted++;
                }
            }
        }

        // The float cast keeps the fraction, so 18 of 20 gives 0.9. A month with no workouts gives
        // NaN and is never earned.
        float percentageComplete = workoutsCompleted / ((float)totalWorkouts);

        // earned once at least 90% of the month's workouts are done
        return percentageComplete >= BADGE_EARNED_COMPLETION_PERCENTAGE;
    }

    public String getMonthId() {
        return monthId;
    }
}
