package com.rallevan.body.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's badges as stored on the server.
 */
public class BadgeListResult {
    private List<BadgeResult> badges = new ArrayList<>();

    public List<BadgeResult> getBadges() {
        return badges;
    }
}
