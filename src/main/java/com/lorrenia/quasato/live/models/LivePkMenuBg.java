/*
 * Holds server-sent styling for three PK menu entries, mapped from pk_stranger, pk_random and
 * pk_friend, and turns it into gradient colours and icon URLs, with built-in defaults when data is
 * absent. Each getter pair works the same way on its own PkMenuBg. Colours come back as a
 * two-element {start, end} array, and icons come back as baseUrl joined to the entry's relative
 * path. The object can also travel through a Parcel, where the three entries are written and read
 * in the order all, friend, random.
 */
package com.lorrenia.quasato.live.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorrenia.quasato.core.toolkit.ColorUtils;

import com.google.gson.annotations.SerializedName;

public class LivePkMenuBg implements Parcelable {
    @SerializedName("base_url")
    private String baseUrl;
    @SerializedName("pk_stranger")
    private PkMenuBg pkAllBg;
    @SerializedName("pk_random")
    private PkMenuBg pkRandomBg;
    @SerializedName("pk_friend")
    private PkMenuBg pkFriendBg;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts from fixed default colours and replaces them only when the entry has both a start and
     * an end colour string. Each string is then parsed on its own and falls back to its own
     * default if parsing fails. For example, a start colour that is set with an empty end colour
     * keeps both defaults, so a partly configured entry is ignored as a whole.
     */
    public int[] getPkAllBgColors() {
        int start = ColorUtils.parseColor("#E5FF4572");
        int end = ColorUtils.parseColor("#FFFFD1AD");
        if (pkAllBg != null && !TextUtils.isEmpty(pkAllBg.getStartColor()) && !TextUtils.isEmpty(pkAllBg.getEndColor())) {
            start = ColorUtils.parseColorOrDefault(pkAllBg.getStartColor(), start);
            end = ColorUtils.parseColorOrDefault(pkAllBg.getEndColor(), end);
        }
        return new int[]{start, end};
    }

    /**
     * Plain string concatenation of baseUrl and the relative icon path; returns an empty string
     * when the entry or its icon is missing.
     */
    public String getPkAllMenuIcon() {
        if (pkAllBg != null && !TextUtils.isEmpty(pkAllBg.getMenuIcon())) {
            return baseUrl + pkAllBg.getMenuIcon();
        }
        return "";
    }

    /**
     * Same rule as getPkAllBgColors, with this entry's own default pair.
     */
    public int[] getPkRandomBgColors() {
        int start = ColorUtils.parseColor("#FF7259");
        int end = ColorUtils.parseColor("#FFEAA4");
        if (pkRandomBg != null && !TextUtils.isEmpty(pkRandomBg.getStartColor()) && !TextUtils.isEmpty(pkRandomBg.getEndColor())) {
            start = ColorUtils.parseColorOrDefault(pkRandomBg.getStartColor(), start);
            end = ColorUtils.parseColorOrDefault(pkRandomBg.getEndColor(), end);
        }
        return new int[]{start, end};
    }

    /**
     * Same rule as getPkAllMenuIcon, applied to the random entry.
     */
    public String getPkRandomMenuIcon() {
        if (pkRandomBg != null && !TextUtils.isEmpty(pkRandomBg.getMenuIcon())) {
            return baseUrl + pkRandomBg.getMenuIcon();
        }
        return "";
    }

    /**
     * Same rule as getPkAllBgColors, with this entry's own default pair.
     */
    public int[] getPkFriendBgColors() {
        int start = ColorUtils.parseColor("#FF78C9FF");
        int end = ColorUtils.parseColor("#FFB9B4FF");
        if (pkFriendBg != null && !TextUtils.isEmpty(pkFriendBg.getStartColor()) && !TextUtils.isEmpty(pkFriendBg.getEndColor())) {
            start = ColorUtils.parseColorOrDefault(pkFriendBg.getStartColor(), start);
            end = ColorUtils.parseColorOrDefault(pkFriendBg.getEndColor(), end);
        }
        return new int[]{start, end};
    }

    /**
     * Same rule as getPkAllMenuIcon, applied to the friend entry.
     */
    public String getPkFriendMenuIcon() {
        if (pkFriendBg != null && !TextUtils.isEmpty(pkFriendBg.getMenuIcon())) {
            return baseUrl + pkFriendBg.getMenuIcon();
        }
        return "";
    }

    /**
     * Has no no-argument constructor; its only constructor reads the three strings from a Parcel
     * in the same order writeToParcel writes them.
     */
    static class PkMenuBg implements Parcelable {
        @SerializedName("menu_icon")
        private String menuIcon;
        @SerializedName("start_color")
        private String startColor;
        @SerializedName("end_color")
        private String endColor;

        PkMenuBg(Parcel in) {
            this.menuIcon = in.readString();
            this.startColor = in.readString();
            this.endColor = in.readString();
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public String getStartColor() {
            return startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.menuIcon);
            dest.writeString(this.startColor);
            dest.writeString(this.endColor);
        }

        public static final Parcelable.Creator<PkMenuBg> CREATOR = new Parcelable.Creator<PkMenuBg>() {
            @Override
            public PkMenuBg createFromParcel(Parcel source) {
                return new PkMenuBg(source);
            }

            @Override
            public PkMenuBg[] newArray(int size) {
                return new PkMenuBg[size];
            }
        };
    }

    /**
     * Writes pkAllBg, then pkFriendBg, then pkRandomBg, which differs from the field declaration
     * order. The Parcel constructor must read in this same sequence, or the friend and random
     * entries swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        dest.writeParcelable(this.pkAllBg, flags);
        dest.writeParcelable(this.pkFriendBg, flags);
        dest.writeParcelable(this.pkRandomBg, flags);
    }

    public LivePkMenuBg() {
    }

    private LivePkMenuBg(Parcel in) {
        this.baseUrl = in.readString();
        this.pkAllBg = in.readParcelable(PkMenuBg.class.getClassLoader());
        this.pkFriendBg = in.readParcelable(PkMenuBg.class.getClassLoader());
        this.pkRandomBg = in.readParcelable(PkMenuBg.class.getClassLoader());
    }

    public static final Parcelable.Creator<LivePkMenuBg> CREATOR = new Parcelable.Creator<LivePkMenuBg>() {
        @Override
        public LivePkMenuBg createFromParcel(Parcel source) {
            return new LivePkMenuBg(source);
        }

        @Override
        public LivePkMenuBg[] newArray(int size) {
            return new LivePkMenuBg[size];
        }
    };
}
