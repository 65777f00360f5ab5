/*
 * A page-tracking record holding a page name, a source and a list position, passed between Android
 * components as a Parcelable. All four obtain overloads end in the three-argument one, and
 * position defaults to 0 for single-page points. There are no setters, so values are fixed once
 * built or read back from a Parcel.
 */
package com.lorrenia.quasato.core.log.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import logging.LogParams;

/**
 * 页面打点的记录信息
 */
@Keep
public class LogRecordBean implements Parcelable {

    private String page;///页面名
    private String source;///来源
    private int    position;///列表中的位置索引

    public LogRecordBean(String page, String source, int position) {
        this.page = page;
        this.source = source;
        this.position = position;
    }

    /**
     * 实现LogParams的对象构造，position为0，一般为单个页面打点时使用
     *
     * @param params
     * @return
     */
    public static LogRecordBean obtain(LogParams params) {
        return obtain(params, 0);
    }

    /**
     * 手动构造，单个页面打点
     *
     * @param page
     * @param source
     * @return
     */
    public static LogRecordBean obtain(String page, String source) {
        return obtain(page, source, 0);
    }

    /**
     * 实现LogParams的对象构造，一般为同一页面中多个item中打点时使用
     *
     * @param params
     * @param position 列表中的位置
     * @return
     */
    public static LogRecordBean obtain(LogParams params, int position) {
        // Reads the page and source from the LogParams implementer at the moment of the call. A
        // null params throws NullPointerException.
        return obtain(params.getPageName(), params.getSourceName(), position);
    }

    /**
     * 手动构造，需要多个item中打点时使用
     *
     * @param page     页面名
     * @param source   来源
     * @param position 列表中的位置
     * @return
     */
    public static LogRecordBean obtain(String page, String source, int position) {
        return new LogRecordBean(page, source, position);
    }

    public String getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of page, then source, then position must match the read order in the
        // Parcel constructor. Otherwise the values come back shifted into the wrong fields.
        dest.writeString(this.page);
        dest.writeString(this.source);
        dest.writeInt(this.position);
    }

    protected LogRecordBean(Parcel in) {
        this.page = in.readString();
        this.source = in.readString();
        this.position = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel and allocate typed arrays when arrays of this
     * class are unparcelled.
     */
    public static final Creator<LogRecordBean> CREATOR = new Creator<LogRecordBean>() {
        @Override
        public LogRecordBean createFromParcel(Parcel source) {
            return new LogRecordBean(source);
        }

        @Override
        public LogRecordBean[] newArray(int size) {
            return new LogRecordBean[size];
        }
    };
}
