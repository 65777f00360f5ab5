// Stand-in for the audio engine's server config (the engine is native code, not rebuilt): the kind
// of server to create and the device settings it is configured with.
package com.lorrenia.quasato.audio.parms;

public class AudioServerConfig {
    public SMAudioServerParam.ServerType serverType = SMAudioServerParam.ServerType.RECORDER;
    public int sampleRate = 44100;
    public int channelCount = 1;
    public int channelMode;
    public int bufferSize;
    public int inputDevice;
    public int outputDevice;
    public int latency;
    public int analyzerMode;
    public int volume = 100;

    public SMAudioServerParam.ServerType getServerType() {
        return serverType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getChannelMode() {
        return channelMode;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getInputDevice() {
        return inputDevice;
    }

    public int getOutputDevice() {
        return outputDevice;
    }

    public int getLatency() {
        return latency;
    }

    public int getAnalyzerMode() {
        return analyzerMode;
    }

    public int getVolume() {
        return volume;
    }
}
