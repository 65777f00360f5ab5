/*
 * Describes one label entry that Gson fills from JSON and that components pass to each other as a
 * Parcel. Gson matches fields by their SerializedName keys, and several of them also accept an
 * alternate key. The Parcel form carries the seven string fields from value to backColor in a
 * fixed order, and the Parcel constructor reads them back in that order.
 */
package com.lorrenia.quasato.shared.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelBean implements Parcelable {

    public LabelBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson reads this from either "value" or "key" and writes it under "value"; text, url and the
     * other alternates below work the same way.
     */
    @SerializedName(value = "value", alternate = {"key"})
    public String value;
    @SerializedName(value = "text", alternate = {"name"})
    public String text;
    @Nullable
    @SerializedName("icon")
    public String icon;
    @Nullable
    @SerializedName(value = "url", alternate = {"callback"})
    public String url;
    @SerializedName("back_image")
    public String backImage;
    @Nullable
    @SerializedName("entry_callback")
    public String entryCallBack;
    @Nullable
    @SerializedName("back_color")
    public String backColor;
    @SerializedName("show_animation")
    public boolean isShowAnim = false;
    @SerializedName("profiles")
    public List<String> profileList;
    @SerializedName("container_key")
    public String containerKey;
    public boolean showBadge = false;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.text);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.backImage);
        dest.writeString(this.entryCallBack);
        dest.writeString(this.backColor);
    }

    /**
     * Sets the four core fields; the others keep their defaults, null or false.
     */
    public LabelBean(String value, String text, String icon, String url) {
        this.value = value;
        this.text = text;
        this.icon = icon;
        this.url = url;
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them; a null string written there
     * comes back as null.
     */
    protected LabelBean(Parcel in) {
        this.value = in.readString();
        this.text = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.backImage = in.readString();
        this.entryCallBack = in.readString();
        this.backColor = in.readString();
    }

    public static final Parcelable.Creator<LabelBean> CREATOR = new Parcelable.Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
