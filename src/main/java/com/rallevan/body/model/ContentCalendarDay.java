/*
 * Holds one calendar day: its day number, its focus text and its workouts. It is read from JSON by
 * the annotated names and passed between components as a Parcel.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;
import java.util.List;

@JsonClass(generateAdapter = true)
public class ContentCalendarDay implements Serializable, Parcelable
{
    @Json(name = "day")
    private int day;
	@Json(name = "workouts")
	private List<ContentWorkout> workouts;
	@Json(name = "focus")
    private String focus;

    /**
     * Reads in the same order writeToParcel writes: day, focus, then the typed workout list. A
     * change to one side must be mirrored in the other.
     */
    protected ContentCalendarDay(Parcel in) {
        day = in.readInt();
        focus = in.readString();
        workouts = in.createTypedArrayList(ContentWorkout.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeString(focus);
        dest.writeTypedList(workouts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFocus()
	{
		return focus;
	}

	public List<ContentWorkout> getWorkouts()
	{
		return workouts;
	}

    /**
     * Content picks calendar days by their position in the list, not by this value.
     */
    public int getDay() {
        return day;
    }

    public static final Creator<ContentCalendarDay> CREATOR = new Creator<ContentCalendarDay>() {
        @Override
        public ContentCalendarDay createFromParcel(Parcel in) {
            return new ContentCalendarDay(in);
        }

        @Override
        public ContentCalendarDay[] newArray(int size) {
            return new ContentCalendarDay[size];
        }
    };
}
