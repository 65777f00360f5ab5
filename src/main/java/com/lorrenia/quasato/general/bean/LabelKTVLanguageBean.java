/*
 * Holds a display title and a language code, and implements Parcelable by writing and reading the
 * two strings in one fixed order, title then language.
 */
package com.lorrenia.quasato.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语言过滤选择弹窗使用的类
 */
public class LabelKTVLanguageBean implements Parcelable {
    public String title;//语言标题，在UI中展示
    public String language;//语言简写类型，作用传输给服务器的请求参数

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.language);
    }

    public LabelKTVLanguageBean() {
    }

    /**
     * Sets both fields at once. Either may be null, since writeString and readString carry null
     * through the parcel.
     */
    public LabelKTVLanguageBean(String title, String language) {
        this.title = title;
        this.language = language;
    }

    /**
     * Reads title and then language, matching writeToParcel. Changing the order on only one side
     * swaps the two values.
     */
    protected LabelKTVLanguageBean(Parcel in) {
        this.title = in.readString();
        this.language = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances. newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<LabelKTVLanguageBean> CREATOR = new Parcelable.Creator<LabelKTVLanguageBean>() {
        @Override
        public LabelKTVLanguageBean createFromParcel(Parcel source) {
            return new LabelKTVLanguageBean(source);
        }

        @Override
        public LabelKTVLanguageBean[] newArray(int size) {
            return new LabelKTVLanguageBean[size];
        }
    };
}
