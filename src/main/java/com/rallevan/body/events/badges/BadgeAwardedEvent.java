/*
 * Wraps the BadgeInfo passed in; getBadgeInfo() returns that same reference, so later changes to
 * the object show through.
 */
package com.rallevan.body.events.badges;

import com.rallevan.body.model.badges.BadgeInfo;

/**
 * Fired when a badge is applied
 */
public class BadgeAwardedEvent {

    private BadgeInfo badgeInfo;

    public BadgeAwardedEvent(BadgeInfo badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public BadgeInfo getBadgeInfo() {
        return badgeInfo;
    }
}
