/*
 * Carries one gift result, an int id and an icon string, filled by Gson from the gift_id and
 * gift_icon keys and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same order, string first and then int, or reads come back
 * shifted.
 */
package com.lorrenia.quasato.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HeartbeatPickDoneBoxResultBean implements Parcelable {
    @SerializedName("gift_id")
    public int giftId;

    @SerializedName("gift_icon")
    public String img;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeInt(this.giftId);
    }

    /**
     * Gives Gson and callers a way to build an empty bean.
     */
    public HeartbeatPickDoneBoxResultBean() {
    }

    protected HeartbeatPickDoneBoxResultBean(Parcel in) {
        this.img = in.readString();
        this.giftId = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single beans and arrays of beans from a Parcel.
     */
    public static final Parcelable.Creator<HeartbeatPickDoneBoxResultBean> CREATOR = new Parcelable.Creator<HeartbeatPickDoneBoxResultBean>() {
        @Override
        public HeartbeatPickDoneBoxResultBean createFromParcel(Parcel source) {
            return new HeartbeatPickDoneBoxResultBean(source);
        }

        @Override
        public HeartbeatPickDoneBoxResultBean[] newArray(int size) {
            return new HeartbeatPickDoneBoxResultBean[size];
        }
    };
}
