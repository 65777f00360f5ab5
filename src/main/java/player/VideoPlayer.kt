package player

import android.view.TextureView
import playback.PlayerCallback

/** A local video's player drawing into a view: play, pause, seek, and where it is. */
interface VideoPlayer {

    interface Listener {
        fun onSeekComplete(mediaPlayer: VideoPlayer?)
    }

    val isPlaying: Boolean

    /** Milliseconds played. */
    val currentPosition: Long

    /** The video's length in milliseconds (0 until it is ready). */
    val duration: Long

    fun setListener(listener: Listener?)

    fun setCallback(callback: PlayerCallback?)

    /** 1: the video plays once, else it loops. */
    fun setMode(mode: Int)

    fun setDisplayView(view: TextureView)

    fun setDataSource(path: String?)

    fun start()

    fun pause()

    fun resume()

    fun seekTo(msec: Int)

    fun release()
}
