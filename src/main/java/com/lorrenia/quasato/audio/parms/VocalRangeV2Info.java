package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

import com.lorrenia.quasato.utils.MidiUtils;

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

    /** The notes as the range dial draws them (its values are MIDI numbers as floats). */
    public float getCurVocalRange() {
        return currentMidi;
    }

    public float getMinVocalRange() {
        return minMidi;
    }

    public float getMaxVocalRange() {
        return maxMidi;
    }

    /** The notes' names (C4, A#3, ...), as the range dial labels them. */
    public String getMidiStr() {
        return MidiUtils.midiToNoteName(currentMidi);
    }

    public String getMidiMinStr() {
        return MidiUtils.midiToNoteName(minMidi);
    }

    public String getMidiMaxStr() {
        return MidiUtils.midiToNoteName(maxMidi);
    }

    public String minNoteName() {
        return getMidiMinStr();
    }

    public String maxNoteName() {
        return getMidiMaxStr();
    }

    /** The lowest and highest notes in octaves (12 MIDI notes each), so their difference is the range's span. */
    public float minOctave() {
        return minMidi / 12f;
    }

    public float maxOctave() {
        return maxMidi / 12f;
    }
}
