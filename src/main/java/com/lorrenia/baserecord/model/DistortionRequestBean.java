/*
 * Carries device and audio configuration for a distortion report and serializes itself to JSON
 * with Gson, using the snake_case keys from the annotations. The argument constructor fills device
 * identity from android.os.Build, the user id from UserManager and the device id from AppContext,
 * and takes the device and good audio values from the caller. The no-arg constructor leaves every
 * field at its default for Gson or for filling by hand.
 */
package com.lorrenia.baserecord.model;

import android.os.Build;
import android.text.TextUtils;

import com.lorrenia.quasato.common.AppContext;

import com.google.gson.Gson;
import com.lorrenia.quasato.user.UserManager;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DistortionRequestBean {

    @SerializedName("build_manufacturer")
    public String manufacturer;
    @SerializedName("version_release")
    public String versionRelease;
    @SerializedName("build_model")
    public String buildModel;
    @SerializedName("build_id")
    public String buildId;
    @SerializedName("version_incremental")
    public String versionIncremental;
    @SerializedName("device_stream_type")
    public int deviceStreamType;
    @SerializedName("device_samplerate")
    public int deviceSamplerate;
    @SerializedName("good_samplerate")
    public int goodSamplerate;
    @SerializedName("device_channel_count")
    public int deviceChannelCount;
    @SerializedName("good_stream_type")
    public int goodStreamType;
    @SerializedName("good_channel_count")
    public int goodChannelCount;
    /**
     * Boxed, so it stays null when UserManager has no id, and Gson's default settings then omit
     * the user_id key.
     */
    @SerializedName("user_id")
    public Long userId;
    @SerializedName("debuged_files_name")
    public String debugedFilesName;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("special")
    public int special = 0;

    public DistortionRequestBean() {
    }

    public String getJSONString(){
        // A new Gson with default settings on each call, so null fields are left out of the
        // output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    public DistortionRequestBean(int deviceSamplerate, int deviceChannelCount, int deviceStreamType, int goodSamplerate, int goodChannelCount, int goodStreamType, String debugedFilesName, int special) {
        this.manufacturer = Build.MANUFACTURER;
        this.buildModel = Build.MODEL;
        this.versionRelease = Build.VERSION.RELEASE;
        this.buildId = Build.ID;
        this.versionIncremental = Build.VERSION.INCREMENTAL;

        if(!TextUtils.isEmpty(UserManager.INSTANCE.getUserId())){
            // Long.valueOf throws NumberFormatException when the stored id is not a decimal
            // number.
            this.userId = Long.valueOf(Objects.requireNonNull(UserManager.INSTANCE.getUserId()));
        }
        this.debugedFilesName = debugedFilesName;
        this.deviceId = AppContext.getDeviceId();
        this.deviceSamplerate = deviceSamplerate;
        this.deviceChannelCount = deviceChannelCount;
        this.deviceStreamType = deviceStreamType;
        this.goodSamplerate = goodSamplerate;
        this.goodChannelCount = goodChannelCount;
        this.goodStreamType = goodStreamType;
        this.special = special;
    }
}
