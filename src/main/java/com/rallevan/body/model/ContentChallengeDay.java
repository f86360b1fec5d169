/*
 * Holds one challenge day as a string id, a day number and its workouts. Moshi fills these from
 * JSON through the @Json names, and Parcel moves them between Android components.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class ContentChallengeDay implements Serializable, Parcelable {

    @Json(name = "id")
    private String id;

    @Json(name = "day")
    private int day;

    @Json(name = "workouts")
    private List<ContentWorkout> workouts;

    /**
     * Reads fields in exactly the order writeToParcel writes them: string, int, then typed list.
     * Changing one side without the other shifts every later value.
     */
    protected ContentChallengeDay(Parcel in) {
        id = in.readString();
        day = in.readInt();
        // The workout list is rebuilt with ContentWorkout.CREATOR, so each element goes through
        // ContentWorkout's own parcel constructor.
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

    public static final Creator<ContentChallengeDay> CREATOR = new Creator<ContentChallengeDay>() {
        @Override
        public ContentChallengeDay createFromParcel(Parcel in) {
            return new ContentChallengeDay(in);
        }

        @Override
        public ContentChallengeDay[] newArray(int size) {
            return new ContentChallengeDay[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public List<ContentWorkout> getWorkouts() {
        return workouts;
    }
}
