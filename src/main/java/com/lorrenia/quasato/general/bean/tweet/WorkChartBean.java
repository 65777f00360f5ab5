/*
 * Adds a list of recordings to the parent chart's Parcel form, as the user chart does. Gson fills
 * the list from either "recording_list" or "popular_list".
 */
package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lorrenia.quasato.general.bean.Recordings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkChartBean extends ChartBean implements Parcelable {

    @Keep
    public WorkChartBean() {
    }


    @SerializedName(value = "recording_list", alternate = "popular_list")
    public List<Recordings> recordings;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor: the parent's state through super, then the typed
        // list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.recordings);
    }

    protected WorkChartBean(Parcel in) {
        super(in);
        // Recordings.CREATOR rebuilds each element, and a null list written earlier is read back
        // as null.
        this.recordings = in.createTypedArrayList(Recordings.CREATOR);
    }

    public static final Creator<WorkChartBean> CREATOR = new Creator<WorkChartBean>() {
        @Override
        public WorkChartBean createFromParcel(Parcel source) {
            return new WorkChartBean(source);
        }

        @Override
        public WorkChartBean[] newArray(int size) {
            return new WorkChartBean[size];
        }
    };
}
