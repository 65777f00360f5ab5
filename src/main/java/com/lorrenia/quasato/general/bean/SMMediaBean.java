package com.lorrenia.quasato.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.user.model.UserModel;


import kotlin.Pair;

/**
 * The media a recording screen works on: the song, the recording it joins (if any), the singer and
 * inviter, how it is sung (media type, starting player) and the song's hook. Built from a
 * {@link Recordings} with the chained setters; a parcel carries it as its JSON.
 */
public class SMMediaBean implements Parcelable {
    @SerializedName("song") private SongBean song;
    @SerializedName("recording") private RecordingBean recording;
    @SerializedName("user") private UserModel user;
    @SerializedName("user_invite") private UserModel userInvite;
    @SerializedName("media_type") private String media_type;
    @SerializedName("index") private int index;
    @SerializedName("tag_id") private int tagId;
    @SerializedName("start_recordings_id") private String startRecordingsId;
    @SerializedName("start_recording_player") private int startRecordingPlayer;
    @SerializedName("hook_start") private Integer hookStart;
    @SerializedName("hook_end") private Integer hookEnd;
    @SerializedName("r_info") private String rInfo;

    public SMMediaBean() {
    }

    public SongBean getSong() { return song; }

    public SMMediaBean setSong(SongBean song) { this.song = song; return this; }

    public RecordingBean getRecording() { return recording; }

    public SMMediaBean setRecording(RecordingBean recording) {
        this.recording = recording;
        if (recording != null && startRecordingsId == null) startRecordingsId = recording.id;
        return this;
    }

    public UserModel getUser() { return user; }

    public SMMediaBean setUser(UserModel user) { this.user = user; return this; }

    public UserModel getUserInvite() { return userInvite; }

    public SMMediaBean setUserInvite(UserModel userInvite) { this.userInvite = userInvite; return this; }

    public String getMedia_type() { return media_type; }

    public SMMediaBean setMediaType(String mediaType) { this.media_type = mediaType; return this; }

    public int getIndex() { return index; }

    public SMMediaBean setIndex(int index) { this.index = index; return this; }

    public int getTagId() { return tagId; }

    public void setTagId(int tagId) { this.tagId = tagId; }

    public String getStartRecordingsId() { return startRecordingsId; }

    public void setStartRecordingsId(String startRecordingsId) { this.startRecordingsId = startRecordingsId; }

    public int getStartRecordingPlayer() { return startRecordingPlayer; }

    public void setStartRecordingPlayer(int startRecordingPlayer) { this.startRecordingPlayer = startRecordingPlayer; }

    public Integer getHookStart() { return hookStart; }

    public void setHookStart(Integer hookStart) { this.hookStart = hookStart; }

    public Integer getHookEnd() { return hookEnd; }

    public void setHookEnd(Integer hookEnd) { this.hookEnd = hookEnd; }

    /** The recommendation's tracking info the song came with (the VIP page takes it along). */
    public String getRInfo() { return rInfo; }

    /** The song's id, else the id the recording names. */
    public String getSongId() {
        if (song != null && song.id != null) return song.id;
        return recording != null ? recording.song_id : null;
    }

    /** The song's length in ms (its duration is in seconds). */
    public long getDurationTime() { return song != null ? song.duration * 1000L : 0L; }

    public String getSongName() { return song != null ? song.title : null; }

    public String getSongerName() { return song != null ? song.artist : null; }

    public String getCoverImgUrl() { return song != null ? song.cover_image : null; }

    /** The recommended clip (the hook) as start and end in ms, or null when the song has none. */
    public Pair<Long, Long> getClipRecommendTime() {
        if (hookStart == null || hookEnd == null || hookEnd <= hookStart) return null;
        return new Pair<>((long) hookStart, (long) hookEnd);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SMMediaBean> CREATOR = new Creator<SMMediaBean>() {
        @Override
        public SMMediaBean createFromParcel(Parcel source) {
            SMMediaBean bean = new Gson().fromJson(source.readString(), SMMediaBean.class);
            return bean != null ? bean : new SMMediaBean();
        }

        @Override
        public SMMediaBean[] newArray(int size) {
            return new SMMediaBean[size];
        }
    };
}
