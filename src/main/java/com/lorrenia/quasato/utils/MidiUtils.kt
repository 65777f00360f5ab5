package com.lorrenia.quasato.utils

import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.audio.callback.VocalRangeCalculator
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info

/** MIDI note numbers as the singer reads them: 60 is C4, 69 is A4. */
object MidiUtils {
    private val NAMES = arrayOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")

    /** The note's name with its octave (scientific pitch notation); a number outside 0..127 gives "". */
    @JvmStatic
    fun midiToNoteName(midi: Int): String {
        if (midi !in 0..127) return ""
        return NAMES[midi % 12] + (midi / 12 - 1)
    }

    /** The voice part of the singer's [gender] that a range from [minMidi] to [maxMidi] falls in. */
    @JvmStatic
    fun vocalRangePart(gender: IVocalRange.Gender, minMidi: Int, maxMidi: Int): IVocalRange.VoicePart =
        VocalRangeCalculator.calcRangeLevel(gender, VocalRangeV2Info((minMidi + maxMidi) / 2, minMidi, maxMidi)).part
}
