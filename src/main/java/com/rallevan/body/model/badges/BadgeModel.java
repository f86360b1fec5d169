/*
 * Builds the app's full set of badges once and checks which of them the user has earned. The
 * constructor creates every BadgeInfo from string and drawable resources and adds one calendar
 * badge for each content month. It wraps each info in a Badge subclass that can test itself, and
 * badgeList keeps these in a fixed order. checkForBadgesAsync runs the check on a new thread: it
 * gathers every completed workout id from the user's progress and asks each badge, in reverse list
 * order, whether it is earned. For each badge that is, it posts a BadgeAwardedEvent to EventBus
 * through the caller's Handler.
 */
package com.rallevan.body.model.badges;

import android.os.Handler;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.events.badges.BadgeAwardedEvent;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model2.UserProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public class BadgeModel {

    /**
     * Every BadgeInfo defined in the constructor except the calendar-month ones, in the order they
     * are added below.
     */
    private final List<BadgeInfo> badgeInfoList;
    /**
     * Badge infos grouped by type; only the MISC and CHALLENGE keys are filled, so get(PROGRAM) or
     * get(CALENDAR) returns null.
     */
    private final Map<BADGE_TYPE, List<BadgeInfo>> badgeTypesMap;
    /**
     * Badges that can be checked, in this order: the workout-count and streak badges, one
     * MonthBadge per content month, then the challenge badges, then the program badges.
     * checkForBadges walks it back to front.
     */
    private final List<Badge> badgeList;

    private Map<LocalDate, BadgeInfo> monthBadgeInfos;

    /**
     * Needs the BodyApplication instance, its resources and its loaded content, since every name,
     * drawable id and calendar month is read through it while building. Each BadgeInfo gets a
     * fixed id string, a BADGE_TYPE, a name, a description and a grey description from string
     * resources, and an active and an inactive drawable.
     */
    public BadgeModel() {
        BadgeInfo badge1WorkoutCompleted = new BadgeInfo("b892deba-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_1st_workout_complete_name), getString(R.string.badge_1st_workout_complete_description), getString(R.string.badge_1st_workout_complete_description_grey), R.drawable.ic_badge_first_workout, R.drawable.ic_badge_first_workout_inactive);

        BadgeInfo badge3DayInARow = new BadgeInfo("b892e0cc-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_3day_in_a_row_name), getString(R.string.badge_3day_in_a_row_description), getString(R.string.badge_3day_in_a_row_description_grey), R.drawable.ic_badge_3_day_streak, R.drawable.ic_badge_3_day_streak_inactive);
        BadgeInfo badge7DayInARow = new BadgeInfo("b892e1a8-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_7day_in_a_row_name), getString(R.string.badge_7day_in_a_row_description), getString(R.string.badge_7day_in_a_row_description_grey), R.drawable.ic_badge_7_day_streak, R.drawable.ic_badge_7_day_streak_inactive);
        BadgeInfo badge30DayInARow = new BadgeInfo("b892e270-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_30day_in_a_row_name), getString(R.string.badge_30day_in_a_row_description), getString(R.string.badge_30day_in_a_row_description_grey), R.drawable.ic_badge_30_day_streak, R.drawable.ic_badge_30_day_streak_inactive);

        BadgeInfo badge10WorkoutsComplete = new BadgeInfo("b892e4be-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_10_workouts_complete_name), getString(R.string.badge_10_workouts_complete_description), getString(R.string.badge_10_workouts_complete_description_grey), R.drawable.ic_badge_10, R.drawable.ic_badge_10_inactive);
        BadgeInfo badge25WorkoutsComplete = new BadgeInfo("b892e586-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_25_workouts_complete_name), getString(R.string.badge_25_workouts_complete_description), getString(R.string.badge_25_workouts_complete_description_grey), R.drawable.ic_badge_25, R.drawable.ic_badge_25_inactive);
        BadgeInfo badge50WorkoutsComplete = new BadgeInfo("b892e63a-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_50_workouts_complete_name), getString(R.string.badge_50_workouts_complete_description), getString(R.string.badge_50_workouts_complete_description_grey), R.drawable.ic_badge_50, R.drawable.ic_badge_50_inactive);
        BadgeInfo badge100WorkoutsComplete = new BadgeInfo("b892e6ee-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_100_workouts_complete_name), getString(R.string.badge_100_workouts_complete_description), getString(R.string.badge_100_workouts_complete_description_grey), R.drawable.ic_badge_100, R.drawable.ic_badge_100_inactive);
        BadgeInfo badge200WorkoutsComplete = new BadgeInfo("b892e798-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_200_workouts_complete_name), getString(R.string.badge_200_workouts_complete_description), getString(R.string.badge_200_workouts_complete_description_grey), R.drawable.ic_badge_200, R.drawable.ic_badge_200_inactive);
        BadgeInfo badge500WorkoutsComplete = new BadgeInfo("b892e856-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_500_workouts_complete_name), getString(R.string.badge_500_workouts_complete_description), getString(R.string.badge_500_workouts_complete_description_grey), R.drawable.ic_badge_500, R.drawable.ic_badge_500_inactive);
        BadgeInfo badge1000WorkoutsComplete = new BadgeInfo("b892e90a-25ee-11ec-9621-0242ac130002", BADGE_TYPE.MISC, getString(R.string.badge_1000_workouts_complete_name), getString(R.string.badge_1000_workouts_complete_description), getString(R.string.badge_1000_workouts_complete_description_grey), R.drawable.ic_badge_1000, R.drawable.ic_badge_1000_inactive);

        BadgeInfo badge100ABChallenge = new BadgeInfo("b892eb12-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_100_ab_challenge_name), getString(R.string.badge_100_ab_challenge_description), getString(R.string.badge_100_ab_challenge_description_grey), R.drawable.ic_badge_100_ab_challenge, R.drawable.ic_badge_100_ab_challenge_inactive);
        BadgeInfo badge100GluteChallenge = new BadgeInfo("b892ebd0-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_100_glute_challenge_name), getString(R.string.badge_100_glute_challenge_description), getString(R.string.badge_100_glute_challenge_description_grey), R.drawable.ic_badge_100_glute_challenge, R.drawable.ic_badge_100_glute_challenge_inactive);
        BadgeInfo badge7DayABChallenge = new BadgeInfo("b892efc2-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_7_day_ab_challenge_name), getString(R.string.badge_7_day_ab_challenge_description), getString(R.string.badge_7_day_ab_challenge_description_grey), R.drawable.ic_badge_7_day_abs, R.drawable.ic_badge_7_day_abs_inactive);
        BadgeInfo badge7DayGluteChallenge = new BadgeInfo("b892f0b2-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_7_day_glute_challenge_name), getString(R.string.badge_7_day_glute_challenge_description), getString(R.string.badge_7_day_glute_challenge_description_grey), R.drawable.ic_badge_7_day_glutes, R.drawable.ic_badge_7_day_glutes_inactive);
        BadgeInfo badge7DayThighChallenge = new BadgeInfo("b892f166-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_7_day_thigh_challenge_name), getString(R.string.badge_7_day_thigh_challenge_description), getString(R.string.badge_7_day_thigh_challenge_description_grey), R.drawable.ic_badge_7_day_thighs, R.drawable.ic_badge_7_day_thighs_inactive);
        BadgeInfo badge7DayArmChallenge = new BadgeInfo("b892f224-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_7_day_arm_challenge_name), getString(R.string.badge_7_day_arm_challenge_description), getString(R.string.badge_7_day_arm_challenge_description_grey), R.drawable.ic_badge_7_day_arms, R.drawable.ic_badge_7_day_arms_inactive);
        BadgeInfo badge30DayFlatAbsChallenge = new BadgeInfo("b892f3f0-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_30_day_flat_abs_challenge_name), getString(R.string.badge_30_day_flat_abs_challenge_description), getString(R.string.badge_30_day_flat_abs_challenge_description_grey), R.drawable.ic_badge_30_flat_abs, R.drawable.ic_badge_30_flat_abs_inactive);
        BadgeInfo badge1000ABsChallenge = new BadgeInfo("b892f4b8-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_1000_ab_challenge_name), getString(R.string.badge_1000_ab_challenge_description), getString(R.string.badge_1000_ab_challenge_description_grey), R.drawable.ic_badge_1000_abs, R.drawable.ic_badge_1000_abs_inactive);
        BadgeInfo badge30DayThighSlimmerChallenge = new BadgeInfo("b892f576-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_30_day_thigh_slimming_challenge_name), getString(R.string.badge_30_day_thigh_slimming_challenge_description), getString(R.string.badge_30_day_thigh_slimming_challenge_description_grey), R.drawable.ic_badge_30_thigh_slimming, R.drawable.ic_badge_30_thigh_slimming_inactive);
        BadgeInfo badge30DaySleekArmsChallenge = new BadgeInfo("b892f62a-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_30_day_sleek_arms_challenge_name), getString(R.string.badge_30_day_sleek_arms_challenge_description), getString(R.string.badge_30_day_sleek_arms_challenge_description_grey), R.drawable.ic_badge_30_sleek_arms, R.drawable.ic_badge_30_sleek_arms_inactive);
        BadgeInfo badge30DayButtLiftChallenge = new BadgeInfo("b892f6e8-25ee-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_30_day_butt_lift_challenge_name), getString(R.string.badge_30_day_butt_lift_challenge_description), getString(R.string.badge_30_day_butt_lift_challenge_description_grey), R.drawable.ic_badge_30_blutt_lift, R.drawable.ic_badge_30_blutt_lift_inactive);
        // Uses the same drawables as the 21-day program badge below; the two differ only by id,
        // type and strings.
        BadgeInfo badge21DayToneChallenge = new BadgeInfo("591bad88-275e-11ec-9621-0242ac130002", BADGE_TYPE.CHALLENGE, getString(R.string.badge_21_day_tone_challenge_name), getString(R.string.badge_21_day_tone_challenge_description), getString(R.string.badge_21_day_tone_challenge_description_grey), R.drawable.ic_badge_21_day_tone_program, R.drawable.ic_badge_21_day_tone_program_inactive);

        BadgeInfo badge21DayToneProgram = new BadgeInfo("b892f79c-25ee-11ec-9621-0242ac130002", BADGE_TYPE.PROGRAM, getString(R.string.badge_21_day_tone_program_name), getString(R.string.badge_21_day_tone_program_description), getString(R.string.badge_21_day_tone_program_description_grey), R.drawable.ic_badge_21_day_tone_program, R.drawable.ic_badge_21_day_tone_program_inactive);
        BadgeInfo badgeHotGirlSummerSculptProgram = new BadgeInfo("b892f85a-25ee-11ec-9621-0242ac130002", BADGE_TYPE.PROGRAM, getString(R.string.badge_hot_girl_summer_sculpt_program_name), getString(R.string.badge_hot_girl_summer_sculpt_program_description), getString(R.string.badge_hot_girl_summer_sculpt_program_description_grey), R.drawable.ic_badge_hot_girls_summer_sculpt, R.drawable.ic_badge_hot_girls_summer_sculpt_inactive);
        BadgeInfo badgeBeginnersCalendarProgram = new BadgeInfo("b892faa8-25ee-11ec-9621-0242ac130002", BADGE_TYPE.PROGRAM, getString(R.string.badge_beginners_calendar_program_name), getString(R.string.badge_beginners_calendar_program_description), getString(R.string.badge_beginners_calendar_program_description_grey), R.drawable.ic_badge_beginners_calendar, R.drawable.ic_badge_beginners_calendar_inactive);
        BadgeInfo badge14DaysMyBestAbsProgram = new BadgeInfo("b892fb70-25ee-11ec-9621-0242ac130002", BADGE_TYPE.PROGRAM, getString(R.string.badge_14_days_to_my_best_abs_program_name), getString(R.string.badge_14_days_to_my_best_abs_program_description), getString(R.string.badge_14_days_to_my_best_abs_program_description_grey), R.drawable.ic_badge_14_day_abs_program, R.drawable.ic_badge_14_day_abs_program_inactive);
        BadgeInfo badgeBridalBootcampProgram = new BadgeInfo("b892fc1a-25ee-11ec-9621-0242ac130002", BADGE_TYPE.PROGRAM, getString(R.string.badge_bridal_bootcamp_program_name), getString(R.string.badge_bridal_bootcamp_program_description), getString(R.string.badge_bridal_bootcamp_program_description_grey), R.drawable.ic_badge_bridal_bootcamp, R.drawable.ic_badge_bridal_bootcamp_inactive);

        // Calendar-month infos are created later inside the loop and go only into badgeList, not
        // into this list.
        badgeInfoList = new ArrayList<>();
        badgeInfoList.add(badge1WorkoutCompleted);
        badgeInfoList.add(badge3DayInARow);
        badgeInfoList.add(badge7DayInARow);
        badgeInfoList.add(badge30DayInARow);
        badgeInfoList.add(badge10WorkoutsComplete);
        badgeInfoList.add(badge25WorkoutsComplete);
        badgeInfoList.add(badge50WorkoutsComplete);
        badgeInfoList.add(badge100WorkoutsComplete);
        badgeInfoList.add(badge200WorkoutsComplete);
        badgeInfoList.add(badge500WorkoutsComplete);
        badgeInfoList.add(badge1000WorkoutsComplete);
        badgeInfoList.add(badge100ABChallenge);
        badgeInfoList.add(badge100GluteChallenge);
        badgeInfoList.add(badge7DayABChallenge);
        badgeInfoList.add(badge7DayGluteChallenge);
        badgeInfoList.add(badge21DayToneChallenge);
        badgeInfoList.add(badge7DayThighChallenge);
        badgeInfoList.add(badge7DayArmChallenge);
        badgeInfoList.add(badge30DayFlatAbsChallenge);
        badgeInfoList.add(badge1000ABsChallenge);
        badgeInfoList.add(badge30DayThighSlimmerChallenge);
        badgeInfoList.add(badge30DaySleekArmsChallenge);
        badgeInfoList.add(badge30DayButtLiftChallenge);
        badgeInfoList.add(badgeHotGirlSummerSculptProgram);
        badgeInfoList.add(badge21DayToneProgram);
        badgeInfoList.add(badgeBeginnersCalendarProgram);
        badgeInfoList.add(badge14DaysMyBestAbsProgram);
        badgeInfoList.add(badgeBridalBootcampProgram);

        badgeTypesMap = new HashMap<>();
        List<BadgeInfo> badgeInfoMisc = new ArrayList<>();
        badgeInfoMisc.add(badge1WorkoutCompleted);
        badgeInfoMisc.add(badge1WorkoutCompleted);
        badgeInfoMisc.add(badge3DayInARow);
        badgeInfoMisc.add(badge7DayInARow);
        badgeInfoMisc.add(badge30DayInARow);
        badgeInfoMisc.add(badge10WorkoutsComplete);
        badgeInfoMisc.add(badge25WorkoutsComplete);
        badgeInfoMisc.add(badge50WorkoutsComplete);
        badgeInfoMisc.add(badge100WorkoutsComplete);
        badgeInfoMisc.add(badge200WorkoutsComplete);
        badgeInfoMisc.add(badge500WorkoutsComplete);
        badgeInfoMisc.add(badge1000WorkoutsComplete);
        List<BadgeInfo> badgeInfoChallenges = new ArrayList<>();
        badgeInfoChallenges.add(badge100ABChallenge);
        badgeTypesMap.put(BADGE_TYPE.MISC, badgeInfoMisc);
        badgeTypesMap.put(BADGE_TYPE.CHALLENGE, badgeInfoChallenges);

        // Each count or streak badge is paired with the number in its name: 1, 10, 25, 50, 100,
        // 200, 500 and 1000 for the count badges, and 3, 7 and 30 for the streak ones.
        badgeList = new ArrayList<>();
        badgeList.add(new WorkoutXBadgesCompleted(badge1WorkoutCompleted, 1));
        badgeList.add(new WorkoutXDayStreakBadge(badge3DayInARow,  3));
        badgeList.add(new WorkoutXDayStreakBadge(badge7DayInARow,  7));
        badgeList.add(new WorkoutXDayStreakBadge(badge30DayInARow,  30));
        badgeList.add(new WorkoutXBadgesCompleted(badge10WorkoutsComplete,10));
        badgeList.add(new WorkoutXBadgesCompleted(badge25WorkoutsComplete,25));
        badgeList.add(new WorkoutXBadgesCompleted(badge50WorkoutsComplete,50));
        badgeList.add(new WorkoutXBadgesCompleted(badge100WorkoutsComplete,100));
        badgeList.add(new WorkoutXBadgesCompleted(badge200WorkoutsComplete,200));
        badgeList.add(new WorkoutXBadgesCompleted(badge500WorkoutsComplete,500));
        badgeList.add(new WorkoutXBadgesCompleted(badge1000WorkoutsComplete,1000));

        LocalDate calendarDateStart = LocalDate.of(2020, 07, 1);
        LocalDate calendarDateEnd = LocalDate.of(2021, 12, 1);

        // For a date in July 2020, the first pattern gives "July 2020", used as the badge name.
        // The second gives "2020_Jul", which is lowercased into a drawable name. The name uses the
        // default locale's month names; the drawable key always uses the English ones.
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMMM yyyy");
        DateTimeFormatter monthKeyFormatter = DateTimeFormatter.ofPattern("yyyy_MMM", Locale.ENGLISH);

        // One calendar badge per month the content returns, in that order, so the number of month
        // badges follows the loaded content rather than a fixed list.
        for(ContentCalendarMonth month : BodyApplication.getInstance().getContent().getCalendarsOrdered()) {
            // getMonth() is read as an epoch-millisecond instant and turned into a date in the
            // device's time zone, so the same instant can land on a different calendar day, and
            // thus a different month name and image, in another zone.
            LocalDate date = Instant.ofEpochMilli(month.getMonth()).atZone(ZoneId.systemDefault()).toLocalDate();
            String monthName = date.format(monthFormatter);
            String monthKey = date.format(monthKeyFormatter);
            // The id is a fixed prefix followed by the month's content id, so the ids stay
            // distinct as long as the month ids do. Both descriptions format monthName into their
            // string resources, and the image ids come from monthKey: 2020_Jul gives
            // ic_badge_2020_jul and ic_badge_2020_jul_inactive.
            BadgeInfo badgeInfo = new BadgeInfo("85fa7ed0-26d5-11ec-9621-0242ac130002"+month.getId(), BADGE_TYPE.CALENDAR, monthName, getString(R.string.badge_calendar_description, monthName),
                    getString(R.string.badge_calendar_description_grey, monthName), getMonthImageResId(monthKey), getMonthImageInactiveResId(monthKey));
            badgeList.add(new MonthBadge(badgeInfo, month.getId()));
        }

        // Each challenge badge holds the content id of its challenge; ChallengeBadge uses this id
        // to find the user's started challenge and the challenge's workouts.
        badgeList.add(new ChallengeBadge(badge100ABChallenge, "98473381-cb2b-4b28-b2cf-3ac586853d1f"));
        badgeList.add(new ChallengeBadge(badge100GluteChallenge, "6aa3db4f-69b7-41fc-8e43-1ff6d5ed8f8f"));
        badgeList.add(new ChallengeBadge(badge7DayABChallenge, "2c85c857-22de-43f3-a698-9fc729da19b4"));
        badgeList.add(new ChallengeBadge(badge7DayGluteChallenge, "499a8c47-b880-49ea-ab47-d15abf45e4e5"));
        badgeList.add(new ChallengeBadge(badge21DayToneChallenge, "60d7a45d-c9f2-4c19-abab-bba909ec5464"));
        badgeList.add(new ChallengeBadge(badge7DayThighChallenge, "1d16566a-e396-4986-8b2b-a195281d069a"));
        badgeList.add(new ChallengeBadge(badge7DayArmChallenge, "655444c0-db31-4bdf-b1a9-5487675520a9"));
        badgeList.add(new ChallengeBadge(badge30DayFlatAbsChallenge, "a7eba69f-a41c-416d-aefc-bff4def368e6"));
        badgeList.add(new ChallengeBadge(badge1000ABsChallenge, "3ede1413-b397-4462-a086-d441c5f9e5d1"));
        badgeList.add(new ChallengeBadge(badge30DayThighSlimmerChallenge, "f35d903f-6b9e-4049-a670-0fd392f3ea34"));
        badgeList.add(new ChallengeBadge(badge30DaySleekArmsChallenge, "597055a6-27cc-4c29-a791-61ade3cb634e"));
        badgeList.add(new ChallengeBadge(badge30DayButtLiftChallenge, "6f8caffa-380b-486b-b8e0-33cc8a3433db"));

        // Program badges are keyed the same way, by the program's content id.
        badgeList.add(new ProgramBadge(badgeHotGirlSummerSculptProgram, "663dbedc-cc46-42e1-a5e1-b7ee8803072d"));
        badgeList.add(new ProgramBadge(badge21DayToneProgram, "c7d631ce-b010-40b2-8cc4-3f20d1d8a651"));
        badgeList.add(new ProgramBadge(badgeBeginnersCalendarProgram, "2b12aa01-fa5d-4c19-aaea-493658c8ed4f"));
        badgeList.add(new ProgramBadge(badge14DaysMyBestAbsProgram, "29f8340a-d7dd-4aff-87ec-508df9d1eb08"));
        badgeList.add(new ProgramBadge(badgeBridalBootcampProgram, "7633410d-f107-4034-9c0c-0da1c74f71df"));
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes what
     * checkForBadges iterates.
     */
    public List<Badge> getAllBadges() {
        return badgeList;
    }

    /**
     * Resolves a drawable by name at run time; getIdentifier returns 0 when no drawable has that
     * name, so a month without matching artwork gets image id 0.
     */
    private static int getMonthImageResId(String monthKey) {
        return BodyApplication.getInstance().getResources().getIdentifier("ic_badge_" + monthKey.toLowerCase(), "drawable", BodyApplication.getInstance().getPackageName());
    }
    /**
     * Same lookup with the _inactive suffix, and it also yields 0 when that drawable is absent.
     */
    private static int getMonthImageInactiveResId(String monthKey) {
        return BodyApplication.getInstance().getResources().getIdentifier("ic_badge_" + monthKey.toLowerCase() + "_inactive", "drawable", BodyApplication.getInstance().getPackageName());
    }

    /**
     * Runs on the thread started by checkForBadgesAsync and reaches the caller's thread only
     * through callbackHandler.
     */
    private void checkForBadges(Handler callbackHandler) {

        // Workout ids from every progress entry are merged, and the set drops duplicates, so a
        // workout done twice counts once.
        LinkedHashSet<String> completedWorkoutIds = new LinkedHashSet<>();
        for(UserProgress p : BodyApplication.getInstance().getModel2().getUserData2().getCompletedWorkouts()) {
            completedWorkoutIds.addAll(p.getWorkouts());
        }
        // Reversing a copy leaves badgeList, and so getAllBadges, in its original order. Program
        // badges are then checked and posted first, and the single-workout badge last.
        List<Badge> copy = new ArrayList<>();
        copy.addAll(badgeList);
        Collections.reverse(copy);
        for(Badge badge : copy) {
            // Nothing here records which badges were awarded before, so every badge whose check
            // returns true posts an event on each run.
            if(badge.checkIfBadgeIsEarned(completedWorkoutIds)) {
                // The handler delivers the event on its own thread, and runnables posted this way
                // run in the order posted, which keeps the reversed order.
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BadgeAwardedEvent(badge.getBadgeInfo()));
                    }
                });
            }

        }
    }

    /**
     * Category tag stored in each BadgeInfo; CALENDAR is used only for the per-month badges built
     * in the constructor.
     */
    public enum BADGE_TYPE {
        PROGRAM,
        CHALLENGE,
        CALENDAR,
        MISC
    }
    /**
     * Both helpers read strings through the application instance, so they work only once it
     * exists.
     */
    private String getString(int stringResId) {
        return BodyApplication.getInstance().getString(stringResId);
    }
    /**
     * Passes args on to Context.getString for formatting, as with the month name in the calendar
     * descriptions.
     */
    private String getString(int stringResId, Object... args) { return BodyApplication.getInstance().getString(stringResId, args); }

    /**
     * Each call starts a new thread, and nothing orders these threads, so overlapping calls run
     * their checks side by side and each posts its own events. callbackHandler must stay usable
     * until the check finishes.
     */
    public void checkForBadgesAsync(Handler callbackHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkForBadges(callbackHandler);
            }
        }).start();
    }
}
