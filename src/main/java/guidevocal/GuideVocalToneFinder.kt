package guidevocal

import com.quasato.app.model.GuideVocalTone

/** Finds a song's guide vocal for a tone among the ones the song offers. */
object GuideVocalToneFinder {
    /** The guide sung in [tone], or null when the song has none for it. */
    @JvmStatic
    fun find(tone: Int, tones: List<GuideVocalTone>?): GuideVocalTone? = tones?.firstOrNull { it.tone == tone }
}
