/*
 * Carries one contest entry (text, url, promotion id and voting state) and can be passed through
 * Android Parcels. The items list lets one banner hold several contests.
 */
package com.lorrenia.quasato.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContestBean implements Parcelable {
    /**
     * 标题
     */
    public String text;
    /**
     * 跳转地址
     */
    public String url;

    public String promotion_id;

    public boolean is_voting;

    /**
     * The contests of a banner (the search page's "banner"), each one a ContestBean.
     */
    public java.util.List<ContestBean> items;

    public ContestBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes text, url, promotion_id and is_voting in that order. ContestBean(Parcel) must
        // read them in the same order, or values land in the wrong fields.
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.promotion_id);
        // The flag is stored as a byte, 1 or 0. On reading, any non-zero byte becomes true.
        dest.writeByte(this.is_voting ? (byte) 1 : (byte) 0);
    }

    protected ContestBean(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
        this.promotion_id = in.readString();
        this.is_voting = in.readByte() != 0;
    }

    /**
     * Parcel uses this to rebuild instances. newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Parcelable.Creator<ContestBean> CREATOR = new Parcelable.Creator<ContestBean>() {
        @Override
        public ContestBean createFromParcel(Parcel source) {
            return new ContestBean(source);
        }

        @Override
        public ContestBean[] newArray(int size) {
            return new ContestBean[size];
        }
    };
}
