/*
 * Describes a challenge: user-facing text, a thumbnail and print picture, flags delivered as ints,
 * an optional start date, and a list of days with workouts. The accessors turn the int flags into
 * booleans, each by its own rule, and the reported duration comes from the day list. Equality and
 * hashing use only the id, so two objects with the same id are interchangeable in sets and maps.
 * The Parcel form carries a subset of the fields in a fixed order.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.LocalDate;

@JsonClass(generateAdapter = true)
public class ContentChallenge implements Serializable, Parcelable
{
    @Json(name = "id")
    private String id;
	@Json(name = "description")
    private String description;
    @Json(name = "title")
    private String title;
    @Json(name = "thumbnail")
    private String thumbnail;
    @Json(name = "commitText")
    private String commitText;
    /**
     * The default 11 lasts only until JSON or a Parcel sets this field, and getDuration does not
     * read it.
     */
    @Json(name = "duration")
    private int duration = 11;
    @Json(name = "whatText")
    private String whatText;
    @Json(name = "whyText")
    private String whyText;
    @Json(name = "isNew")
    private int isNew;
    @Json(name = "isTimeConstrained")
    private int isTimeConstrained = 0;
    @Json(name = "days")
    private List<ContentChallengeDay> days;
    @Json(name = "startDate")
    private LocalDate startDate;
    @Json(name = "isPremium")
    private int isPremium;
    @Json(name = "printPicture")
	private String printPicture;
    @Json(name = "subTitle")
	private String subTitle;
    @Json(name = "isVisible")
	private boolean visible;

    /**
     * Reads fields in exactly the order writeToParcel writes them. isTimeConstrained, startDate
     * and visible are not in the Parcel, so the read side gets 0, null and false.
     */
    protected ContentChallenge(Parcel in) {
        id = in.readString();
        description = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        whatText = in.readString();
        whyText = in.readString();
        isNew = in.readInt();
        duration = in.readInt();
        days = in.createTypedArrayList(ContentChallengeDay.CREATOR);
        isPremium = in.readInt();
        printPicture = in.readString();
	    commitText = in.readString();
	    subTitle = in.readString();
    }

    public String getDescription()
	{
		return description;
	}

	public String getTitle()
	{
		return title;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	/**
	 * Only the value 1 counts as featured; isNew of 2 returns false.
	 */
	public boolean isFeatured()
	{
		return (isNew == 1);
	}

	public String getId()
	{
		return id;
	}

	public String getWhatText()
	{
		return whatText;
	}

	public String getWhyText()
	{
		return whyText;
	}

    /**
     * Counts the days list instead of returning the duration field, and gives 0 when days is null.
     * A challenge with 30 days reports 30 whatever duration holds.
     */
    public int getDuration() {
        return (days == null) ? 0 : days.size();
    }

    public List<ContentChallengeDay> getDays() {
	    return days;
    }

    public String getSubTitle() {
	    return subTitle;
    }

    public void setSubTitle(String subTitle) {
	    this.subTitle = subTitle;
    }

    /**
     * Any positive value counts, unlike isNew and isPremium, which need exactly 1.
     */
    public boolean isTimeConstrained() {
        return isTimeConstrained > 0;
    }

    public void setIsTimeConstrained(int isTimeConstrained) {
        this.isTimeConstrained = isTimeConstrained;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    /**
     * Compares by id alone, in line with hashCode below, so a parceled copy equals its source.
     */
    @Override
   	public boolean equals(Object o)
   	{
   		if(this == o) return true;
   		if(!(o instanceof ContentChallenge)) return false;

   		ContentChallenge m = (ContentChallenge)o;

   		return getId().equals(m.getId());
   	}

   	@Override
   	public int hashCode()
   	{
   		return getId().hashCode();
   	}

    public boolean isPremium() {
        return (isPremium == 1);
    }

    public String getPrintPicture() {
	    return printPicture;
    }

    public void setPrintPicture(String printPicture) {
	    this.printPicture = printPicture;
    }

    public String getCommitText() {
	    return commitText;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(whatText);
        dest.writeString(whyText);
        dest.writeInt(isNew);
        dest.writeInt(duration);
        dest.writeTypedList(days);
        dest.writeInt(isPremium);
        dest.writeString(printPicture);
        dest.writeString(commitText);
	    dest.writeString(subTitle);
    }

    public static final Creator<ContentChallenge> CREATOR = new Creator<ContentChallenge>() {
        @Override
        public ContentChallenge createFromParcel(Parcel in) {
            return new ContentChallenge(in);
        }

        @Override
        public ContentChallenge[] newArray(int size) {
            return new ContentChallenge[size];
        }
    };
}
