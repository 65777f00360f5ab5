/*
 * Listener receiving a single float breath value on each detection callback.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

@Keep
public interface IBreathDetectCallback {
    @Keep
    void onBreathDetectCallback(float breath);
}
