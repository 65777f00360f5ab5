/*
 * Listener receiving one integer pitch and one float volume on each update.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IPitchVolumeCallback {
    @Keep
    void onPitchVolume(int pitch, float volume);

}
