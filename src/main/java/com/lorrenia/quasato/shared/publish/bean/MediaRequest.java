/*
 * Describes a recording's uploaded media as JSON: id, byte size, privacy, description, camera and
 * filter settings, audio settings, duration in seconds and multipart details. One constructor
 * reads these from a LocalRecording, a second adds the multipart flag and part count on top of
 * that, and a third takes every value directly.
 */
package com.lorrenia.quasato.shared.publish.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import recording.LocalRecording;

@Keep
public class MediaRequest {

    @SerializedName(value = "headset_type")
    public int headsetType;

    @SerializedName(value = "recording_id")
    public String recording_id;
    /**
     * Boxed, so it stays null when the recording has no file path.
     */
    @SerializedName(value = "upload_content_length")
    public Long upload_content_length;
    @SerializedName(value = "privacy_status")
    public String privacy_status;//分享设置
    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "resolution")//视频分辨率
    public String resolution;

    @SerializedName(value = "camera_type")
    public Integer camera_type;//视频摄像头类型

    @SerializedName(value = "tone")
    public Integer tone;//	视频色调值

    @SerializedName(value = "beauty")
    public Integer beauty;// 视频美颜值

    @SerializedName(value = "video_filter")
    public String video_filter;     // 视频滤镜

    @SerializedName(value = "autotune")
    public String autotune;//	音频自动调音

    @SerializedName(value = "audio_effect")
    public String audio_effect;//音频效果

    /**
     * Boxed; the LocalRecording constructor leaves it null when the recording's duration is null.
     */
    @SerializedName(value = "recording_duration")
    public Integer recording_duration;//视频总时长, 单位: 秒

    @SerializedName(value = "recording_multipart")
    public boolean recording_multipart;//是否分片

    @SerializedName(value = "recording_part_count")
    public int recording_part_count;// 分片的数量

    public MediaRequest(LocalRecording localRecording) {
        recording_id = localRecording.getRecordingId();
        // A null or empty path leaves the size null; a path to a missing file gives 0, since
        // File.length returns 0 then.
        if (!TextUtils.isEmpty(localRecording.getFilePath())) {
            this.upload_content_length = new File(localRecording.getFilePath()).length();
        }
        // This constructor always sets public; only the all-argument constructor takes another
        // privacy value.
        this.privacy_status = "public";
        this.description = localRecording.getDescription();
        this.resolution = localRecording.getResolution();
        this.camera_type = localRecording.getCameraType();
        this.tone = localRecording.getTone();
        this.beauty = localRecording.getBeauty();
        this.video_filter = localRecording.getVideoFilter();
        this.autotune = localRecording.getAutotune();
        this.audio_effect = localRecording.getAudioEffect();
        if (localRecording.getDuration() != null) {
            // Divided by 1000 with truncation, e.g. 65999 becomes 65 seconds.
            this.recording_duration = (int) (localRecording.getDuration() / 1000);
        }
    }

    /**
     * Runs the LocalRecording constructor first, so every recording-derived field is set before
     * the multipart pair; the other constructors leave recording_multipart false and the part
     * count 0.
     */
    public MediaRequest(LocalRecording localRecording, boolean isMultipart, int partCount) {
        this(localRecording);
        this.recording_multipart = isMultipart;
        this.recording_part_count = partCount;
    }

    /**
     * Sets every field except the multipart pair from its arguments; the int values are boxed into
     * the Integer fields, so none of them is null here and the length is always set.
     */
    public MediaRequest(String recordingId, long length, String privacyStatus, String description,
                        String resolution, int cameraType, int tone, int beauty, String videoFilter,
                        String autotune, String audioEffect, int duration) {
        this.recording_id = recordingId;
        this.upload_content_length = length;
        this.privacy_status = privacyStatus;
        this.description = description;
        this.resolution = resolution;
        this.camera_type = cameraType;
        this.tone = tone;
        this.beauty = beauty;
        this.video_filter = videoFilter;
        this.autotune = autotune;
        this.audio_effect = audioEffect;
        this.recording_duration = duration;
    }
}
