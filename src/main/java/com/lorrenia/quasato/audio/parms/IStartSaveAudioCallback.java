/*
 * Listener told, with a double start time, when audio saving begins.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

@Keep
public interface IStartSaveAudioCallback {

    void onStartSaveAudio(double startTime);

}
