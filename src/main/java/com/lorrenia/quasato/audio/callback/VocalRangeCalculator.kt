package com.lorrenia.quasato.audio.callback

import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import kotlin.math.abs

/** Which voice part a singer's range is, among the parts of the singer's gender. */
object VocalRangeCalculator {

    /** A voice part as the check reports it: [value] indexes the voice types' texts (in [IVocalRange.VoicePart] order). */
    class RangeLevel(val part: IVocalRange.VoicePart) {
        val value: Int get() = part.ordinal
    }

    /** The part whose usual range has its middle nearest the middle of [range]. */
    @JvmStatic
    fun calcRangeLevel(gender: IVocalRange.Gender, range: VocalRangeV2Info): RangeLevel {
        val parts = if (gender == IVocalRange.Gender.GENDER_MALE) {
            listOf(IVocalRange.VoicePart.VOICE_PART_TENOR, IVocalRange.VoicePart.VOICE_PART_BARITONE, IVocalRange.VoicePart.VOICE_PART_BASS)
        } else {
            listOf(IVocalRange.VoicePart.VOICE_PART_SOPRANO, IVocalRange.VoicePart.VOICE_PART_MEZZO, IVocalRange.VoicePart.VOICE_PART_ALTO)
        }
        val middle = (range.minMidi() + range.maxMidi()) / 2f
        return RangeLevel(parts.minByOrNull { abs(VocalRangeHelper.getRangeInfo(it).currentMidi() - middle) }!!)
    }
}
