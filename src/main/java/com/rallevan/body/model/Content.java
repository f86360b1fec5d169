/*
 * Collects loaded content (standalone workouts, challenges, monthly calendars and programs) and
 * answers lookups across them. Most getters replace a null list with an empty one, so lists
 * missing from the data read as empty. Calendar lookups choose the month entry whose
 * epoch-millisecond timestamp falls in the requested year and month, then index its days by
 * position. getWorkoutMap stays empty until processAdditionalInfo has run; that method also tags
 * calendar and challenge workouts.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class Content implements Serializable, Parcelable
{
	static final long serialVersionUID = -7116855308614229146L;

	@Json(name = "workouts")
	private List<ContentWorkout> workouts = new ArrayList<>();
	@Json(name = "challenges")
    private List<ContentChallenge> challenges = new ArrayList<>();
    @Json(name = "calendars")
	private List<ContentCalendarMonth> calendars = new ArrayList<>();
    @Json(name = "programs")
    private List<ContentProgram> programs = new ArrayList<>();

    /**
     * Marked transient, so neither Java serialization nor Moshi carries it. Its entries come only
     * from processAdditionalInfo.
     */
    private transient Map<String, ContentWorkout> workoutMap = new HashMap<>();

    public Content() {
    }

    public List<ContentWorkout> getWorkouts() {
		if(workouts == null)
			workouts = new ArrayList<>();

		return workouts;
    }
    public List<ContentChallenge> getChallenges() {
	    if(challenges == null)
		    challenges = new ArrayList<>();

	    return challenges;
    }
    /**
     * A linear scan that returns the first challenge whose id equals challengeId, or null when
     * none does. getProgram and getMonth follow the same pattern over their own lists.
     */
    public ContentChallenge getChallenge(String challengeId)
    {
	    for(ContentChallenge challenge : getChallenges())
	    {
	    	if(challenge.getId().equals(challengeId))
	    		return challenge;
	    }

	    return null;
    }
    public ContentProgram getProgram(String programId) {
	    for(ContentProgram program : getPrograms())
	    {
	    	if(program.getId().equals(programId))
	    		return program;
	    }

	    return null;
    }

    public ContentCalendarMonth getMonth(String monthId) {
		for(ContentCalendarMonth month : getCalendars())
		{
			if(month.getId().equals(monthId))
				return month;
		}

		return null;
	}

	public List<ContentCalendarMonth> getCalendars() {
		if(calendars == null)
			calendars = new ArrayList<>();

		return calendars;
	}

	/**
	 * Sorts a copy, so the stored calendars list keeps its order. The comparator puts the latest
	 * month timestamp first.
	 */
	public List<ContentCalendarMonth> getCalendarsOrdered()
	{
		if(calendars == null)
			calendars = new ArrayList<>();

		List<ContentCalendarMonth> months = new ArrayList<>();
		months.addAll(calendars);

		Collections.sort(months, new MonthChronologicalComparator());

		return months;
	}

    public List<ContentProgram> getPrograms() {
	    if(programs == null)
	    	programs = new ArrayList<>();

	    return programs;
    }

    /**
     * A month entry is chosen when its timestamp has the same year and month as the current date.
     * The first such entry in list order wins.
     */
    public List<ContentWorkout> getTodayCalendarWorkouts()
    {
		Calendar today = Calendar.getInstance();
		ContentCalendarMonth todaysCalendarMonth = null;

        if (calendars == null) {
            return Collections.emptyList();
		}

		for(ContentCalendarMonth month : calendars)
		{
			Calendar monthCalendar = Calendar.getInstance();
			monthCalendar.setTimeInMillis(month.getMonth());

			if(monthCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
			{
				if(monthCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
				{
					todaysCalendarMonth = month;
					break;
				}
			}
		}

		if(null == todaysCalendarMonth)
        {
            return Collections.emptyList();
		}

		// The day is clamped to the month's day count and used as a 1-based position. On the 31st
		// with 30 days stored, day becomes 30 and index 29 is read. The day number stored in each
		// entry is not consulted.
		int day = today.get(Calendar.DAY_OF_MONTH);
		if(day < 1)
			day = 1;

		if(day > todaysCalendarMonth.getDays().size())
			day = todaysCalendarMonth.getDays().size();

        // With an empty days list, day is clamped to 0, so get(-1) throws and the catch returns an
        // empty list.
        try
        {
            return todaysCalendarMonth.getDays().get(day - 1).getWorkouts();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Uses the same selection as getTodayCalendarWorkouts, but for any date. Each month timestamp
     * is converted to a LocalDate in the system default zone before year and month are compared,
     * so the zone decides which month a timestamp near a boundary belongs to.
     */
    public List<ContentWorkout> getCalendarWorkoutsForDate(LocalDate date)
    {
        ContentCalendarMonth month = null;

        if (calendars == null)
        {
            return Collections.emptyList();
        }

        for (ContentCalendarMonth _month : calendars)
        {
            LocalDate monthDate = Instant.ofEpochMilli(_month.getMonth()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (date.getYear() == monthDate.getYear())
            {
                if (date.getMonth() == monthDate.getMonth())
                {
                    month = _month;
                    break;
                }
            }
        }

        if (month == null)
        {
            return Collections.emptyList();
        }

        int day = date.getDayOfMonth();
        if (day < 1)
        {
            day = 1;
        }

        if (day > month.getDays().size())
        {
            day = month.getDays().size();
        }

        try
        {
            return month.getDays().get(day - 1).getWorkouts();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Returns the month matching the current year and month, otherwise the last entry of calendars
     * in stored order, which is not necessarily the newest by timestamp. Unlike the getters, it
     * reads calendars directly and does not replace null.
     */
    public ContentCalendarMonth getCurrentCalendarMonth()
	{
		Calendar today = Calendar.getInstance();
		ContentCalendarMonth todaysCalendarMonth = null;

		for(ContentCalendarMonth month : calendars)
		{
			Calendar monthCalendar = Calendar.getInstance();
			monthCalendar.setTimeInMillis(month.getMonth());

			if(monthCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
			{
				if(monthCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
				{
					todaysCalendarMonth = month;
					break;
				}
			}
		}

		if(null == todaysCalendarMonth)
			todaysCalendarMonth = calendars.get(calendars.size() - 1);

		return todaysCalendarMonth;
	}

    /**
     * Searches standalone workouts, then calendar days, then challenge days, then program days,
     * and returns the first workout whose id equals workoutId, or null. workoutId must be non-null
     * because equals is called on it.
     */
    public ContentWorkout getWorkout(String workoutId)
    {
    	for(ContentWorkout workout : getWorkouts())
	    {
		    if(workoutId.equals(workout.getId()))
		    {
			    return workout;
		    }
	    }

    	for(ContentCalendarMonth month : getCalendars())
	    {
		    for(ContentCalendarDay day : month.getDays())
		    {
		    	for(ContentWorkout workout : day.getWorkouts())
			    {
				    if(workoutId.equals(workout.getId()))
				    {
					    return workout;
				    }
			    }
		    }
	    }

    	for(ContentChallenge challenge : getChallenges())
	    {
		    for(ContentChallengeDay day : challenge.getDays())
		    {
			    for(ContentWorkout workout : day.getWorkouts())
			    {
				    if(workoutId.equals(workout.getId()))
				    {
					    return workout;
				    }
			    }
		    }
	    }

    	for(ContentProgram program : getPrograms())
	    {
		    for(ContentProgramDay day : program.getDays())
		    {
			    for(ContentWorkout workout : day.getWorkouts())
			    {
				    if(workoutId.equals(workout.getId()))
				    {
					    return workout;
				    }
			    }
		    }
	    }

	    return null;
    }

    // Orders months newest first.
    private class MonthChronologicalComparator implements Comparator<ContentCalendarMonth>
	{
		/**
		 * The arguments are swapped to sort newest first. For lhs 100 and rhs 200, l is 200 and r
		 * is 100, so the result is 1 and month 200 sorts before 100.
		 */
		@Override
		public int compare(ContentCalendarMonth lhs, ContentCalendarMonth rhs)
		{
			long l = rhs.getMonth();
			long r = lhs.getMonth();

			return (l < r) ? -1 : (l == r) ? 0 : 1;
		}
	}

	/**
	 * Marks each workout reached through calendar days as a calendar workout and each one reached
	 * through challenge days as a challenge workout, then indexes the standalone workouts by id.
	 */
	public void processAdditionalInfo() {
		if (calendars != null && !calendars.isEmpty()) {
			for (ContentCalendarMonth month : calendars) {
				for (ContentCalendarDay day : month.getDays()) {
					for (ContentWorkout workout : day.getWorkouts()) {
						workout.setCalendarWorkout(true);
					}
				}
			}
		}

		if (challenges != null && !challenges.isEmpty()) {
			for (ContentChallenge challenge : challenges) {
				for (ContentChallengeDay challengeDay : challenge.getDays()) {
					for (ContentWorkout workout : challengeDay.getWorkouts()) {
						workout.setChallengeWorkout(true);
					}
				}
			}
		}

		// The map is not cleared first. A later workout with the same id replaces the earlier
		// entry, and ids from a previous call remain.
		for (ContentWorkout workout : getWorkouts()) {
			workoutMap.put(workout.getId(), workout);
		}
	}

    public Map<String, ContentWorkout> getWorkoutMap() {
        return workoutMap;
    }

    protected Content(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
