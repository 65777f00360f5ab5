package trimplayer

/**
 * The player a music trim dialog plays the picked section of a song through
 * ([playerfactory.AudioPlayerFactory] makes it). Times are in milliseconds.
 */
interface SongSelectCallback {
    fun initialize()

    fun setCallback(callback: BgmSongCollectCallback?)

    /** Opens the song at [path] to play from [startTime] to [endTime]; [id] is the song's. */
    fun prepare(path: String, startTime: Long, endTime: Long, id: Long)

    fun start()

    fun resume()

    fun pause()

    fun isPlaying(): Boolean

    /** The song's length, 0 until it is known. */
    fun getDuration(): Long

    fun getCurrentPosition(): Long

    /** Plays [startTime] to [endTime] from now on, from its start. */
    fun setRange(startTime: Long, endTime: Long)

    /** Goes to [position] in the song. */
    fun seek(position: Long)

    fun release()
}
