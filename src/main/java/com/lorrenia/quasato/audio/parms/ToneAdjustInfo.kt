package com.lorrenia.quasato.audio.parms

/**
 * How a song's tone range is laid over the singer's: the tone the scale starts from ([baseTone]),
 * the shift already applied ([offsetTone]), the width of the singer's range ([rangeSize]) and the
 * tone the song starts at when the user has set none ([defaultTone]). The tone setting page reads it.
 */
data class ToneAdjustInfo(
    val baseTone: Int,
    val offsetTone: Int,
    val rangeSize: Int,
    val defaultTone: Int
)
