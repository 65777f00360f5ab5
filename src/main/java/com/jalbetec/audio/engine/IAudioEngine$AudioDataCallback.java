/*
 * Callbacks that pass in audio for playback: channel count, sample rate and frame size, a codec
 * header, and each data chunk with its size, session id, presentation time and flags.
 */
package com.jalbetec.audio.engine;

import androidx.annotation.Keep;

/**
 * 回调接口，通过回调设置往实例中推送要播放的音频数据
 */
@Keep
public interface IAudioEngine$AudioDataCallback {
    /**
     * 设置播放音频的声道数和采样率
     */
    @Keep
    void onFrameInfo(int channel, int sampleRate, int frameSize);

    @Keep
    void onCodecConfig(byte[] header);

    /**
     * 推入要播放的数据
     */
    @Keep
    void onData(byte[] outputData, int frameSize, long sessionId, long presentationTimeUs, int flags);
}
