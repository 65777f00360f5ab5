package com.lorrenia.quasato.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** A user's id card: its number and the header, tail and background art of its tail light. */
@Keep
public class UserIdCard implements Parcelable {
    @SerializedName("number")
    public String number;
    @SerializedName("header_image")
    public String headerImage;
    @SerializedName("tail_image")
    public String tailImage;
    @SerializedName("bg_image")
    public String bgImage;
    /** The user card's decoration (its border and background effect), by its privilege id. */
    @SerializedName("privilege_id")
    public String privilegeId;

    public UserIdCard() {
    }

    protected UserIdCard(Parcel in) {
        number = in.readString();
        headerImage = in.readString();
        tailImage = in.readString();
        bgImage = in.readString();
        privilegeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(headerImage);
        dest.writeString(tailImage);
        dest.writeString(bgImage);
        dest.writeString(privilegeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserIdCard> CREATOR = new Creator<UserIdCard>() {
        @Override
        public UserIdCard createFromParcel(Parcel in) {
            return new UserIdCard(in);
        }

        @Override
        public UserIdCard[] newArray(int size) {
            return new UserIdCard[size];
        }
    };
}
