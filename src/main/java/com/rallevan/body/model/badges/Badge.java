/*
 * Base for achievements: each subclass decides from completed workout ids whether it is earned,
 * sharing display data through BadgeInfo.
 */
package com.rallevan.body.model.badges;

import java.util.Collection;

abstract public class Badge {
    private BadgeInfo badgeInfo;

    public static final float BADGE_EARNED_COMPLETION_PERCENTAGE = 0.90f;

    public Badge(BadgeInfo badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public BadgeInfo getBadgeInfo() {
        return badgeInfo;
    }

    public abstract boolean checkIfBadgeIsEarned(Collection<String> completedContentWorkoutIds);
}
