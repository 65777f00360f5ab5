package roomcallback

/** The KTV room's queue page hears the singing clock of the song being sung (ktvroom.KtvRoomPresenter.addListener). */
interface KtvRoomCallback {
    fun onPlaybackProgress(curTimeMs: Long, remainTimeMs: Long, lyricPlayerList: List<Int>?, songStartTime: Long)
}
