/*
 * Bundles the options for starting playback, such as playlist, start position, mute and autoplay
 * flags, source tags and logging records, and carries them across components as a Parcel. Callers
 * fill it through setters or fromLogRecord. writeToParcel and the Parcel constructor share one
 * field order, sending the enum as its ordinal and the two log objects as nested Parcelables.
 */
package com.lorrenia.quasato.general.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean;

public class PlayExtras implements Parcelable {

    /**
     * Only the log record is set, and every other field keeps its default, for example autoPlay
     * true and position 0.
     */
    public static PlayExtras fromLogRecord(LogRecordBean logRecord) {
        PlayExtras playExtras = new PlayExtras();
        playExtras.setLogRecord(logRecord);
        return playExtras;
    }

    /**
     * Constants travel in a Parcel by ordinal, so reordering or inserting them changes how
     * previously written parcels read back.
     */
    public enum PlaylistType {
        PLAYLIST_CUSTOM_COLLECTIONS,
        PLAYLIST_REGULAR_COLLECTIONS
    }

    private String playlistId; // 播放列表ID
    private String sourceName; //  播放区域
    /**
     * These defaults apply only to instances built with the no-argument constructor. The Parcel
     * constructor overwrites each of these fields from the stream.
     */
    private PlaylistType playlistType = PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS;
    private boolean muted = false; // 静音
    private boolean autoPlay = true; // 自动播放
    private int position = 0; // 开始位置
    private String sourceTag; // 播放来源标记
    private Bundle extras; // 扩展字段

    @Nullable
    private TweetTrendLogBean trendLog;
    /**
     * May be null: writeParcelable writes a null marker and the reader gets null back.
     */
    private LogRecordBean logRecord;

    private String traceId;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistType(PlaylistType playlistType) {
        this.playlistType = playlistType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    public TweetTrendLogBean getTrendLog() {
        return trendLog;
    }

    public LogRecordBean getLogRecord() {
        return logRecord;
    }

    public String getTraceId() {
        return traceId;
    }

    public PlayExtras() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public PlaylistType getPlaylistType() {
        return playlistType;
    }

    public String getSourceTag() {
        return sourceTag;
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

    public void setPosition(int position) {
        this.position = position;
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

    protected PlayExtras(Parcel in) {
        this.playlistId = in.readString();
        this.sourceName = in.readString();
        int tmpPlaylistType = in.readInt();
        // -1 marks a null type, and any other value indexes values(). For example,
        // PLAYLIST_REGULAR_COLLECTIONS is written as 1 and reads back as itself, while an index
        // past the last constant throws.
        this.playlistType = tmpPlaylistType == -1 ? null : PlaylistType.values()[tmpPlaylistType];
        this.muted = in.readByte() != 0;
        this.autoPlay = in.readByte() != 0;
        this.position = in.readInt();
        this.sourceTag = in.readString();
        // Each nested object is rebuilt with its own class's loader, so the receiving side can
        // find that class's CREATOR.
        this.trendLog = in.readParcelable(TweetTrendLogBean.class.getClassLoader());
        this.logRecord = in.readParcelable(LogRecordBean.class.getClassLoader());
        this.traceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playlistId);
        dest.writeString(this.sourceName);
        // The writes mirror the constructor's reads one for one, so a field added here must also
        // be read at the same point there.
        dest.writeInt(this.playlistType == null ? -1 : this.playlistType.ordinal());
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.sourceTag);
        dest.writeParcelable(this.trendLog, flags);
        dest.writeParcelable(this.logRecord, flags);
        dest.writeString(this.traceId);
    }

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

    public void setLogRecord(LogRecordBean logRecord) {
        this.logRecord = logRecord;
    }
}
