/*
 * Listener receiving a minimum note, a maximum note and a valid sentence count as three plain
 * integers.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

@Keep
public interface INativeVocalRangeInfoCallback {
    @Keep
    void onNativeVocalRangeInfoUpdate(int minNote, int maxNote, int validSentenceNum);
}
