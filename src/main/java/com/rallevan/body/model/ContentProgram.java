/*
 * Describes a program: display texts and images, flags stored as ints, an optional start date, and
 * a list of ContentProgramDay entries that in turn hold ContentWorkout lists. Moshi fills the
 * annotated fields from JSON, and the protected constructor and writeToParcel carry a fixed
 * sequence of them through a Parcel. The transient fields isCalendar and bigPictureUrl are set
 * only through setters and are skipped by both Moshi and Java serialization. Identity for equals
 * and hashCode is the id alone, so two objects with the same id but different contents compare
 * equal.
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
public class ContentProgram implements Serializable, Parcelable {

    @Json(name = "id")
    private String id;

    @Json(name = "description")
    private String description;

    @Json(name = "title")
    private String title;

    @Json(name = "thumbnail")
    private String thumbnail;

    @Json(name = "whatText")
    private String whatText;

    @Json(name = "whyText")
    private String whyText;

    /**
     * Stored as an int; isFeatured treats only the value 1 as true, so 2 reads as not featured.
     */
    @Json(name = "isNew")
    private int isNew;

    /**
     * Fallback length used by getDuration only while days is null. It starts at 11 unless JSON, a
     * parcel or setDuration replaces it.
     */
    @Json(name = "duration")
    private int duration = 11;

    /**
     * Any positive value makes isTimeConstrained true; the default of 0 means false.
     */
    @Json(name = "isTimeConstrained")
    private int isTimeConstrained = 0;

    private transient boolean isCalendar = false;

    @Json(name = "days")
    private List<ContentProgramDay> days;

    @Json(name = "isPremium")
    private int isPremium;

    @Json(name = "isVisible")
    private boolean visible;

    @Json(name = "startDate")
    private LocalDate startDate;

    @Json(name = "printPicture")
    private String printPicture;

    @Json(name = "commitText")
    private String commitText;

    @Json(name = "subTitle")
    private String subTitle;

    private transient String bigPictureUrl;

    /**
     * Reads values in the same order writeToParcel writes them: six strings, two ints, the day
     * list, one int, then three strings. Reordering either side shifts every later value.
     */
    protected ContentProgram(Parcel in) {
        id = in.readString();
        description = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        whatText = in.readString();
        whyText = in.readString();
        isNew = in.readInt();
        duration = in.readInt();
        // Days are rebuilt element by element with ContentProgramDay.CREATOR, which in turn
        // rebuilds each day's workouts.
        days = in.createTypedArrayList(ContentProgramDay.CREATOR);
        isPremium = in.readInt();
        printPicture = in.readString();
        commitText = in.readString();
        subTitle = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentProgram> CREATOR = new Creator<ContentProgram>() {
        @Override
        public ContentProgram createFromParcel(Parcel in) {
            return new ContentProgram(in);
        }

        @Override
        public ContentProgram[] newArray(int size) {
            return new ContentProgram[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isFeatured() {
        return (isNew == 1);
    }

    public String getId() {
        return id;
    }

    /**
     * No-arg constructor for building a program in code and then filling it through the setters.
     */
    public ContentProgram() {
    }

    public String getWhatText() {
        return whatText;
    }

    public String getWhyText() {
        return whyText;
    }

    /**
     * Prefers the real number of days: with 30 days loaded it returns 30 whatever duration holds.
     * Only a null list falls back to the duration field, and an empty list gives 0.
     */
    public int getDuration() {
        if(days == null) {
            return duration;
        } else {
            return days.size();
        }

    }

    public List<ContentProgramDay> getDays() {
        return days;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Equality depends only on id, and getId() is dereferenced on this object, so id must be
     * non-null before comparing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ContentProgram)) return false;

        final ContentProgram that = (ContentProgram) o;

        return getId().equals(that.getId());
    }

    /**
     * Hashes the id alone to match equals, keeping HashSet and HashMap lookups consistent.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public boolean isPremium() {
        return isPremium == 1;
    }

    public boolean isVisible(){
        return visible;
    }

    public String getPrintPicture() {
        return printPicture;
    }

    public void setPrintPicture(String printPicture){
        this.printPicture = printPicture;
    }

    public String getCommitText() {
        return commitText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsPremium(int isPremium) {
        this.isPremium = isPremium;
    }

    public boolean isCalendar() {
        return isCalendar;
    }

    public void setCalendar(boolean calendar) {
        isCalendar = calendar;
    }

    public void setDays(List<ContentProgramDay> days) {
        this.days = days;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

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
}
