/*
 * Single callback that reports accompaniment playback as an int event code.
 */
package com.jalbetec.audio.engine;

import androidx.annotation.Keep;

@Keep
public interface IAudioEngine$LiveAccompanyCallback{
    /**
     * 伴奏回调
     */
    @Keep
    void playCallback(int event);

}
