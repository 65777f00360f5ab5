package sing

/** Hears another member's song being sung in the room (ktvroom.KtvRoomPresenter.addPlayListener): the singing clock. */
interface SingPlayListener {
    fun onSongProgress(curTimeMs: Long, remainTimeMs: Long, lyricPlayerList: MutableList<Int>?, songStartTime: Long)
}
