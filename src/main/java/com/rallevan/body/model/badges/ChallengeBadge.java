/*
 * Treats a challenge badge as earned when the user has started that challenge and enough of its
 * workouts appear among the completed ids passed in, measured as a share of all its workouts.
 */
package com.rallevan.body.model.badges;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentChallengeDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;

import java.util.Collection;

public class ChallengeBadge extends Badge {

    private String challengeId;

    public ChallengeBadge(BadgeInfo badgeInfo, String challengeId) {
        super(badgeInfo);
        this.challengeId = challengeId;
    }

    @Override
    public boolean checkIfBadgeIsEarned(Collection<String> completedWorkoutIds) {

        // A challenge that was never started cannot earn its badge, however many of its workouts
        // are completed.
        boolean startedChallenge = false;
        for(UserData2.ChallengeStartedData challengeStartedData : BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges()) {
            if(challengeStartedData.getChallengeId().equals(challengeId)) {
                startedChallenge = true;
                break;
            }
        }
        if(!startedChallenge) return false;

        ContentChallenge challenge = BodyApplication.getInstance().getContent().getChallenge(challengeId);

        int totalWorkouts = 0;
        int workoutsCompleted = 0;
        for (ContentChallengeDay d : challenge.getDays()) {
            for (ContentWorkout w : d.getWorkouts()) {
                totalWorkouts++;
                if (completedWorkoutIds.contains(w.getId())) {
                    workoutsCompleted++;
                }
            }
        }

        // Float division keeps the fraction, so 9 of 10 gives 0.9 where int division would give 0.
        // A challenge with no workouts gives 0/0, which is NaN; NaN compares false, so that badge
        // is not earned.
        float percentageComplete = workoutsCompleted / ((float)totalWorkouts);

        // earned once at least 90% of the challenge's workouts are done
        return percentageComplete >= BADGE_EARNED_COMPLETION_PERCENTAGE;
    }

    public String getChallengeId() {
        return challengeId;
    }
}
