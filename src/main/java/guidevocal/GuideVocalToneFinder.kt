package guidevocal

import com.quasato.app.model.GuideVocalTone

/** Finds a song's guide vocal for a tone among the ones the song offers. */
object GuideVocalToneFinder {
    /** The guide sung in [tone], or null when the song has none for it. */
    @JvmStatic
    fun find(tone: Int, tones: List<GuideVocalTone>?): GuideVocalTone? = tones?.firstOrNull { it.tone == tone }

    /**
     * The song's try-out vocal of [style] ([GuideVocalTone.STYLE_HEIGHT] or [GuideVocalTone.STYLE_LOW], the song's high or
     * low part) to play at the [current] tone: the one sung nearest that tone; null when the song has none of that style.
     */
    @JvmStatic
    fun findTone(current: Int, style: String, tones: List<GuideVocalTone>?): GuideVocalTone? =
        tones?.filter { it.style == style && it.isValid() }?.minByOrNull { kotlin.math.abs((it.tone ?: 0) - current) }
}
