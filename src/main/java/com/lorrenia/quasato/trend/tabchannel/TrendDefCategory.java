package com.lorrenia.quasato.trend.tabchannel;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.sing.bean.SingSelectLanguageBean;

import java.util.ArrayList;

/** A tab the server defines for the trend page (TrendTabChannel's tabs), with the key its page logs under. */
@Keep
public class TrendDefCategory extends TrendTabCategory {
    @SerializedName("tab_key")
    public String tabKey;
    /** The sing library's language tab carries the languages to pick from; other tabs have none. */
    @SerializedName("language_list")
    public ArrayList<SingSelectLanguageBean> languageList;
    /** The country or province code the tab's rank page shows (the billboard keeps it in step). */
    public transient String countryCode;

    public TrendDefCategory() {
    }

    protected TrendDefCategory(Parcel in) {
        super(in);
        tabKey = in.readString();
        languageList = in.createTypedArrayList(SingSelectLanguageBean.CREATOR);
    }

    /** True even for an empty list; only a tab without one is a plain tab. */
    public boolean isLanguageTab() {
        return languageList != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tabKey);
        dest.writeTypedList(languageList);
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
