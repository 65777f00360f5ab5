package com.lorrenia.quasato.trend.mixfeed

/** The mix feed's own screen: its cards hide their mute controls there. */
interface MixFeedActivity {
    /** Where the screen was opened from ("musicsquare" for the music square). */
    val source: String?

    companion object {
        /** Whether the screen was opened as the music square (its own source name, as `MusicSquareActivity` gives it). */
        @JvmStatic
        fun isMusicSquareSource(source: String?): Boolean = source == "musicsquare"
    }
}
