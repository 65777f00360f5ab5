/*
 * Holds one user entry of a trend item, filled from JSON through Gson's field-name mappings and
 * passed between Android components as a Parcel. writeToParcel and the Parcel constructor handle
 * the six fields in one fixed order, and CREATOR depends on that order to rebuild instances.
 */
package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class TrendUserShared implements Parcelable {
    /**
     * With no SerializedName, Gson reads this field from the JSON key "id".
     */
    @Keep
    public String id;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("profile_image")
    public String profileImage;
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("has_followed")
    public boolean hasFollowed;
    @SerializedName("recording_id")
    public int recordingId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.stageName);
        dest.writeString(this.profileImage);
        // Each boolean is written as one byte, 1 or 0, and the constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFollowed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.recordingId);
    }

    /**
     * Reads must follow writeToParcel's order exactly, or values land in the wrong fields.
     */
    protected TrendUserShared(Parcel in) {
        this.id = in.readString();
        this.stageName = in.readString();
        this.profileImage = in.readString();
        this.isVip = in.readByte() != 0;
        this.hasFollowed = in.readByte() != 0;
        this.recordingId = in.readInt();
    }

    public static final Creator<TrendUserShared> CREATOR = new Creator<TrendUserShared>() {
        @Override
        public TrendUserShared createFromParcel(Parcel source) {
            return new TrendUserShared(source);
        }

        @Override
        public TrendUserShared[] newArray(int size) {
            return new TrendUserShared[size];
        }
    };
}
