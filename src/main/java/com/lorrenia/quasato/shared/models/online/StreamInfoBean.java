/*
 * Holds which streaming SDK a stream uses, the info string that SDK needs and a region, mapped by
 * Gson to the JSON keys type, info and region. It also passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the three strings in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.lorrenia.quasato.shared.models.online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StreamInfoBean implements Parcelable {

    /**
     * Known values for type; nothing in this class checks type against them, so any string is kept
     * as given.
     */
    public static final String SDK_TYPE_PSIROOM = "psiroom";
    public static final String SDK_TYPE_KAXROOM = "kaxroom";
    public static final String SDK_TYPE_3T = "3T";
    public static final String SDK_TYPE_AGORA = "agora";
    public static final String SDK_TYPE_ZORRO = "zorro";

    @SerializedName("type")
    public String type; // 推流的SDK
    @SerializedName("info")
    public String info; // 对应SDK需要的信息
    @SerializedName("region")
    public String region;

    public StreamInfoBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "type='" + type + '\'' +
                ", info='" + info + '\'' +
                ", region='" + region + '\'' +
                '}';
    }

    /**
     * Writes type, info and region in this order, and the Parcel constructor reads them back in
     * the same order; adding or reordering a field means changing both, or values land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.info);
        dest.writeString(this.region);
    }

    public StreamInfoBean(Parcel in) {
        this.type = in.readString();
        this.info = in.readString();
        this.region = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<StreamInfoBean> CREATOR = new Parcelable.Creator<StreamInfoBean>() {
        @Override
        public StreamInfoBean createFromParcel(Parcel source) {
            return new StreamInfoBean(source);
        }

        @Override
        public StreamInfoBean[] newArray(int size) {
            return new StreamInfoBean[size];
        }
    };
}
