package contract

/** The publish page's player telling the page where the recording's playback is (times in ms). */
interface SongEditPlayerListener {
    fun onPlayReady(duration: Long)

    fun onProgress(progress: Long)

    fun onPlayerStarted()

    fun onPlayerPaused()

    /** The player's error dialog was confirmed (the error's code, if any); the publish page handles none. */
    fun onErrorConfirmed(errorCode: Int?) {}
}
