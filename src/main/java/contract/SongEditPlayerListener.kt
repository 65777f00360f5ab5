package contract

/** The publish page's player telling the page where the recording's playback is (times in ms). */
interface SongEditPlayerListener {
    fun onPlayReady(duration: Long)

    fun onProgress(progress: Long)

    fun onPlayerStarted()

    fun onPlayerPaused()
}
