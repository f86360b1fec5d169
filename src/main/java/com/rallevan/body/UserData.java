/*
 * Holds a user's progress: started challenges with their start times, favourite challenges and
 * workouts, and completed workouts grouped by day. Each add, remove and start method changes these
 * in-memory collections and then hands this same object to the application model through
 * setUserData. The methods that touch completed workouts or started challenges also first upload
 * the whole object, serialized by Gson, through RallevanApi.uploadProgress, but only when the
 * current user has a token. The object can cross a Parcel, and its constructor and writeToParcel
 * must keep the same field order. ChallengeStartedData rebuilds its calendar days from the stored
 * timestamp each time it is constructed.
 */
package com.rallevan.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.events.ChallengeStartedEvent;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentChallengeDay;
import com.rallevan.body.model.ContentWorkout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public class UserData implements Serializable, Parcelable {

    /**
     * startChallenge appends without checking for an existing entry, so one challenge can have
     * several entries here.
     */
    private List<ChallengeStartedData> startedChallenges = new ArrayList<>();
    private List<ContentChallenge> favoriteChallenges = new ArrayList<>();
    private List<ContentWorkout> favoriteWorkouts = new ArrayList<>();
    /**
     * Keys are the Gson JSON string of a LocalDate, and every lookup must build its key the same
     * way. Values are insertion-ordered sets, so recording a workout twice on one day keeps one
     * entry.
     */
    private Map<String, Set<ContentWorkout>> completeWorkoutsMap = new HashMap<>();

    public UserData() {

    }

    protected UserData(Parcel in) {
        // Reads the three lists and the completed-workouts map in the same order writeToParcel
        // writes them; changing one order without the other scrambles them.
        startedChallenges = in.createTypedArrayList(ChallengeStartedData.CREATOR);
        favoriteChallenges = in.createTypedArrayList(ContentChallenge.CREATOR);
        favoriteWorkouts = in.createTypedArrayList(ContentWorkout.CREATOR);
        // The count comes from the int that writeToParcel writes first, and each round reads one
        // key and its list. The map is already allocated by its field initializer when this loop
        // runs.
        for (int i = in.readInt(); i > 0; i--) {
            completeWorkoutsMap.put(in.readString(), new LinkedHashSet<>(in.createTypedArrayList(ContentWorkout.CREATOR)));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries these three lists, then the completed workouts per date key.
        dest.writeTypedList(startedChallenges);
        dest.writeTypedList(favoriteChallenges);
        dest.writeTypedList(favoriteWorkouts);
        // The entry count goes ahead of the pairs so the reading constructor knows how many key
        // and list pairs follow.
        dest.writeInt(completeWorkoutsMap.size());
        for (Map.Entry<String, Set<ContentWorkout>> entry : completeWorkoutsMap.entrySet()) {
            dest.writeString(entry.getKey());
            // The set is copied into a list because writeTypedList takes a List; it is read back
            // into a LinkedHashSet in the same order.
            dest.writeTypedList(new ArrayList<>(entry.getValue()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    public List<ContentChallenge> getFavoriteChallenges(){
        return favoriteChallenges;
    }

    public List<ContentWorkout> getFavoriteWorkouts(){
        return favoriteWorkouts;
    }

    public void addFavoriteChallenge(ContentChallenge contentChallenge){
        // An equal challenge already in the list is not added again, but the model is still
        // updated.
        if (isChallengesExistInFavourites(contentChallenge)==null){
            favoriteChallenges.add(contentChallenge);
        }
        BodyApplication.getInstance().getModel().setUserData(this);
    }

    /**
     * Finds the entry equal to the argument and removes it. When there is none, the list is
     * unchanged but the model is still updated.
     */
    public void removeFavoriteChallenge(ContentChallenge contentChallenge){
        ContentChallenge cc = null;
        for (ContentChallenge _cc: favoriteChallenges){
            if (_cc.equals(contentChallenge)){
                cc = _cc;
            }
        }
        if (cc!=null) favoriteChallenges.remove(cc);
        BodyApplication.getInstance().getModel().setUserData(this);
    }

    /**
     * Returns the stored element equal to the argument, or null when there is none;
     * addFavoriteChallenge uses this as its existence check.
     */
    public ContentChallenge isChallengesExistInFavourites(ContentChallenge contentChallenge){
        for (ContentChallenge _cc: favoriteChallenges){
            if (_cc.equals(contentChallenge)){
                return _cc;
            }
        }
        return null;
    }

    public ContentWorkout isWorkoutExistInFavourites(ContentWorkout contentWorkout){
        for (ContentWorkout _contentWorkout: favoriteWorkouts){
            if (_contentWorkout.equals(contentWorkout)){
                return _contentWorkout;
            }
        }
        return null;
    }

    public void addFavoriteWorkout(ContentWorkout contentWorkout){
        if (isWorkoutExistInFavourites(contentWorkout)==null){
            favoriteWorkouts.add(contentWorkout);
        }
        BodyApplication.getInstance().getModel().setUserData(this);
    }

    public void removeFavoriteWorkout(ContentWorkout contentWorkout){
        ContentWorkout cc = null;
        for (ContentWorkout _cc: favoriteWorkouts){
            if (_cc.equals(contentWorkout)){
                cc = _cc;
            }
        }
        if (cc!=null) favoriteWorkouts.remove(cc);
        BodyApplication.getInstance().getModel().setUserData(this);
    }

    /**
     * Builds the key exactly as addCompleteWorkout does. Returns an immutable empty set for a day
     * with no entry, otherwise the set held in the map itself.
     */
    public Collection<ContentWorkout> getCompleteWorkouts(final LocalDate date){
        String localDateString = new Gson().toJson(date,LocalDate.class);
        if (!completeWorkoutsMap.containsKey(localDateString)){
            return Collections.emptySet();
        } else {
            return completeWorkoutsMap.get(localDateString);
        }
    }

    public void addCompleteWorkout(final LocalDate date, final ContentWorkout contentWorkout){
        String localDateString = new Gson().toJson(date,LocalDate.class);
        Set<ContentWorkout> contentWorkouts = completeWorkoutsMap.get(localDateString);
        // The day's set is created on first use, so days with no completed workouts have no key at
        // all.
        if (contentWorkouts == null){
            contentWorkouts = new LinkedHashSet<>();
            completeWorkoutsMap.put(localDateString,contentWorkouts);
        }
        contentWorkouts.add(contentWorkout);

        // Without a token nothing is uploaded, but the local model is still updated below.
        if (BodyApplication.getInstance().getModel().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel().getUser().getToken(),
                    new Gson().toJson(this));
        }

        BodyApplication.getInstance().getModel().setUserData(this);
    }

    public void startChallenge(final ContentChallenge challenge) {
        // The start is the current wall-clock time, and its calendar day in the default time zone
        // becomes day 0 of the challenge.
        startedChallenges.add(new ChallengeStartedData(challenge,System.currentTimeMillis()));
        // The event is posted after the entry is appended, so subscribers reading this object
        // already see the new challenge.
        EventBus.getDefault().post(new ChallengeStartedEvent());

        if (BodyApplication.getInstance().getModel().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel().getUser().getToken(),
                    new Gson().toJson(this));
        }

        BodyApplication.getInstance().getModel().setUserData(this);
    }

    /**
     * Removes one started entry whose challenge equals the argument, then uploads and saves like
     * startChallenge.
     */
    public void removeChallenge(final ContentChallenge challenge) {
        ChallengeStartedData item = null;
        for (ChallengeStartedData _item : startedChallenges) {
            if (_item.getChallenge().equals(challenge)) item = _item;
        }
        // ChallengeStartedData does not override equals, so remove drops exactly the entry found,
        // which is the last one whose challenge matched.
        if (item != null)  startedChallenges.remove(item);

        if (BodyApplication.getInstance().getModel().getUser().getToken() != null) {
            RallevanApi.uploadProgress(BodyApplication.getInstance().getModel().getUser().getToken(),
                    new Gson().toJson(this));
        }

        BodyApplication.getInstance().getModel().setUserData(this);
    }

    public List<ChallengeStartedData> getStartedChallenges() {
        return startedChallenges;
    }

    /**
     * True when any entry for an equal challenge covers today's calendar day in the default time
     * zone. A past run of the same challenge alone gives false.
     */
    public boolean isChallengeStartedAndOngoing(final ContentChallenge challenge) {
        for (UserData.ChallengeStartedData item : startedChallenges) {
            if (item.challenge.equals(challenge) && item.isDateInChallenge(System.currentTimeMillis())) {
                return true;
            }
        }

        return false;
    }

    public Map<String, Set<ContentWorkout>> getCompleteWorkoutsMap() {
        return completeWorkoutsMap;
    }

    /**
     * Pairs a challenge with its start timestamp. Only these two are parcelled; the inclusive
     * first and last calendar days are derived from them by processTime.
     */
    public static class ChallengeStartedData implements Serializable, Parcelable {

        private ContentChallenge challenge;
        private long startDateTimestamp;
        private LocalDate startLocalDate;
        private LocalDate endLocalDate;

        /**
         * The challenge must be non-null here, because processTime reads its duration.
         */
        public ChallengeStartedData(final ContentChallenge challenge, final long startDateTimestamp) {
            this.challenge = challenge;
            this.startDateTimestamp = startDateTimestamp;
            processTime();
        }

        public ContentChallenge getChallenge() {
            return challenge;
        }

        public long getStartDateTimestamp() {
            return startDateTimestamp;
        }

        /**
         * The timestamp and the challenge travel through a parcel; the days are derived again.
         */
        protected ChallengeStartedData(Parcel in) {
            startDateTimestamp = in.readLong();
            challenge = in.readParcelable(ContentChallenge.class.getClassLoader());
            // processTime runs after the challenge is read, since it needs the challenge's
            // duration.
            processTime();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startDateTimestamp);
            dest.writeParcelable(challenge, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        /**
         * Converts the start timestamp to a calendar day in the default time zone. Calendar months
         * start at 0, hence the +1. The last day is the start plus duration minus one, so the
         * range is inclusive: duration 3 starting on day D covers D, D+1 and D+2, and duration 1
         * makes start and end the same day.
         */
        private void processTime(){
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(startDateTimestamp);

            this.startLocalDate = LocalDate.of(currentCal.get(Calendar.YEAR),
                    currentCal.get(Calendar.MONTH)+1,
                    currentCal.get(Calendar.DAY_OF_MONTH));

            this.endLocalDate = startLocalDate.plusDays(challenge.getDuration()-1);
        }

        public int getDurationDays() {
            return challenge.getDuration();
        }

        public long getEndDateTimestamp() {
            // The 24L forces long arithmetic. For duration 30 the span is 30 × 86,400,000 =
            // 2,592,000,000 ms, which is more than int can hold. This instant lies one whole day
            // past the start of endLocalDate.
            return startDateTimestamp + (challenge.getDuration() * 24L * 60L * 60L * 1000L);
        }

        /**
         * Inclusive on both ends, so it is the same as not before startLocalDate and not after
         * endLocalDate.
         */
        public boolean isDayInChallenge(LocalDate localDate){
            return localDate.isEqual(startLocalDate) ||
                    (localDate.isAfter(startLocalDate) && localDate.isBefore(endLocalDate)) ||
                    localDate.isEqual(endLocalDate);
        }

        /**
         * Reduces the millisecond value to its calendar day in the default time zone, so any time
         * on a day inside the range counts.
         */
        public boolean isDateInChallenge(final long date) {
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(date);

            LocalDate localDateNow = LocalDate.of(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH)+1, currentCal.get(Calendar.DAY_OF_MONTH));

            return isDayInChallenge(localDateNow);
        }

        public LocalDate getStartLocalDate(){
            return startLocalDate;
        }

        public LocalDate getEndLocalDate(){
            return endLocalDate;
        }

        /**
         * The index counts days from the start day, which is index 0: a date two days after the
         * start gives index 2, the third ContentChallengeDay. An index outside the days list, a
         * null day or null workouts all give an empty list. The bound is the size of the days
         * list, not the duration.
         */
        public List<ContentWorkout> getChallengeWorkouts(final long date) {
            LocalDate localDate = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate();

            int dayOfChallenge = (int) ChronoUnit.DAYS.between(startLocalDate,localDate);

            if (dayOfChallenge >=0 && dayOfChallenge < challenge.getDays().size()) {
                ContentChallengeDay contentChallengeDay = challenge.getDays().get(dayOfChallenge);
                if (contentChallengeDay==null) return Collections.emptyList();
                return contentChallengeDay.getWorkouts()==null?Collections.emptyList():contentChallengeDay.getWorkouts();
            } else {
                return Collections.emptyList();
            }
        }

        /**
         * Same lookup as the timestamp overload, but for a day that is already a calendar date.
         */
        public List<ContentWorkout> getChallengeWorkouts(final LocalDate localDate){
            int dayOfChallenge = (int) ChronoUnit.DAYS.between(startLocalDate,localDate);

            if (dayOfChallenge >=0 && dayOfChallenge < challenge.getDays().size()) {
                ContentChallengeDay contentChallengeDay = challenge.getDays().get(dayOfChallenge);
                if (contentChallengeDay==null) return Collections.emptyList();
                return contentChallengeDay.getWorkouts()==null?Collections.emptyList():contentChallengeDay.getWorkouts();
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Searches every recorded day, so a workout counts as complete if it was completed on any
     * date.
     */
    public boolean isWorkoutComplete(final ContentWorkout contentWorkout){
        for (Set<ContentWorkout> wos : completeWorkoutsMap.values()){
            if (wos.contains(contentWorkout)) return true;
        }
        return false;
    }

}
