package com.lorrenia.quasato.trend.tabchannel;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** A tab the server defines for the trend page (TrendTabChannel's tabs), with the key its page logs under. */
@Keep
public class TrendDefCategory extends TrendTabCategory {
    @SerializedName("tab_key")
    public String tabKey;

    public TrendDefCategory() {
    }

    protected TrendDefCategory(Parcel in) {
        super(in);
        tabKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tabKey);
    }

    public static final Creator<TrendDefCategory> CREATOR = new Creator<TrendDefCategory>() {
        @Override
        public TrendDefCategory createFromParcel(Parcel in) {
            return new TrendDefCategory(in);
        }

        @Override
        public TrendDefCategory[] newArray(int size) {
            return new TrendDefCategory[size];
        }
    };
}
