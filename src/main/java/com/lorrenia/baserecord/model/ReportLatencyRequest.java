package com.lorrenia.baserecord.model;

import android.os.Build;

import he.c_2;

/**
 * Latency report that takes Build info at construction. userId is a String here.
 */
public class ReportLatencyRequest {

    @c_2("device_id")
    public String deviceId;
    @c_2("build_manufacturer")
    public String manufacturer;
    @c_2("build_model")
    public String model;
    @c_2("version_release")
    public String version;
    @c_2("build_id")
    public String buildId;
    @c_2("version_incremental")
    public String versionIncremental;
    @c_2("cur_samplerate")
    public int curSamplerate;
    @c_2("cur_channel_count")
    public int curChannelCount;
    @c_2("cur_stream_type")
    public int curStreamType;
    @c_2("latency")
    public int latencyTime;
    @c_2("user_id")
    public String userId;
    @c_2("buffersize")
    public int buffersize;
    @c_2("special")
    public int specialAdaptationType;
    @c_2("head_phone")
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

    /**
     * Every field except the Build values comes from the arguments, in this order.
     */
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
