// Stand-in for the audio engine's server parameters (the engine is native code, not rebuilt): what a
// server is configured with, and the kinds of server.
package com.lorrenia.quasato.audio.parms;

public class SMAudioServerParam {
    public enum ServerType { BGM_RECORD, RECORDER, MULTI_RECORD, MODE_TYPE_VOCAL_RANGE }

    public int sampleRate;
    public int bufferSize;
    public int inputDevice;
    public int outputDevice;
    public int channelMode;
    public int channelCount;
    public boolean enabled;
    public int latency;
    public ServerType serverType;
    public int audioAdaptationType;
    public int recorderChannelCount;
    public int inputStreamType;

    public static SMAudioServerParam create() {
        return new SMAudioServerParam();
    }

    public static SMAudioServerParam build() {
        return create();
    }

    public SMAudioServerParam setServerType(ServerType serverType) {
        this.serverType = serverType;
        return this;
    }

    public SMAudioServerParam setAudioAdaptationType(int audioAdaptationType) {
        this.audioAdaptationType = audioAdaptationType;
        return this;
    }

    public SMAudioServerParam setRecorderChannelCount(int recorderChannelCount) {
        this.recorderChannelCount = recorderChannelCount;
        return this;
    }

    public SMAudioServerParam setInputStreamType(int inputStreamType) {
        this.inputStreamType = inputStreamType;
        return this;
    }

    public SMAudioServerParam setSamplerate(int sampleRate) {
        return setSampleRate(sampleRate);
    }

    public SMAudioServerParam setHardwareLatency(int latency) {
        return setLatency(latency);
    }

    public SMAudioServerParam setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public SMAudioServerParam setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public SMAudioServerParam setInputDevice(int inputDevice) {
        this.inputDevice = inputDevice;
        return this;
    }

    public SMAudioServerParam setOutputDevice(int outputDevice) {
        this.outputDevice = outputDevice;
        return this;
    }

    public SMAudioServerParam setChannelMode(int channelMode) {
        this.channelMode = channelMode;
        return this;
    }

    public SMAudioServerParam setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public SMAudioServerParam setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SMAudioServerParam setLatency(int latency) {
        this.latency = latency;
        return this;
    }
}
