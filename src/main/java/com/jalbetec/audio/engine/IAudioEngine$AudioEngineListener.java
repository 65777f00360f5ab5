/*
 * Listener with two error callbacks, one for engine errors and one for accompaniment playback
 * errors, each given an int code.
 */
package com.jalbetec.audio.engine;

import androidx.annotation.Keep;

@Keep
public interface IAudioEngine$AudioEngineListener {
    @Keep
    void onAudioEngineError(int error);

    @Keep
    void onPlayAccompanyError(int error);
}
