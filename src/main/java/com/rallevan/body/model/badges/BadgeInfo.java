/*
 * Holds a badge's identity, category and display data. It sets every value once in the constructor
 * and has no setters, so nothing changes it after construction.
 */
package com.rallevan.body.model.badges;

/**
 * The text fields hold the texts themselves, while the two image fields hold int resource ids.
 */
public class BadgeInfo {
    private String id;
    private BadgeModel.BADGE_TYPE type;
    private String badgeName;
    private String badgeAchievedDescription;
    private String badgeDescription;
    private int badgeAchievedImageResId;
    private int badgeImageResId;

    /**
     * Arguments are stored exactly as given without checks, so null strings or a 0 resource id
     * reach callers unchanged through the getters.
     */
    public BadgeInfo(String id, BadgeModel.BADGE_TYPE type, String badgeName, String badgeAchievedDescription, String badgeDescription, int badgeAchievedImageResId, int badgeImageResId) {
        this.id = id;
        this.type = type;
        this.badgeName = badgeName;
        this.badgeAchievedDescription = badgeAchievedDescription;
        this.badgeDescription = badgeDescription;
        this.badgeAchievedImageResId = badgeAchievedImageResId;
        this.badgeImageResId = badgeImageResId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeAchievedDescription() {
        return badgeAchievedDescription;
    }

    public String getBadgeDescription() {
        return badgeDescription;
    }

    public int getBadgeAchievedImageResId() {
        return badgeAchievedImageResId;
    }

    public int getBadgeImageResId() {
        return badgeImageResId;
    }

    /**
     * The category comes from BadgeModel.BADGE_TYPE, which lets callers tell badges apart without
     * checking the Badge subclass.
     */
    public BadgeModel.BADGE_TYPE getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
