/*
 * Describes one workout: texts, an int duration, a float level, media URLs, lists of move and
 * muscle names, and int-coded flags. Moshi fills the annotated fields from JSON, Parcel carries
 * them between components, and Java serialization stores them inside the saved model graph. Two
 * transient flags mark a calendar or challenge context and are set only by callers.
 * getTargetMusclesString turns the muscle list into a short label, using isExistInList to drop
 * repeats.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonClass(generateAdapter = true)
public class ContentWorkout implements Serializable, Parcelable {
    /**
     * Keeps the stream identifier fixed, so Java serialization still reads previously saved
     * objects of this class after compatible changes to it.
     */
    static final long serialVersionUID = -4364810463135479404L;

    @Json(name = "id")
    private String id;

    @Json(name = "title")
    private String title;

    @Json(name = "description")
    private String description;

    @Json(name = "duration")
    private int duration;

    /**
     * Compared against the WorkoutLevelFilter ranges; for example, 2.0 falls in LEVEL_2's range
     * [2, 2.1).
     */
    @Json(name = "level")
    private float level;

    @Json(name = "thumbnail")
    private String thumbnail;

    @Json(name = "videoUrl")
    private String videoUrl;

    @Json(name = "moves")
    private List<String> moves;

    @Json(name = "muscles")
    private List<String> muscles;

    @Json(name = "isNew")
    private int isNew;

    @Json(name = "repeatCount")
    private int repeatCount;

    @Json(name = "subtitlesUrl")
    private String subtitlesUrl;

    @Json(name = "casseysNote")
    private String casseysNote;

    /**
     * These flags are not filled from JSON, not written to the parcel and not serialized, so both
     * come back false after unparcelling or restoring.
     */
    private transient boolean isCalendarWorkout;
    private transient boolean isChallengeWorkout;

    /**
     * The read order must match writeToParcel exactly: three strings, int, float, two strings, two
     * string lists, two ints, then two strings.
     */
    protected ContentWorkout(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        duration = in.readInt();
        level = in.readFloat();
        thumbnail = in.readString();
        videoUrl = in.readString();
        moves = in.createStringArrayList();
        muscles = in.createStringArrayList();
        isNew = in.readInt();
        repeatCount = in.readInt();
        subtitlesUrl = in.readString();
        casseysNote = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeFloat(level);
        dest.writeString(thumbnail);
        dest.writeString(videoUrl);
        dest.writeStringList(moves);
        dest.writeStringList(muscles);
        dest.writeInt(isNew);
        dest.writeInt(repeatCount);
        dest.writeString(subtitlesUrl);
        dest.writeString(casseysNote);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContentWorkout> CREATOR = new Parcelable.Creator<ContentWorkout>() {
        @Override
        public ContentWorkout createFromParcel(Parcel in) {
            return new ContentWorkout(in);
        }

        @Override
        public ContentWorkout[] newArray(int size) {
            return new ContentWorkout[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDurationSec() {
        return duration;
    }

    public float getLevel() {
        return level;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Replaces a null list with a new empty list stored in the field, so callers always get a
     * non-null list and anything they add persists on the object.
     */
    public List<String> getMoves() {
        if(moves == null)
            moves = new ArrayList<>();
        return moves;
    }

    public List<String> getMuscles() {
        return muscles;
    }

    public String getId() {
        return id;
    }

    /**
     * Any positive value counts as new; setNew writes only 1 or 0.
     */
    public boolean isNew() {
        return isNew > 0;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew ? 1 : 0;
    }

    public int getIsNew(){return isNew;}

    public int getRepeatCount(){return repeatCount;}

    /**
     * Equality and hashing use only the id, so a workout that appears in several days or programs
     * is treated as one item in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ContentWorkout)) return false;

        final ContentWorkout that = (ContentWorkout) o;

        return getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    public String getSubtitlesUrl() {
        return subtitlesUrl;
    }

    public void setSubtitlesUrl(String subtitlesUrl) {
        this.subtitlesUrl = subtitlesUrl;
    }

    public String getCasseysNote() {
        return casseysNote;
    }

    public boolean isCalendarWorkout() {
        return isCalendarWorkout;
    }

    public void setCalendarWorkout(boolean calendarWorkout) {
        isCalendarWorkout = calendarWorkout;
    }

    public boolean isChallengeWorkout() {
        return isChallengeWorkout;
    }

    public void setChallengeWorkout(boolean challengeWorkout) {
        isChallengeWorkout = challengeWorkout;
    }

    /**
     * Get target muscles string
     * @return if muscles list has 2 or more muscle - return first and second muscle with "&" between them ( Example: Thighs & Calves )
     *         if muscles list has only one muscle - return this muscle
     *         otherwise an empty string
     */
    public String getTargetMusclesString() {
        // For example, muscles ["Thighs", "Calves", "Thighs"] become ["Thighs", "Calves"] after
        // this loop. Sorting then gives ["Calves", "Thighs"], and the result is "Calves & Thighs".
        List<String> uniqueMuscles = new ArrayList<>();

        // Remove duplicates for unique in "Target Muscles"
        for (String muscle : muscles) {
            if(!isExistInList(muscle, uniqueMuscles)) {
                uniqueMuscles.add(muscle);
            }
        }

        // Natural String order, which is case-sensitive, decides which two names are shown when
        // there are more than two.
        Collections.sort(uniqueMuscles);

        String targetMuscles = "";

        // We show only two muscles, with "&" between them.
        if(uniqueMuscles.size() >= 2) {
            targetMuscles = uniqueMuscles.get(0) + " & " + uniqueMuscles.get(1);
        } else if(uniqueMuscles.size() >= 1) {
            targetMuscles = uniqueMuscles.get(0);
        }

        return targetMuscles;
    }

    /**
     * Linear scan using equals that stops at the first match.
     */
    private boolean isExistInList(String muscle, List<String> uniqueMuscles) {
        boolean isExist = false;
        for (String uniqueMuscle : uniqueMuscles) {
            if(uniqueMuscle.equals(muscle)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
