/*
 * Listener with one no-argument method signalling that detection has started.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IDetectStartCallback {
    @Keep
    void onDetectStart();

}
