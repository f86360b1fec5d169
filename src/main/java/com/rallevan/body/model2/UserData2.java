/*
 * Keeps a user's progress: completed workout ids grouped by a day key, started challenges and
 * programs with their inclusive date ranges, favorite challenge and workout ids, and awarded badge
 * ids. The workout, challenge and program mutators change the lists in place. When the current
 * user has a token, they then upload the whole object through RallevanApi.uploadProgress, and in
 * every case they hand it back to the model with setUserData2. Favorite changes only call
 * setUserData2, and starting a challenge or program also posts an EventBus event. Started entries
 * store only an id and dates, and they look up the matching content challenge or program in the
 * application content whenever they need days or durations. migrate converts the older UserData
 * shape into this one.
 */
package com.rallevan.body.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.UserData;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.ProgressRequest;
import com.rallevan.body.events.ChallengeStartedEvent;
import com.rallevan.body.events.ProgramStartedEvent;
import com.rallevan.body.model.Content;
import com.rallevan.body.model.ContentCalendarDay;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentChallengeDay;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentProgramDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model.badges.BadgeInfo;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public class UserData2 {

    /**
     * Holds one entry per day key as long as only addCompleteWorkout adds to it, because that
     * method reuses an existing entry for the day before creating a new one.
     */
    private List<UserProgress> completedWorkouts = new ArrayList<>();
    /**
     * Entries are appended on every start with no duplicate check, so the same challenge id can
     * appear more than once. The lookups below take the first match in list order.
     */
    private List<ChallengeStartedData> startedChallenges = new ArrayList<>();
    /**
     * Can become null when built from a ProgressRequest. getStartedPrograms replaces null with an
     * empty list and drops entries without a program id, which is why the program methods read it
     * through that getter.
     */
    private List<ProgramStartedData> startedPrograms = new ArrayList<>();
    private List<String> favoriteChallenges = new ArrayList<>();
    private List<String> favoriteWorkouts = new ArrayList<>();
    /**
     * Holds badge ids. The ProgressRequest constructor does not assign it, so it keeps its empty
     * initial set there.
     */
    private Set<String> awardedBadges = new HashSet<>();

    public UserData2() {
    }

    /**
     * Takes the request's lists as returned, so they may be null. Only startedPrograms has a null
     * guard, in getStartedPrograms.
     */
    public UserData2(ProgressRequest p) {
        completedWorkouts = p.getCompletedWorkouts();
        startedChallenges = p.getStartedChallenges();
        favoriteChallenges = p.getFavoriteChallenges();
        favoriteWorkouts = p.getFavoriteWorkouts();
        startedPrograms = p.getStartedPrograms();
    }

    public List<String> getFavoriteChallenges() {
        return favoriteChallenges;
    }

    public List<String> getFavoriteWorkouts() {
        return favoriteWorkouts;
    }

    /**
     * Fixes up the stored list and returns the list itself, so callers that add or remove on the
     * result change this object. Entries whose program id is null are removed through the
     * iterator, which avoids a ConcurrentModificationException during the loop.
     */
    public List<ProgramStartedData> getStartedPrograms() {
        if (startedPrograms == null) {
            startedPrograms = new ArrayList<>();
        }

        Iterator<ProgramStartedData> it = startedPrograms.iterator();
        while (it.hasNext()) {
            ProgramStartedData item = it.next();
            if (item.getProgramId() == null) {
                it.remove();
            }
        }

        return startedPrograms;
    }

    /** Favorite challenges and workouts */
    public boolean isChallengesExistInFavourites(String favId) {
        // Uses List.contains, so matching is by String.equals.
        return favoriteChallenges.contains(favId);
    }

    /**
     * Adds the id only when it is absent, which keeps the list free of duplicates. It calls
     * setUserData2 only when something changed.
     */
    public void addFavoriteChallenge(String favId) {
        if (!isChallengesExistInFavourites(favId)) {
            favoriteChallenges.add(favId);
            BodyApplication.getInstance().getModel2().setUserData2(this);
        }
    }

    /**
     * Removes the first equal id and stops, persisting only on a hit. favId must be non-null
     * because equals is called on it.
     */
    public void removeFavoriteChallenge(String favId) {
        for (int i = 0; i < favoriteChallenges.size(); i++) {
            if (favId.equals(favoriteChallenges.get(i))) {
                favoriteChallenges.remove(i);
                BodyApplication.getInstance().getModel2().setUserData2(this);
                break;
            }
        }
    }

    public boolean isWorkoutExistInFavourites(String favId) {
        return favoriteWorkouts.contains(favId);
    }

    /**
     * Follows the same rules as addFavoriteChallenge, for workout ids.
     */
    public void addFavoriteWorkout(String favId) {
        if (!isWorkoutExistInFavourites(favId)) {
            favoriteWorkouts.add(favId);
            BodyApplication.getInstance().getModel2().setUserData2(this);
        }
    }

    /**
     * Follows the same rules as removeFavoriteChallenge, for workout ids.
     */
    public void removeFavoriteWorkout(String favId) {
        for (int i = 0; i < favoriteWorkouts.size(); i++) {
            if (favId.equals(favoriteWorkouts.get(i))) {
                favoriteWorkouts.remove(i);
                BodyApplication.getInstance().getModel2().setUserData2(this);
                break;
            }
        }
    }

    /**
     * Returns the live set stored for the day, so changes to it alter this object. A day with no
     * entry gets a fresh empty set that is not stored, so anything added to it is lost.
     */
    public Set<String> getCompleteWorkouts(LocalDate date) {
        String key = getDateKey(date);
        for (UserProgress p : completedWorkouts) {
            if (key.equals(p.getDate())) {
                return p.getWorkouts();
            }
        }
        return new LinkedHashSet<>();
    }

    /**
     * Finds the entry for the day key, or appends a new one, and then adds the id to its workout
     * set. Because that collection is a Set, an id already recorded for the day changes nothing,
     * but the upload and persist still run.
     */
    public void addCompleteWorkout(LocalDate date, String id) {
        String key = getDateKey(date);
        UserProgress up = null;
        for (UserProgress p : completedWorkouts) {
            if (key.equals(p.getDate())) {
                up = p;
                break;
            }
        }
        if (up == null) {
            up = new UserProgress();
            up.setDate(key);
            completedWorkouts.add(up);
        }
        up.getWorkouts().add(id);
        // The upload happens only for a user with a token. The setUserData2 call below runs either
        // way.
        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), this);
        }
        BodyApplication.getInstance().getModel2().setUserData2(this);
    }

    /**
     * Builds the day key from a zero-padded day, a zero-padded month and a four-digit year,
     * separated by dots. Day 7 of month 3 gives 07.03 followed by the year. Locale.US keeps the
     * digits ASCII whatever the device locale. parseLocalDate reverses this.
     */
    public static String getDateKey(LocalDate date) {
        return String.format(Locale.US, "%02d.%02d.%04d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
    }

    /**
     * Splits on a literal dot (the regex needs the escape) and reads the pieces as day, month and
     * year. A key not in getDateKey's form throws, from the array index, the number parsing or
     * LocalDate.of.
     */
    public static LocalDate parseLocalDate(String key) {
        String[] pieces = key.split("\\.");
        return LocalDate.of(Integer.parseInt(pieces[2]), Integer.parseInt(pieces[1]), Integer.parseInt(pieces[0]));
    }

    /**
     * Picks the start timestamp. A time-constrained challenge whose start date is already past
     * starts now. One whose start date is today or later starts at local midnight of that date.
     * Any other challenge starts now. Example: a start date two days ahead gives a range that
     * begins two days ahead, so isDateInChallenge stays false until then.
     */
    public void startChallenge(ContentChallenge challenge) {
        if (challenge.isTimeConstrained() && challenge.getStartDate() != null) {
            if (challenge.getStartDate().isBefore(LocalDate.now())) {
                startedChallenges.add(new ChallengeStartedData(challenge, System.currentTimeMillis()));
            } else {
                long startDateTime = challenge.getStartDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                startedChallenges.add(new ChallengeStartedData(challenge, startDateTime));
            }
        } else {
            startedChallenges.add(new ChallengeStartedData(challenge, System.currentTimeMillis()));
        }

        EventBus.getDefault().post(new ChallengeStartedEvent());
        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), this);
        }
        BodyApplication.getInstance().getModel2().setUserData2(this);
    }

    /**
     * Keeps the last entry with the id and removes one element equal to it. Because equals
     * compares the id and the start and end dates, starts of the same challenge on other days stay
     * in the list. The upload and persist run even when no entry matched.
     */
    public void removeChallenge(String id) {
        ChallengeStartedData challengeForRemove = null;
        for (ChallengeStartedData sc : startedChallenges) {
            if (sc.challengeId.equals(id)) {
                challengeForRemove = sc;
            }
        }
        if (challengeForRemove != null) {
            startedChallenges.remove(challengeForRemove);
        }

        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), this);
        }
        BodyApplication.getInstance().getModel2().setUserData2(this);
    }

    public List<ChallengeStartedData> getStartedChallenges() {
        return startedChallenges;
    }

    /**
     * Filters by the local date of the current moment. Returns a new list, or an immutable empty
     * list when nothing was started.
     */
    public List<ChallengeStartedData> getCurrentChallengesInProgress() {
        if (startedChallenges == null || startedChallenges.isEmpty()) {
            return Collections.emptyList();
        }
        List<ChallengeStartedData> allCurrentChallenges = new ArrayList<>();

        for (ChallengeStartedData challengeData : startedChallenges) {
            if (challengeData.isDateInChallenge(System.currentTimeMillis())) {
                allCurrentChallenges.add(challengeData);
            }
        }

        return allCurrentChallenges;
    }

    /**
     * Applies the same filter for a given date, using the inclusive start and end dates stored in
     * each entry.
     */
    public List<ChallengeStartedData> getChallengesInProgressForDate(LocalDate date) {
        if (startedChallenges == null || startedChallenges.isEmpty()) {
            return Collections.emptyList();
        }
        List<ChallengeStartedData> allCurrentChallenges = new ArrayList<>();

        for (ChallengeStartedData challengeData : startedChallenges) {
            if (challengeData.isDayInChallenge(date)) {
                allCurrentChallenges.add(challengeData);
            }
        }

        return allCurrentChallenges;
    }

    /**
     * Counts whole days from the local date of the start timestamp to today as a zero-based index.
     * A start three days ago gives 3, and a start still in the future gives 0. Fifteen days into a
     * 10-day challenge clamps to 9.
     */
    public int getCurrentChallengeDay(ChallengeStartedData challengeStartedData) {
        int challengeDay = -1;
        if (challengeStartedData != null) {
            LocalDate now = LocalDate.now();
            LocalDate startDate = Instant.ofEpochMilli(challengeStartedData.getStartDateTimestamp()).atZone(ZoneId.systemDefault()).toLocalDate();
            long daysDiff = ChronoUnit.DAYS.between(startDate, now);
            challengeDay = (int) Math.max(daysDiff, 0);

            // The day index is clamped to the last day of the challenge. With an empty day list it
            // becomes -1, which is also the result for null input. A challenge no longer in the
            // content has no days to clamp to, so the index stays unclamped.
            ContentChallenge challenge = challengeStartedData.getChallenge();
            if (challenge != null) {
                challengeDay = Math.min(challenge.getDays().size() - 1, challengeDay);
            }

        }
        return challengeDay;
    }

    /**
     * Searches only challenges whose range contains today, so an entry whose range has ended
     * yields null. challengeId must be non-null.
     */
    public ChallengeStartedData getActiveChallengeData(String challengeId) {
        List<ChallengeStartedData> challenges = getChallengesInProgressForDate(LocalDate.now());
        for (ChallengeStartedData cd : challenges) {
            if (challengeId.equals(cd.challengeId)) {
                return cd;
            }
        }
        return null;
    }

    /**
     * Returns the first entry in list order whose range contains the date, even when several
     * ranges overlap.
     */
    public ChallengeStartedData getChallengeInProgressForDate(LocalDate date) {
        if (startedChallenges == null || startedChallenges.isEmpty()) {
            return null;
        }

        for (ChallengeStartedData challengeData : startedChallenges) {
            if (challengeData.isDayInChallenge(date)) {
                return challengeData;
            }
        }

        return null;
    }

    /**
     * Checks every entry with the id, so an older start that has ended does not hide a newer
     * ongoing one.
     */
    public boolean isChallengeStartedAndOngoing(String oid) {
        for (ChallengeStartedData sc : startedChallenges) {
            if (sc.challengeId.equals(oid)) {
                if (sc.isDateInChallenge(System.currentTimeMillis())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Takes the first program whose range contains today and turns the days since its start into a
     * zero-based index, clamped to the content's days. Example: a start four days ago gives index
     * 4, while a 3-day content list clamps it to 2.
     */
    public List<ContentWorkout> getTodayProgramWorkouts() {
        ProgramStartedData program = getProgramInProgressForDate(LocalDate.now());

        if (program == null || program.programId == null) {
            return Collections.emptyList();
        }

        ContentProgram contentProgram = program.getProgram();
        // A program no longer in the content has no workouts to offer.
        if (contentProgram == null) {
            return Collections.emptyList();
        }
        int day = (int) ChronoUnit.DAYS.between(program.startLocalDate, LocalDate.now());
        day = Math.max(day, 0);
        // With an empty day list this clamp gives -1, so get throws and the catch below returns an
        // empty list.
        day = Math.min(day, contentProgram.getDays().size() - 1);

        try {
            return contentProgram.getDays().get(day).getWorkouts();
        } catch (Exception ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Goes through getStartedPrograms so that a null list is replaced first. The entry is appended
     * with no duplicate check and starts at the current moment.
     */
    public void startProgram(ContentProgram program) {
        getStartedPrograms().add(new ProgramStartedData(program, System.currentTimeMillis()));
        EventBus.getDefault().post(new ProgramStartedEvent());
        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), this);
        }
        BodyApplication.getInstance().getModel2().setUserData2(this);
    }

    /**
     * Keeps the last entry with the id. ProgramStartedData does not override equals, so remove
     * deletes that exact entry. The getter has already dropped entries with null ids, so
     * programId.equals never sees a null here. The upload and persist run even without a match.
     */
    public void removeProgram(String id) {
        ProgramStartedData programForRemove = null;
        for (ProgramStartedData sc : getStartedPrograms()) {
            if (sc.programId.equals(id)) {
                programForRemove = sc;
            }
        }
        if (programForRemove != null) {
            getStartedPrograms().remove(programForRemove);
        }

        if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), this);
        }
        BodyApplication.getInstance().getModel2().setUserData2(this);
    }

    /**
     * Returns the first entry whose range contains the local date of the current moment, or null.
     */
    public ProgramStartedData getCurrentProgramInProgress() {
        if (getStartedPrograms() == null || getStartedPrograms().isEmpty()) {
            return null;
        }

        for (ProgramStartedData data : getStartedPrograms()) {
            if (data.isDateInProgram(System.currentTimeMillis()) && data.getProgramId() != null) {
                return data;
            }
        }

        return null;
    }

    /**
     * Returns the first entry whose range contains the given date, or null.
     */
    public ProgramStartedData getProgramInProgressForDate(LocalDate date) {
        if (getStartedPrograms() == null || getStartedPrograms().isEmpty()) {
            return null;
        }

        for (ProgramStartedData data : getStartedPrograms()) {
            if (data.isDayInProgram(date) && data.getProgramId() != null) {
                return data;
            }
        }

        return null;
    }

    /**
     * Checks every entry with the id, so an ended earlier start does not hide an ongoing one.
     */
    public boolean isProgramStartedAndOngoing(String oid) {
        for (ProgramStartedData sc : getStartedPrograms()) {
            if (sc.programId.equals(oid)) {
                if (sc.isDateInProgram(System.currentTimeMillis())) {
                    return true;
                }
            }

        }
        return false;
    }

    public List<UserProgress> getCompletedWorkouts() {
        return completedWorkouts;
    }

    /**
     * Looks through every day's set, so a workout completed on any day counts. Null day entries
     * are skipped.
     */
    public boolean isWorkoutComplete(String workoutId) {
        for (UserProgress p : completedWorkouts) {
            if (p == null) {
                continue;
            }
            if (p.getWorkouts().contains(workoutId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the completed workouts, started challenges and both favorite lists with converted
     * copies of the old data, while startedPrograms and awardedBadges are left as they were. The
     * locals here shadow the fields, which is why the fields are reached through this.
     */
    public void migrate(UserData oldUserData, Content content) {
        Map<String, Set<ContentWorkout>> completeWorkoutsMap = oldUserData.getCompleteWorkoutsMap();
        List<UserData.ChallengeStartedData> startedChallenges = oldUserData.getStartedChallenges();
        List<ContentChallenge> favoriteChallenges = oldUserData.getFavoriteChallenges();
        List<ContentWorkout> favoriteWorkouts = oldUserData.getFavoriteWorkouts();

        this.completedWorkouts = new ArrayList<>();
        this.startedChallenges = new ArrayList<>();
        this.favoriteChallenges = new ArrayList<>();
        this.favoriteWorkouts = new ArrayList<>();

        // Each old key is the Gson JSON form of a LocalDate. It is parsed back with Gson and
        // re-encoded as a day key. A key with a null set is skipped.
        for (String key : completeWorkoutsMap.keySet()) {
            Set<ContentWorkout> contentWorkoutSet = completeWorkoutsMap.get(key);
            if (contentWorkoutSet == null) {
                continue;
            }

            // A LinkedHashSet keeps the old set's iteration order and drops duplicate ids.
            LinkedHashSet<String> workoutIds = new LinkedHashSet<>();
            for (ContentWorkout cw : contentWorkoutSet) {
                workoutIds.add(cw.getId());
            }
            UserProgress up = new UserProgress();
            up.setDate(getDateKey(new Gson().fromJson(key, LocalDate.class)));
            up.setWorkouts(workoutIds);

            // Without content, the progress flags are not set for the day.
            if (content != null) {
                List<ContentWorkout> contentWorkouts = content.getWorkouts();
                if (contentWorkouts != null) {
                    // Workout progress becomes 1 as soon as any content workout id is among the
                    // day's completed ids.
                    for (ContentWorkout cw : contentWorkouts) {
                        if (workoutIds.contains(cw.getId())) {
                            up.setWorkoutProgress(1);
                            break;
                        }
                    }
                }

                // Scans challenges and their days in order and stops at the first day that shares
                // at least one id. The result is 2 when every workout of that day is completed and
                // 1 otherwise. Example: a day with three workouts and two of them completed gives
                // 1, and all three give 2. Once an earlier partial day has matched, a later fully
                // completed day is not considered.
                List<ContentChallenge> contentChallenges = content.getChallenges();
                if (contentChallenges != null) {
                    for (ContentChallenge cc : contentChallenges) {
                        List<ContentChallengeDay> days = cc.getDays();
                        if (days == null) {
                            continue;
                        }
                        for (ContentChallengeDay d : days) {
                            List<ContentWorkout> workouts = d.getWorkouts();
                            if (workouts == null) {
                                continue;
                            }
                            int count = 0;
                            for (ContentWorkout cw : workouts) {
                                if (workoutIds.contains(cw.getId())) {
                                    ++count;
                                }
                            }
                            if (count > 0) {
                                if (count == workouts.size()) {
                                    up.setChallengeProgress(2);
                                } else {
                                    up.setChallengeProgress(1);
                                }

                                break;
                            }
                        }
                        // Leaves the outer loop once the inner loop has set a value.
                        if (up.getChallengeProgress() > 0) {
                            break;
                        }
                    }
                }

                // Applies the same rule to calendar days, stored as calendar progress.
                List<ContentCalendarMonth> contentCalendarMonths = content.getCalendars();
                if (contentCalendarMonths != null) {
                    for (ContentCalendarMonth m : contentCalendarMonths) {
                        List<ContentCalendarDay> days = m.getDays();
                        if (days == null) {
                            continue;
                        }
                        for (ContentCalendarDay d : days) {
                            List<ContentWorkout> workouts = d.getWorkouts();
                            if (workouts == null) {
                                continue;
                            }
                            int count = 0;
                            for (ContentWorkout cw : workouts) {
                                if (workoutIds.contains(cw.getId())) {
                                    ++count;
                                }
                            }
                            if (count > 0) {
                                if (count == workouts.size()) {
                                    up.setCalendarProgress(2);
                                } else {
                                    up.setCalendarProgress(1);
                                }

                                break;
                            }
                        }
                        if (up.getCalendarProgress() > 0) {
                            break;
                        }
                    }
                }
            }

            this.completedWorkouts.add(up);
        }

        // The constructor calls getId on scd.getChallenge(), so every old started challenge must
        // resolve to a non-null challenge. Start and end dates are recomputed there from the
        // timestamp.
        for (UserData.ChallengeStartedData scd : startedChallenges) {
            this.startedChallenges.add(new ChallengeStartedData(scd.getChallenge(), scd.getStartDateTimestamp()));
        }

        // Favorites are kept by id only.
        for (ContentChallenge cc : favoriteChallenges) {
            this.favoriteChallenges.add(cc.getId());
        }

        for (ContentWorkout cw : favoriteWorkouts) {
            this.favoriteWorkouts.add(cw.getId());
        }
    }

    /**
     * Builds a detached entry that spans the calendar's month. The month timestamp is read as a
     * local date, the range starts on the first of that month, and it ends days.size() - 1 days
     * later. Example: a month with 30 day entries ends on the 30th. programId stays null, so
     * getStartedPrograms would drop this entry if it were added there.
     */
    public ProgramStartedData getProgramStartedDataForCalendar(ContentCalendarMonth calendarMonth) {
        ProgramStartedData data = new ProgramStartedData();

        LocalDate monthDate = Instant.ofEpochMilli(calendarMonth.getMonth()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate startLocalDate = LocalDate.of(monthDate.getYear(), monthDate.getMonth(), 1);
        LocalDate endLocalDate = startLocalDate.plusDays(calendarMonth.getDays().size() - 1);
        long startTimestamp = startLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        data.startDateTimestamp = startTimestamp;
        data.startLocalDate = startLocalDate;
        data.endLocalDate = endLocalDate;

        return data;
    }

    public Set<String> getAwardedBadges() {
        return awardedBadges;
    }

    public void setAwardedBadges(Set<String> awardedBadges) {
        this.awardedBadges = awardedBadges;
    }

    /**
     * Adds the badge id, which the set ignores if already present, and logs this object's toString
     * at error level. It neither uploads nor calls setUserData2.
     */
    public void addAwardedBadge(BadgeInfo badge) {
        awardedBadges.add(badge.getId());
        Log.e("BADGE_ADD", "UserData2 = " + toString());
    }

    /**
     * Records when a program was started. The start and end dates are fixed at construction from
     * the timestamp and the content duration, while the program itself is looked up by id whenever
     * it is needed.
     */
    public static class ProgramStartedData implements Serializable, Parcelable {

        /**
         * Android uses this to rebuild entries from a Parcel through the Parcel constructor.
         */
        public static final Creator<ProgramStartedData> CREATOR = new Creator<ProgramStartedData>() {
            @Override
            public ProgramStartedData createFromParcel(Parcel in) {
                return new ProgramStartedData(in);
            }

            @Override
            public ProgramStartedData[] newArray(int size) {
                return new ProgramStartedData[size];
            }
        };

        /**
         * Inclusive last day of the program.
         */
        private LocalDate endLocalDate;
        private LocalDate startLocalDate;
        private long startDateTimestamp;
        private String programId;

        /**
         * Leaves every field unset. getProgramStartedDataForCalendar fills the fields directly.
         */
        public ProgramStartedData() {
        }

        /**
         * program must be non-null. Its duration is read once here, so a later change of duration
         * in the content does not move the stored end date.
         */
        public ProgramStartedData(ContentProgram program, long startDateTimestamp) {
            this.programId = program.getId();
            this.startDateTimestamp = startDateTimestamp;
            processTime(program);
        }

        /**
         * Reads in the same order that writeToParcel writes: timestamp, id, start date, end date.
         * A change to one side needs the same change on the other.
         */
        protected ProgramStartedData(Parcel in) {
            startDateTimestamp = in.readLong();
            programId = in.readString();
            startLocalDate = (LocalDate) in.readSerializable();
            endLocalDate = (LocalDate) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startDateTimestamp);
            dest.writeString(programId);
            dest.writeSerializable(startLocalDate);
            dest.writeSerializable(endLocalDate);
        }

        /**
         * Converts the timestamp to a date in the device's default time zone through Calendar,
         * whose months are zero-based (hence the +1). The end is then set so the range covers
         * exactly duration days: a duration of 7 starting on day D ends on D + 6.
         */
        private void processTime(ContentProgram program) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDateTimestamp);
            startLocalDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            endLocalDate = startLocalDate.plusDays(program.getDuration() - 1);
        }

        public String getProgramId() {
            return programId;
        }

        /**
         * Does a linear search by id over the application content. Returns null when the content
         * has no program list or no match.
         */
        public ContentProgram getProgram() {
            List<ContentProgram> programs = BodyApplication.getInstance().getContent().getPrograms();
            if (programs == null) {
                return null;
            }

            for (ContentProgram cp : programs) {
                if (programId.equals(cp.getId())) {
                    return cp;
                }
            }

            return null;
        }

        public long getStartDateTimestamp() {
            return startDateTimestamp;
        }

        /**
         * Needs the program to still be in the content, since it dereferences getProgram()
         * directly.
         */
        public int getDurationDays() {
            return getProgram().getDuration();
        }

        /**
         * Adds whole days in milliseconds, with 24L making the product long so it does not
         * overflow int; 7 days adds 604,800,000 ms. The result is the same time of day, duration
         * days after the start. Like getDurationDays, it needs the program to still be in the
         * content.
         */
        public long getEndDateTimestamp() {
            ContentProgram program = getProgram();
            return startDateTimestamp + program.getDuration() * 24L * 60L * 60L * 1000L;
        }

        /**
         * The range is inclusive at both ends, so the start and end dates themselves match.
         */
        public boolean isDayInProgram(LocalDate date) {
            return date.isEqual(startLocalDate)
                    || (date.isAfter(startLocalDate) && date.isBefore(endLocalDate))
                    || date.isEqual(endLocalDate);
        }

        /**
         * Converts the instant to a local date in the default time zone and then applies the day
         * check.
         */
        public boolean isDateInProgram(long timestamp) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(timestamp);

            LocalDate date = LocalDate.of(
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH)
            );

            return isDayInProgram(date);
        }

        public LocalDate getStartLocalDate() {
            return startLocalDate;
        }

        public LocalDate getEndLocalDate() {
            return endLocalDate;
        }

        /**
         * Turns the instant into a local date in the system zone and uses the days since the start
         * as an index into the content days, so two days after the start reads index 2. An index
         * outside the day list, a null day or a null workout list gives an empty list.
         */
        public List<ContentWorkout> getProgramWorkouts(long timestamp) {
            ContentProgram program = getProgram();
            // An unknown program id gives an empty list instead of a lookup failure.
            if (program == null) {
                return Collections.emptyList();
            }
            LocalDate date = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate();
            int dateIndex = (int) ChronoUnit.DAYS.between(startLocalDate, date);

            if (dateIndex < 0 || dateIndex >= program.getDays().size()) {
                return Collections.emptyList();
            }

            ContentProgramDay day = program.getDays().get(dateIndex);
            if (day == null) {
                return Collections.emptyList();
            }
            return day.getWorkouts() == null ? Collections.emptyList() : day.getWorkouts();
        }

        /**
         * Does the same lookup for a date already given as a LocalDate.
         */
        public List<ContentWorkout> getProgramWorkouts(LocalDate date) {
            ContentProgram program = getProgram();
            // An unknown program id gives an empty list instead of a lookup failure.
            if (program == null) {
                return Collections.emptyList();
            }
            int dateIndex = (int) ChronoUnit.DAYS.between(startLocalDate, date);

            if (dateIndex < 0 || dateIndex >= program.getDays().size()) {
                return Collections.emptyList();
            }

            ContentProgramDay day = program.getDays().get(dateIndex);
            if (day == null) {
                return Collections.emptyList();
            }
            return day.getWorkouts() == null ? Collections.emptyList() : day.getWorkouts();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Challenge counterpart of ProgramStartedData, with the same date rules. It also defines
     * equality by id and date range.
     */
    public static class ChallengeStartedData implements Serializable, Parcelable {

        public static final Creator<ChallengeStartedData> CREATOR = new Creator<ChallengeStartedData>() {
            @Override
            public ChallengeStartedData createFromParcel(Parcel in) {
                return new ChallengeStartedData(in);
            }

            @Override
            public ChallengeStartedData[] newArray(int size) {
                return new ChallengeStartedData[size];
            }
        };

        private LocalDate endLocalDate;
        private LocalDate startLocalDate;
        private long startDateTimestamp;
        private String challengeId;

        /**
         * challenge must be non-null. Its duration is read once, which fixes the stored end date.
         */
        public ChallengeStartedData(ContentChallenge challenge, long startDateTimestamp) {
            this.challengeId = challenge.getId();
            this.startDateTimestamp = startDateTimestamp;
            processTime(challenge);
        }

        /**
         * Reads in the same order that writeToParcel writes: timestamp, id, start date, end date.
         */
        protected ChallengeStartedData(Parcel in) {
            startDateTimestamp = in.readLong();
            challengeId = in.readString();
            startLocalDate = (LocalDate) in.readSerializable();
            endLocalDate = (LocalDate) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startDateTimestamp);
            dest.writeString(challengeId);
            dest.writeSerializable(startLocalDate);
            dest.writeSerializable(endLocalDate);
        }

        /**
         * Uses the same Calendar conversion in the default time zone. The end lies duration - 1
         * days after the start, giving an inclusive range of duration days.
         */
        private void processTime(ContentChallenge challenge) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDateTimestamp);
            startLocalDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            endLocalDate = startLocalDate.plusDays(challenge.getDuration() - 1);
        }

        public String getChallengeId() {
            return challengeId;
        }

        /**
         * Does a linear search by id over the application content. Returns null when the content
         * has no challenge list or no match.
         */
        public ContentChallenge getChallenge() {
            List<ContentChallenge> challenges = BodyApplication.getInstance().getContent().getChallenges();
            if (challenges == null) {
                return null;
            }

            for (ContentChallenge cc : challenges) {
                if (challengeId.equals(cc.getId())) {
                    return cc;
                }
            }

            return null;
        }

        public long getStartDateTimestamp() {
            return startDateTimestamp;
        }

        /**
         * Needs the challenge to still be in the content, since it dereferences getChallenge()
         * directly.
         */
        public int getDurationDays() {
            return getChallenge().getDuration();
        }

        /**
         * Adds whole days in milliseconds, using long arithmetic. It needs the challenge to still
         * be in the content.
         */
        public long getEndDateTimestamp() {
            ContentChallenge challenge = getChallenge();
            return startDateTimestamp + challenge.getDuration() * 24L * 60L * 60L * 1000L;
        }

        /**
         * The range is inclusive at both ends.
         */
        public boolean isDayInChallenge(LocalDate date) {
            return date.isEqual(startLocalDate)
                    || (date.isAfter(startLocalDate) && date.isBefore(endLocalDate))
                    || date.isEqual(endLocalDate);
        }

        public boolean isDateInChallenge(long timestamp) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(timestamp);

            LocalDate date = LocalDate.of(
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH)
            );

            return isDayInChallenge(date);
        }

        public LocalDate getStartLocalDate() {
            return startLocalDate;
        }

        public LocalDate getEndLocalDate() {
            return endLocalDate;
        }

        /**
         * Uses the days since the start as an index into the content days, so the start day is
         * index 0. An index out of range, a null day or a null workout list gives an empty list.
         */
        public List<ContentWorkout> getChallengeWorkouts(long timestamp) {
            ContentChallenge challenge = getChallenge();
            if (challenge == null) {
                return Collections.emptyList();
            }
            LocalDate date = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate();
            int dateIndex = (int) ChronoUnit.DAYS.between(startLocalDate, date);

            if (dateIndex < 0 || dateIndex >= challenge.getDays().size()) {
                return Collections.emptyList();
            }

            ContentChallengeDay day = challenge.getDays().get(dateIndex);
            if (day == null) {
                return Collections.emptyList();
            }
            return day.getWorkouts() == null ? Collections.emptyList() : day.getWorkouts();
        }

        /**
         * Does the same lookup for a date already given as a LocalDate.
         */
        public List<ContentWorkout> getChallengeWorkouts(LocalDate date) {
            ContentChallenge challenge = getChallenge();
            if (challenge == null) {
                return Collections.emptyList();
            }
            int dateIndex = (int) ChronoUnit.DAYS.between(startLocalDate, date);

            if (dateIndex < 0 || dateIndex >= challenge.getDays().size()) {
                return Collections.emptyList();
            }

            ContentChallengeDay day = challenge.getDays().get(dateIndex);
            if (day == null) {
                return Collections.emptyList();
            }
            return day.getWorkouts() == null ? Collections.emptyList() : day.getWorkouts();
        }

        /**
         * Equality ignores the start timestamp, so two starts of the same challenge on the same
         * local day with the same duration are equal even at different times of day. List.remove
         * in removeChallenge uses this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChallengeStartedData data = (ChallengeStartedData) o;
            return Objects.equals(challengeId, data.challengeId) && Objects.equals(startLocalDate, data.startLocalDate) && Objects.equals(endLocalDate, data.endLocalDate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(challengeId, startLocalDate, endLocalDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
