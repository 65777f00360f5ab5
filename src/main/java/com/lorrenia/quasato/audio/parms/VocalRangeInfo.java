package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

/** A singer's vocal range: the lowest and highest notes and how many sentences were sung well enough to count. */
@Keep
public class VocalRangeInfo {
    public final int minNote;
    public final int maxNote;
    public final int validSentenceNum;

    public VocalRangeInfo(int minNote, int maxNote, int validSentenceNum) {
        this.minNote = minNote;
        this.maxNote = maxNote;
        this.validSentenceNum = validSentenceNum;
    }
}
