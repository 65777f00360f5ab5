package callback

/** Where a live room's lyric is now: the song's play time (ms) that the lyric follows. */
interface LiveLyricCallback {
    fun currentPlayTime(): Long
}
