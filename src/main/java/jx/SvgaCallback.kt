package jx

/** The KTV room's viewer pages hear the singing clock of the song being sung (ktvroom.KtvRoomPresenter.registerCallback). */
interface SvgaCallback {
    fun onLyricProgress(curTimeMs: Long, remainTimeMs: Long, list: List<Int?>?, songStartTime: Long)
}
