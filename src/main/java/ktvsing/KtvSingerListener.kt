package ktvsing

/** The KTV room's singer page hears the singing clock of its own song (ktvroom.KtvRoomPresenter.addSingListener). */
interface KtvSingerListener {
    /** [curTimeMs] into the song, [remainTimeMs] left; [lineStartTime] is where the sung part starts. */
    fun onLyricProgress(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long)

    /** The singer's pitch now and whether it hits the song's note (the scoring engine's; none is built). */
    fun onNoteChanged(pitch: Int, isHit: Boolean) {}

    /** The song's score: its full score, the line just sung and its score, and the total so far. */
    fun onScoreChanged(maxScore: Int, curSentenceIndex: Int, curSentenceScore: Int, allScore: Int) {}
}
