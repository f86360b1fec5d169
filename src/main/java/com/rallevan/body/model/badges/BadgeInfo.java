package com.rallevan.body.model.badges;

/**
 * The text fields hold String identifiers, while the two image fields hold int resource ids.
 */
public class BadgeInfo {
    private String id;
    private BadgeModel.BADGE_TYPE type;
    private String badgeNameResId;
    private String badgeAchievedDescriptionResId;
    private String badgeDescriptionResId;
    private int getBadgeAchievedImageResId;
    private int getBadgeImageResId;

    /**
     * Same-typed arguments can be swapped without a compile error, so keep this order: name,
     * achieved description, description, then achieved image before plain image.
     */
    public BadgeInfo(String id, BadgeModel.BADGE_TYPE type, String badgeNameResId, String badgeAchievedDescriptionResId, String badgeDescriptionResId, int getBadgeAchievedImageResId, int getBadgeImageResId) {
        this.id = id;
        this.type = type;
        this.badgeNameResId = badgeNameResId;
        this.badgeAchievedDescriptionResId = badgeAchievedDescriptionResId;
        this.badgeDescriptionResId = badgeDescriptionResId;
        this.getBadgeAchievedImageResId = getBadgeAchievedImageResId;
        this.getBadgeImageResId = getBadgeImageResId;
    }

    public String getBadgeNameResId() {
        return badgeNameResId;
    }

    public String getBadgeAchievedDescriptionResId() {
        return badgeAchievedDescriptionResId;
    }

    public String getBadgeDescriptionResId() {
        return badgeDescriptionResId;
    }

    public int getGetBadgeAchievedImageResId() {
        return getBadgeAchievedImageResId;
    }

    public int getGetBadgeImageResId() {
        return getBadgeImageResId;
    }

    public BadgeModel.BADGE_TYPE getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
