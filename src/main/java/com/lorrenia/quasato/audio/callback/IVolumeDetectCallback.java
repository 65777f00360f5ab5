/*
 * Listener receiving the detected volume as a single integer per call.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IVolumeDetectCallback {
    @Keep void onVolume(int volume);

}
