package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

/** A singer's vocal range as the v2 detector reports it: the MIDI note sung now and the lowest and highest so far. */
@Keep
public class VocalRangeV2Info {
    private final int currentMidi;
    private final int minMidi;
    private final int maxMidi;

    public VocalRangeV2Info() {
        this(0, 0, 0);
    }

    public VocalRangeV2Info(int currentMidi, int minMidi, int maxMidi) {
        this.currentMidi = currentMidi;
        this.minMidi = minMidi;
        this.maxMidi = maxMidi;
    }

    public int currentMidi() {
        return currentMidi;
    }

    public int minMidi() {
        return minMidi;
    }

    public int maxMidi() {
        return maxMidi;
    }
}
