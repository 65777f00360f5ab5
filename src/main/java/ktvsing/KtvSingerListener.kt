package ktvsing

/** The KTV room's singer page hears the singing clock of its own song (ktvroom.KtvRoomPresenter.addSingListener). */
interface KtvSingerListener {
    /** [curTimeMs] into the song, [remainTimeMs] left; [lineStartTime] is where the sung part starts. */
    fun onLyricProgress(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long)
}
