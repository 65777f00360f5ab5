/*
 * Gson fills the fields from the keys they are annotated with. The parcel carries the same fields
 * in one fixed order, shared by the reading constructor and writeToParcel, with the nested tabs
 * last.
 */
package com.lorrenia.quasato.trend.tabchannel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One tab of a trend page: its id and key (which page it is), its name and title, and the url its
 * feed loads from. Subclasses (TrendDefCategory, TrendDiyCategory) write their own fields after
 * these in the parcel.
 */
@Keep
public class TrendTabCategory implements Parcelable {
    @SerializedName("id")
    public String id;
    /**
     * Kept as a string. The trend pager reads it as a number and takes -1 when it isn't one.
     */
    @SerializedName("tab_id")
    public String tabId;
    /**
     * Picks the pager's page when the tab id is neither 1 nor 4, for example "mixedflow" for the
     * mix feed.
     */
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public String type;
    /**
     * The music square loads its first page from this address.
     */
    @SerializedName("url")
    public String url;
    @SerializedName("index")
    public int index;
    /** The kind of page the tab shows (4: the billboard). */
    @SerializedName("category_type")
    public int categoryType;
    /**
     * Starts empty, so a tab made by the no-argument constructor has a list rather than null.
     */
    @SerializedName("tabs")
    public ArrayList<TrendDefCategory> defCategories = new ArrayList<>();

    public TrendTabCategory() {
    }

    /**
     * Reads in exactly writeToParcel's order. A field moved in one and not the other shifts every
     * later read.
     */
    protected TrendTabCategory(Parcel in) {
        id = in.readString();
        tabId = in.readString();
        key = in.readString();
        name = in.readString();
        title = in.readString();
        type = in.readString();
        url = in.readString();
        index = in.readInt();
        categoryType = in.readInt();
        // TrendDefCategory's creator brings the nested tabs back as that type, with their tab key
        // and languages.
        defCategories = in.createTypedArrayList(TrendDefCategory.CREATOR);
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tabId);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeInt(index);
        dest.writeInt(categoryType);
        // Each nested tab writes itself through its own writeToParcel, so a TrendDefCategory adds
        // its tab key and languages.
        dest.writeTypedList(defCategories);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<TrendTabCategory> CREATOR = new Creator<TrendTabCategory>() {
        @Override
        public TrendTabCategory createFromParcel(Parcel in) {
            return new TrendTabCategory(in);
        }

        @Override
        public TrendTabCategory[] newArray(int size) {
            return new TrendTabCategory[size];
        }
    };
}
