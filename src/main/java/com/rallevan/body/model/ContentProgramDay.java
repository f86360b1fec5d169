/*
 * Holds a program day with the same shape as a challenge day: an id, a day number and workouts. It
 * has JSON mapping via @Json, Parcel support, and a factory that builds a day from a
 * ContentCalendarDay.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class ContentProgramDay implements Serializable, Parcelable {

    @Json(name = "id")
    private String id;

    @Json(name = "day")
    private int day;

    @Json(name = "workouts")
    private List<ContentWorkout> workouts;

    /**
     * The field order must match writeToParcel: id, day, then the workout list.
     */
    protected ContentProgramDay(Parcel in) {
        id = in.readString();
        day = in.readInt();
        workouts = in.createTypedArrayList(ContentWorkout.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(day);
        dest.writeTypedList(workouts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentProgramDay> CREATOR = new Creator<ContentProgramDay>() {
        @Override
        public ContentProgramDay createFromParcel(Parcel in) {
            return new ContentProgramDay(in);
        }

        @Override
        public ContentProgramDay[] newArray(int size) {
            return new ContentProgramDay[size];
        }
    };

    public ContentProgramDay() {
    }

    public String getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public List<ContentWorkout> getWorkouts() {
        return workouts;
    }

    /**
     * Copies only the workout list, assigning the same list reference, so later edits to that list
     * show in both objects; id stays null and day stays 0.
     */
    public static ContentProgramDay from(ContentCalendarDay calendarDay) {
        ContentProgramDay day = new ContentProgramDay();
        day.workouts = calendarDay.getWorkouts();
        return day;
    }
}
