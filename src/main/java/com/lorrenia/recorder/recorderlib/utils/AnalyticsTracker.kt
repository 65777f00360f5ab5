package com.lorrenia.recorder.recorderlib.utils

import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

/** The voice range check's names for what it finds. */
object AnalyticsTracker {

    /** The name of a voice part, as the range scale labels it. */
    @JvmStatic
    fun getVocalPartName(part: IVocalRange.VoicePart): String = ResourceUtils.getString(
        when (part) {
            IVocalRange.VoicePart.VOICE_PART_SOPRANO -> R.string.v50
            IVocalRange.VoicePart.VOICE_PART_MEZZO -> R.string.u50
            IVocalRange.VoicePart.VOICE_PART_ALTO -> R.string.r50
            IVocalRange.VoicePart.VOICE_PART_TENOR -> R.string.w50
            IVocalRange.VoicePart.VOICE_PART_BARITONE -> R.string.s50
            IVocalRange.VoicePart.VOICE_PART_BASS -> R.string.t50
        }
    )
}
