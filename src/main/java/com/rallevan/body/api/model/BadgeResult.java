package com.rallevan.body.api.model;

/**
 * One awarded badge, both as the body of POST badge and as an element of BadgeListResult.
 */
public class BadgeResult {
    private String badgeId;

    public BadgeResult(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeId() {
        return badgeId;
    }
}
