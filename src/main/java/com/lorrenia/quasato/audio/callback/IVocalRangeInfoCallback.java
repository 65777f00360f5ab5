/*
 * Listener, extending IVocalRange, that receives each updated VocalRangeInfo object through a
 * single method.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.parms.VocalRangeInfo;

@Keep
public interface IVocalRangeInfoCallback extends IVocalRange {
    @Keep
    void onVocalRangeInfoUpdate(VocalRangeInfo vocalRangeInfo);
}
