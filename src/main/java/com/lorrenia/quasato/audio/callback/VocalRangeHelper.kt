package com.lorrenia.quasato.audio.callback

import com.lorrenia.quasato.audio.parms.VocalRangeV2Info

/** The usual range of each voice part, as MIDI notes, for the voice range check's preview. */
object VocalRangeHelper {

    /**
     * The part's lowest and highest usual notes and its middle one as the current note: soprano
     * C4-C6, mezzo A3-A5, alto F3-F5, tenor C3-C5, baritone A2-A4, bass E2-E4.
     */
    @JvmStatic
    fun getRangeInfo(part: IVocalRange.VoicePart): VocalRangeV2Info {
        val (min, max) = when (part) {
            IVocalRange.VoicePart.VOICE_PART_SOPRANO -> 60 to 84
            IVocalRange.VoicePart.VOICE_PART_MEZZO -> 57 to 81
            IVocalRange.VoicePart.VOICE_PART_ALTO -> 53 to 77
            IVocalRange.VoicePart.VOICE_PART_TENOR -> 48 to 72
            IVocalRange.VoicePart.VOICE_PART_BARITONE -> 45 to 69
            IVocalRange.VoicePart.VOICE_PART_BASS -> 40 to 64
        }
        return VocalRangeV2Info((min + max) / 2, min, max)
    }
}
