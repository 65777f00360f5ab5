/*
 * Merges the pitch-and-volume, detection-start and detection-finish listeners into one type a
 * caller implements once.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IESPitchVolumeCallback extends IPitchVolumeCallback, IDetectStartCallback, IDetectFinishCallBack {

}
