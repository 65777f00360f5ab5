package trimplayer

/** Told when the trim dialog's player fails. */
interface BgmSongCollectCallback {
    fun onPlayerError(errorCode: Int, msg: String?)
}
