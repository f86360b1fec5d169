package com.rallevan.body.util;

import android.util.Pair;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.model2.DataModel2;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

/**
 * Counters and month progress read from the current user data, plus the country list for sign-up.
 */
public class UserDataUtil {

    private static UserDataUtil instance;
    private static List<String> countryList;

    public static UserDataUtil getInstance() {
        if (instance == null) {
            instance = new UserDataUtil();
        }
        return instance;
    }

    /**
     * English names of all ISO countries, sorted. Built once and kept.
     */
    public static List<String> getCountryList() {
        if (countryList == null) {
            List<String> countries = new ArrayList<>();
            for (String code : Locale.getISOCountries()) {
                countries.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            }
            Collections.sort(countries);
            countryList = countries;
        }
        return countryList;
    }

    private UserData2 getUserData() {
        return BodyApplication.getInstance().getModel2().getUserData2();
    }

    /**
     * Every completion counts, also the same workout on different days.
     */
    public int getCompleteWorkoutsAmount() {
        int amount = 0;
        for (UserProgress progress : getUserData().getCompletedWorkouts()) {
            amount += progress.getWorkouts().size();
        }
        return amount;
    }

    /**
     * Started challenges that have not ended yet, including those starting on a later date.
     */
    public int getChallengesInProgressAmount() {
        int amount = 0;
        LocalDate today = LocalDate.now();
        for (UserData2.ChallengeStartedData data : getUserData().getStartedChallenges()) {
            if (!today.isAfter(data.getEndLocalDate())) {
                amount++;
            }
        }
        return amount;
    }

    /**
     * Started challenges whose last day has passed.
     */
    public int getCompletedChallengesAmount() {
        int amount = 0;
        LocalDate today = LocalDate.now();
        for (UserData2.ChallengeStartedData data : getUserData().getStartedChallenges()) {
            if (today.isAfter(data.getEndLocalDate())) {
                amount++;
            }
        }
        return amount;
    }

    public int getProgramsInProgressAmount() {
        int amount = 0;
        for (UserData2.ProgramStartedData data : getUserData().getStartedPrograms()) {
            if (data.getProgramId() != null && data.isDateInProgram(System.currentTimeMillis())) {
                amount++;
            }
        }
        return amount;
    }

    public int getFavoriteVideosAmount() {
        return getUserData().getFavoriteWorkouts().size();
    }

    public int getFavoriteChallengesAmount() {
        return getUserData().getFavoriteChallenges().size();
    }

    public Pair<Integer, Integer> getCurrentMonthProgress() {
        return getMonthProgress(YearMonth.now());
    }

    public Pair<Integer, Integer> getPreviousMonthProgress() {
        return getMonthProgress(YearMonth.now().minusMonths(1));
    }

    public Pair<Integer, Integer> getOneMorePreviousMonthProgress() {
        return getMonthProgress(YearMonth.now().minusMonths(2));
    }

    /**
     * first: percentage of the month's days with a completed workout. second: the part of it from
     * days with a completed workout video (one outside calendar, programs and challenges).
     */
    private Pair<Integer, Integer> getMonthProgress(YearMonth month) {
        DataModel2 model2 = BodyApplication.getInstance().getModel2();
        int activeDays = 0;
        int videoDays = 0;
        for (UserProgress progress : getUserData().getCompletedWorkouts()) {
            LocalDate date = UserData2.parseLocalDate(progress.getDate());
            if (progress.getWorkouts().isEmpty() || !YearMonth.from(date).equals(month)) {
                continue;
            }
            activeDays++;
            if (model2.hasNonCalendarWorkoutsComplete(date)) {
                videoDays++;
            }
        }

        int days = month.lengthOfMonth();
        return new Pair<>(Math.round(100f * activeDays / days), Math.round(100f * videoDays / days));
    }
}
