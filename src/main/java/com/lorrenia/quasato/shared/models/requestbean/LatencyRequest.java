/*
 * Gathers device and audio setup facts into a JSON request body whose keys come from the
 * SerializedName annotations. The full constructor reads manufacturer, model, OS release and build
 * id from android.os.Build itself and takes everything else from its arguments. The empty
 * constructor leaves every field at Java defaults (null, 0, false). Device values sit beside
 * current values for sample rate, channel count and stream type.
 */
package com.lorrenia.quasato.shared.models.requestbean;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class LatencyRequest {

    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("build_manufacturer")
    public String manufacturer;
    @SerializedName("build_model")
    public String model;
    @SerializedName("version_release")
    public String version;

    @SerializedName("buffersize")
    public int buffersize;
    @SerializedName("build_id")
    public String buildId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("device_samplerate")
    public int deviceSamplerate;
    @SerializedName("device_channel_count")
    public int deviceChannelCount;
    @SerializedName("device_stream_type")
    public int deviceStreamType;
    @SerializedName("cur_samplerate")
    public int curSamplerate;
    @SerializedName("cur_channel_count")
    public int curChannelCount;
    @SerializedName("cur_stream_type")
    public int curStreamType;
    @SerializedName("is_get_latency_directly")
    public boolean isGetLatencyDirectly;
    /**
     * Sent under the key special, not under a name like the field's.
     */
    @SerializedName("special")
    public int specialAdaptationType;
    @SerializedName("device_chip_name")
    public String deviceChipName;
    @SerializedName("device_soc_manufacturer")
    public String deviceSocManufacturer;
    @SerializedName("device_soc_model")
    public String deviceSocModel;

    public LatencyRequest() {
    }

    /**
     * Argument order differs from field order: device id and user id first, then buffer size, the
     * three device values, the three current values, the flag, the adaptation type and the three
     * chip strings. Swapping two of the many int arguments still compiles but sends the values
     * under the wrong keys.
     */
    public LatencyRequest(String device_id, String user_id,
                          int buffersize, int deviceSamplerate, int deviceChannelCount, int deviceStreamType,
                          int curSamplerate, int curChannelCount, int curStreamType,
                          boolean isGetLatencyDirectly, int specialAdaptationType,
                          String deviceChipName, String deviceSocManufacturer, String deviceSocModel) {

        deviceId = device_id;
        // Build values are read when the object is built, so they always describe the device
        // running this code, whatever device id was passed in.
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        version = Build.VERSION.RELEASE;
        this.buffersize = buffersize;
        buildId = Build.ID;
        userId = user_id;
        this.deviceSamplerate = deviceSamplerate;
        this.deviceChannelCount = deviceChannelCount;
        this.deviceStreamType = deviceStreamType;
        this.curSamplerate = curSamplerate;
        this.curChannelCount = curChannelCount;
        this.curStreamType = curStreamType;
        this.isGetLatencyDirectly = isGetLatencyDirectly;
        this.specialAdaptationType = specialAdaptationType;
        this.deviceChipName = deviceChipName;
        this.deviceSocManufacturer = deviceSocManufacturer;
        this.deviceSocModel = deviceSocModel;
    }
}
