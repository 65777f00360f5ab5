package sing

/**
 * Hears the user's own song being sung in the room (ktvroom.KtvRoomPresenter.addRecordListener): the singing clock's
 * line progress, and the score and pitch of the sung notes (no scorer in the app sends those yet).
 */
interface SingRecordListener {
    fun onScoreChanged(maxScore: Int, curSentenceIndex: Int, curSentenceScore: Int, allScore: Int)

    fun onNoteChanged(pitch: Int, isHit: Boolean)

    /** [curTimeMs] into the song, [remainTimeMs] left; [lineStartTime] is where the sung part starts. */
    fun onLineProgress(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long)
}
