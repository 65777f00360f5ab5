package com.lorrenia.quasato.shared.models.requestbean;

import android.os.Build;

import he.c_2;

/**
 * Device and audio settings sent with a latency request. The device_ and cur_ values are kept as
 * separate fields so both sets can be reported together.
 */
public class LatencyRequest {

    @c_2("device_id")
    public String deviceId;
    @c_2("build_manufacturer")
    public String manufacturer;
    @c_2("build_model")
    public String model;
    @c_2("version_release")
    public String version;

    @c_2("buffersize")
    public int buffersize;
    @c_2("build_id")
    public String buildId;
    @c_2("user_id")
    public String userId;
    @c_2("device_samplerate")
    public int deviceSamplerate;
    @c_2("device_channel_count")
    public int deviceChannelCount;
    @c_2("device_stream_type")
    public int deviceStreamType;
    @c_2("cur_samplerate")
    public int curSamplerate;
    @c_2("cur_channel_count")
    public int curChannelCount;
    @c_2("cur_stream_type")
    public int curStreamType;
    @c_2("is_get_latency_directly")
    public boolean isGetLatencyDirectly;
    @c_2("special")
    public int specialAdaptationType;
    @c_2("device_chip_name")
    public String deviceChipName;
    @c_2("device_soc_manufacturer")
    public String deviceSocManufacturer;
    @c_2("device_soc_model")
    public String deviceSocModel;

    /**
     * Leaves every field null, zero or false, including manufacturer, model, version and buildId.
     */
    public LatencyRequest() {
    }

    public LatencyRequest(String device_id, String user_id,
                          int buffersize, int deviceSamplerate, int deviceChannelCount, int deviceStreamType,
                          int curSamplerate, int curChannelCount, int curStreamType,
                          boolean isGetLatencyDirectly, int specialAdaptationType,
                          String deviceChipName, String deviceSocManufacturer, String deviceSocModel) {

        deviceId = device_id;
        // Manufacturer, model, release and build id come from android.os.Build at construction
        // rather than from the caller, so they always describe the device running the code.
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
