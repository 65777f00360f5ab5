/*
 * Reports a measured audio latency together with the device's build details and current audio
 * setup, using the JSON keys given by the annotations. The full constructor takes the device id,
 * user id and audio values from the caller and reads manufacturer, model and version fields from
 * android.os.Build. The empty constructor leaves defaults for deserialization or for filling by
 * hand.
 */
package com.lorrenia.baserecord.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class ReportLatencyRequest {

    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("build_manufacturer")
    public String manufacturer;
    @SerializedName("build_model")
    public String model;
    @SerializedName("version_release")
    public String version;
    @SerializedName("build_id")
    public String buildId;
    @SerializedName("version_incremental")
    public String versionIncremental;
    @SerializedName("cur_samplerate")
    public int curSamplerate;
    @SerializedName("cur_channel_count")
    public int curChannelCount;
    @SerializedName("cur_stream_type")
    public int curStreamType;
    @SerializedName("latency")
    public int latencyTime;
    /**
     * Kept as a String and sent as given, unlike the Long in DistortionRequestBean.
     */
    @SerializedName("user_id")
    public String userId;
    @SerializedName("buffersize")
    public int buffersize;
    /**
     * Serialized under the key special, the same key DistortionRequestBean uses.
     */
    @SerializedName("special")
    public int specialAdaptationType;
    @SerializedName("head_phone")
    public boolean isHeadPhonePlug;

    /**
     * Leaves out buffersize, specialAdaptationType and isHeadPhonePlug.
     */
    @Override
    public String toString() {
        return "ReportLatencyRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", buildId='" + buildId + '\'' +
                ", versionIncremental='" + versionIncremental + '\'' +
                ", curSamplerate=" + curSamplerate +
                ", curChannelCount=" + curChannelCount +
                ", curStreamType=" + curStreamType +
                ", latencyTime=" + latencyTime +
                ", userId='" + userId + '\'' +
                '}';
    }

    public ReportLatencyRequest(String deviceId, String userId, int curSamplerate, int curChannelCount, int curStreamType, int latencyTime, int buffersize, int specialAdaptationType, boolean isHeadPhonePlug) {
        this.deviceId = deviceId;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.version = Build.VERSION.RELEASE;
        this.buildId = Build.ID;
        this.versionIncremental = Build.VERSION.INCREMENTAL;
        this.curSamplerate = curSamplerate;
        this.curChannelCount = curChannelCount;
        this.curStreamType = curStreamType;
        this.latencyTime = latencyTime;
        this.userId = userId;
        this.buffersize = buffersize;
        this.specialAdaptationType = specialAdaptationType;
        this.isHeadPhonePlug = isHeadPhonePlug;
    }

    public ReportLatencyRequest() {
    }
}
