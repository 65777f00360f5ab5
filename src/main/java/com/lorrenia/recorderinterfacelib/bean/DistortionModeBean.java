package com.lorrenia.recorderinterfacelib.bean;

import android.media.AudioManager;

/**
 * An audio input mode: a sample rate, a channel count and a stream type, numbered 1 to 8 by its place in
 * {@link #MODES} (as the headset check's results are). A combination outside the table has mode -1.
 */
public class DistortionModeBean {
    /** Each row is sample rate, channel count, stream type; the row's index plus one is its mode. */
    private static final int[][] MODES = {
            {44100, 2, AudioManager.STREAM_MUSIC},
            {48000, 2, AudioManager.STREAM_MUSIC},
            {44100, 1, AudioManager.STREAM_MUSIC},
            {48000, 1, AudioManager.STREAM_MUSIC},
            {44100, 2, AudioManager.STREAM_VOICE_CALL},
            {48000, 2, AudioManager.STREAM_VOICE_CALL},
            {44100, 1, AudioManager.STREAM_VOICE_CALL},
            {48000, 1, AudioManager.STREAM_VOICE_CALL},
    };

    private final int mode;
    private final int samplerate;
    private final int channelCount;
    private final int streamType;

    /** The mode's settings; an unknown mode gives those of mode 1. */
    public DistortionModeBean(int mode) {
        int[] row = MODES[mode >= 1 && mode <= MODES.length ? mode - 1 : 0];
        this.mode = mode;
        this.samplerate = row[0];
        this.channelCount = row[1];
        this.streamType = row[2];
    }

    private DistortionModeBean(int samplerate, int channelCount, int streamType) {
        this.mode = getMode(samplerate, channelCount, streamType);
        this.samplerate = samplerate;
        this.channelCount = channelCount;
        this.streamType = streamType;
    }

    public static DistortionModeBean build(int samplerate, int channelCount) {
        return build(samplerate, channelCount, AudioManager.STREAM_MUSIC);
    }

    public static DistortionModeBean build(int samplerate, int channelCount, int streamType) {
        return new DistortionModeBean(samplerate, channelCount, streamType);
    }

    public static int getMode(int samplerate, int channelCount, int streamType) {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i][0] == samplerate && MODES[i][1] == channelCount && MODES[i][2] == streamType) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getMode() {
        return mode;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getStreamType() {
        return streamType;
    }
}
