/*
 * Listener with one no-argument method signalling that detection has finished.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IDetectFinishCallBack {
    @Keep
    void onDetectFinish();

}
