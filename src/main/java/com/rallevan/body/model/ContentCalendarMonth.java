/*
 * Holds one month of the workout calendar: a timestamp identifying the month, its days, a print
 * picture, an id and card display strings. Content matches months by the year and month of the
 * timestamp and also looks them up by id.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;
import java.util.List;

@JsonClass(generateAdapter = true)
public class ContentCalendarMonth implements Serializable, Parcelable
{
    /**
     * Epoch milliseconds. Content reads it with Calendar.setTimeInMillis and Instant.ofEpochMilli
     * and compares only year and month, so any instant inside the month in the device's zone
     * selects it.
     */
    @Json(name = "month")
	private long month;
	@Json(name = "days")
	private List<ContentCalendarDay> days;
    @Json(name = "printPicture")
	private String printPicture;
    @Json(name = "id")
	private String id;

    /**
     * The card strings start empty and are never assigned in this class, so their getters return
     * an empty string rather than null.
     */
    private String cardTitle = "";
    private String cardSubtitle = "";
    private String cardThumbnailUrl = "";
    private String cardDescription = "";
    private String cardBigPictureUrl = "";

    /**
     * The Parcel carries month, days and printPicture in that order, matching writeToParcel.
     */
    protected ContentCalendarMonth(Parcel in) {
        month = in.readLong();
        days = in.createTypedArrayList(ContentCalendarDay.CREATOR);
        printPicture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(month);
        dest.writeTypedList(days);
        dest.writeString(printPicture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getMonth()
	{
		return month;
	}

	public List<ContentCalendarDay> getDays()
	{
		return days;
	}

    public String getPrintPicture() {
	    return printPicture;
    }

    public void setPrintPicture(String printPicture) {
	    this.printPicture = printPicture;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardSubtitle() {
        return cardSubtitle;
    }

    public String getCardThumbnailUrl() {
        return cardThumbnailUrl;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public String getCardBigPictureUrl() {
        return cardBigPictureUrl;
    }

    public String getId() {
	    return id;
    }

    public static final Creator<ContentCalendarMonth> CREATOR = new Creator<ContentCalendarMonth>() {
        @Override
        public ContentCalendarMonth createFromParcel(Parcel in) {
            return new ContentCalendarMonth(in);
        }

        @Override
        public ContentCalendarMonth[] newArray(int size) {
            return new ContentCalendarMonth[size];
        }
    };
}
