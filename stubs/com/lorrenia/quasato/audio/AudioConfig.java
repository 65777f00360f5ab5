// Stand-in for the audio engine's device config (the engine is native code, not rebuilt): the
// sample rate, buffer size and channel layout a server is set up with on this device.
package com.lorrenia.quasato.audio;

public final class AudioConfig {
    private final int sampleRate;
    private final int bufferSize;
    private final int channelCount;
    private final int recorderChannelCount;
    private final int inputStreamType;
    private final int audioAdaptationType;

    public AudioConfig(int sampleRate, int bufferSize, int channelCount, int recorderChannelCount,
            int inputStreamType, int audioAdaptationType) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.channelCount = channelCount;
        this.recorderChannelCount = recorderChannelCount;
        this.inputStreamType = inputStreamType;
        this.audioAdaptationType = audioAdaptationType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getRecorderChannelCount() {
        return recorderChannelCount;
    }

    public int getInputStreamType() {
        return inputStreamType;
    }

    public int getAudioAdaptationType() {
        return audioAdaptationType;
    }
}
