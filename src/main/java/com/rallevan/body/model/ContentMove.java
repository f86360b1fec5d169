/*
 * Wraps a single move description that Moshi fills from the "description" key or that is set
 * directly, and passes it between components as a one-string Parcel.
 */
package com.rallevan.body.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;

@JsonClass(generateAdapter = true)
public class ContentMove implements Serializable, Parcelable {
    @Json(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Reads the one string that writeToParcel writes; the two methods must stay in step if fields
     * are added.
     */
    protected ContentMove(Parcel in) {
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of this type when unparcelling.
     */
    public static final Creator<ContentMove> CREATOR = new Creator<ContentMove>() {
        @Override
        public ContentMove createFromParcel(Parcel in) {
            return new ContentMove(in);
        }

        @Override
        public ContentMove[] newArray(int size) {
            return new ContentMove[size];
        }
    };

    public void setDescription(String description) {
        this.description = description;
    }
}
