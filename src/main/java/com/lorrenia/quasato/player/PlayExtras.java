/*
 * Carries the options for starting playback: a title and subtitle, the collection type, a tag,
 * muted and auto-play flags, the starting index, an extras Bundle, an optional trend log, a log
 * record and a log id. Instances come from parse, which wraps a Bundle, from fromLogRecord, or
 * from the setters on a default instance. Parcelable support writes fields in a fixed order that
 * the Parcel constructor reads back in the same order, and the extras Bundle is not among the
 * written fields.
 */
package com.lorrenia.quasato.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean;

public class PlayExtras implements Parcelable {

    public enum CollectionType {
        PLAYLIST_CUSTOM_COLLECTIONS,// 自定义列表
        PLAYLIST_REGULAR_COLLECTIONS,// 规律列表
    }

    private String title;
    private String subtitle;
    private CollectionType collectionType;
    private String tag;
    /**
     * Defaults when not set: not muted, auto-play on, starting at index 0.
     */
    private boolean muted = false;
    private boolean autoPlay = true;
    private int playIndex = 0;
    /**
     * Held only in memory. writeToParcel skips it, so a parcel copy has null extras.
     */
    private Bundle extras;
    @Nullable
    private TweetTrendLogBean trendLog; // 关联的热门
    private LogRecordBean logRecord;    //关联的LogRecord
    private String logId;


    /** The play extras that an intent's extras carry, or null without extras. */
    public static PlayExtras parse(Bundle extras) {
        if (extras == null) return null;
        PlayExtras playExtras = new PlayExtras();
        // Only the bundle is stored. The bundle's keys are not read into title, index or the other
        // fields, which keep their defaults.
        playExtras.setExtras(extras);
        return playExtras;
    }

    /**
     * Every other field keeps its default, including PLAYLIST_CUSTOM_COLLECTIONS as the collection
     * type.
     */
    public static PlayExtras fromLogRecord(LogRecordBean extra) {
        PlayExtras result = new PlayExtras();
        result.setLogRecord(extra);
        return result;
    }


    /**
     * The no-argument constructor sets the collection type to PLAYLIST_CUSTOM_COLLECTIONS. The
     * Parcel constructor instead takes whatever value was written, which can be null.
     */
    public PlayExtras() {

        this.collectionType = CollectionType.PLAYLIST_CUSTOM_COLLECTIONS;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only would shift every later read.
     */
    protected PlayExtras(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        int tmpCollectionType = in.readInt();
        // An ordinal is stored, with -1 meaning null. For example, PLAYLIST_REGULAR_COLLECTIONS is
        // written as 1 and read back as values()[1], so reordering the enum constants changes how
        // already-written values decode. Any value other than -1 that falls outside the array
        // throws ArrayIndexOutOfBoundsException.
        this.collectionType = tmpCollectionType == -1 ? null : CollectionType.values()[tmpCollectionType];
        // Booleans travel as single bytes: 1 for true, 0 for false, and any non-zero byte is read
        // as true.
        this.muted = in.readByte() != 0;
        this.autoPlay = in.readByte() != 0;
        this.playIndex = in.readInt();
        this.tag = in.readString();
        // Each nested parcelable is read with its own class's loader. A null written by
        // writeParcelable comes back as null.
        this.trendLog = in.readParcelable(TweetTrendLogBean.class.getClassLoader());
        this.logRecord = in.readParcelable(LogRecordBean.class.getClassLoader());
        this.logId = in.readString();
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Nullable
    public TweetTrendLogBean getTrendLog() {
        return trendLog;
    }

    public LogRecordBean getLogRecord() {
        return logRecord;
    }

    public String getLogId() {
        return logId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CollectionType getCollectionType() {
        return collectionType;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setTrendLog(@Nullable TweetTrendLogBean trendLog) {
        this.trendLog = trendLog;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLogRecord(LogRecordBean logRecord) {
        this.logRecord = logRecord;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.collectionType == null ? -1 : this.collectionType.ordinal());
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playIndex);
        dest.writeString(this.tag);
        dest.writeParcelable(this.trendLog, flags);
        dest.writeParcelable(this.logRecord, flags);
        dest.writeString(this.logId);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Required by the Parcelable contract so that the platform can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PlayExtras> CREATOR = new Creator<PlayExtras>() {
        @Override
        public PlayExtras createFromParcel(Parcel source) {
            return new PlayExtras(source);
        }

        @Override
        public PlayExtras[] newArray(int size) {
            return new PlayExtras[size];
        }
    };


}
