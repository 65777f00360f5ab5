/*
 * Listener, extending IVocalRange, that receives each updated VocalRangeV2Info object through a
 * single method.
 */
package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.parms.VocalRangeV2Info;

@Keep
public interface IVocalRangeV2Callback extends IVocalRange {
    @Keep
    void onVocalRangeInfoUpdate(VocalRangeV2Info vocalRangeV2Info);
}
