package com.lorrenia.recorder.recorderlib.utils

import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.recorder.recorderlib.R

/** Texts of the voice range check's results. */
object VocalRangeUtils {
    /** The voice part's name, as the check's result names it (the voice types' texts, in [IVocalRange.VoicePart] order). */
    @JvmStatic
    fun vocalRangeText(part: IVocalRange.VoicePart): String =
        ResourceUtils.getStringArray(R.array.d).getOrNull(part.ordinal).orEmpty()
}
