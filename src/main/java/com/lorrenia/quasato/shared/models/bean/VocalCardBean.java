/*
 * Carries one vocal card's key, name, icon, link and background image, filled by Gson from JSON
 * and passed between components as a Parcel. The Parcel constructor must read the five strings in
 * the same order writeToParcel writes them.
 */
package com.lorrenia.quasato.shared.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VocalCardBean implements Parcelable {
    public String key;
    public String name;
    public String icon;
    public String url;
    /**
     * Only backImage has an annotation, because its JSON key "back_image" differs from the field
     * name; under Gson's default naming the other fields are matched by their own names.
     */
    @SerializedName("back_image")
    public String backImage;

    public VocalCardBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.backImage);
    }

    /**
     * Sets every field at once, for code that builds a card without JSON.
     */
    public VocalCardBean(String key, String name, String icon, String url, String backImage) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.backImage = backImage;
    }

    /**
     * Reads key, name, icon, url and backImage in write order; null strings come back as null.
     */
    protected VocalCardBean(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.backImage = in.readString();
    }

    public static final Parcelable.Creator<VocalCardBean> CREATOR = new Parcelable.Creator<VocalCardBean>() {
        @Override
        public VocalCardBean createFromParcel(Parcel source) {
            return new VocalCardBean(source);
        }

        @Override
        public VocalCardBean[] newArray(int size) {
            return new VocalCardBean[size];
        }
    };
}
