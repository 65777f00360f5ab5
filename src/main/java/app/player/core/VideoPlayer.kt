/*
 * Defines the player contract: opening and preparing a Uri, playback control, surface and audio
 * setup, progress queries, preloading, and the single-purpose callback interfaces. The string
 * overloads openUrl and canOpenUrl parse to a Uri and delegate, and seekTo(Int) widens to Long.
 * getStateName turns the integer state codes into readable names for logs.
 */
package app.player.core

import android.media.AudioAttributes
import android.net.Uri
import android.view.Surface
import java.io.File

interface VideoPlayer {
    fun getSurface(): Surface

    /**
     * Passes all defaults through unchanged, so implementing open is enough to support both string
     * and Uri callers.
     */
    fun openUrl(uri: String, autoPlay: Boolean? = null, resetPlay: Boolean = false, logParams: Map<String, Any> = emptyMap()) {
        open(Uri.parse(uri), autoPlay, resetPlay, logParams)
    }

    fun canOpenUrl(uri: String): Boolean {
        return canOpenUri(Uri.parse(uri))
    }

    fun canOpenUri(uri: Uri): Boolean

    fun setSurface(surface: Surface)

    fun setAudioAttributes(attributes: AudioAttributes?)

    fun getBufferedPosition(): Long

    fun getCacheFile(): File?

    fun getDuration(): Long

    fun getProgress(): Long

    fun getState(): Int

    fun getUri(): Uri

    fun isEnded(): Boolean

    fun isPlaying(): Boolean

    fun isReady(): Boolean

    fun isClosed(): Boolean

    fun isFinished(): Boolean

    fun open(uri: Uri, autoPlay: Boolean? = null, resetPlay: Boolean = false, logParams: Map<String, Any> = emptyMap())

    fun pause()

    fun prepare()

    fun preload(uris: List<Uri>, preloadTime: Long, isMusic: Boolean)

    fun release()

    fun resume()

    fun seekTo(position: Int) {
        seekTo(position.toLong())
    }

    fun seekTo(position: Long)

    fun setFinished(finished: Boolean)

    fun setLooping(looping: Boolean)

    fun setVolume(leftVolume: Float, rightVolume: Float)

    fun start()

    fun stop()

    companion object {
        /** 播放器状态名 */
        fun getStateName(status: Int): String {
            // Maps the codes as follows: -1 is error, 0 idle, 1 open, 11 and 12 preparing and
            // prepared, 21 and 23 playing and paused, 31 ended. Any other value yields "Unkown".
            return when (status) {
                -1 -> "Error"
                12 -> "Prepared"
                11 -> "Preparing"
                1 -> "Open"
                0 -> "Idle"
                31 -> "Ended"
                21 -> "Playing"
                23 -> "Paused"
                else -> "Unkown"
            }
        }
    }

    /**
     * 播放器错误回调
     */
    interface ErrorListener {
        fun onError(player: VideoPlayer, error: Throwable)
    }

    /**
     * 尺寸变化回调
     */
    interface VideoSizeListener {
        /**
         * AbstractVideoPlayer.notifyVideoSize fills unappliedRotationDegrees and
         * pixelWidthHeightRatio from its degrees and aspectRatio arguments.
         */
        fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
    }

    /**
     * 播放完成回调
     */
    interface CompletionListener {
        fun onCompletion(player: VideoPlayer)
    }

    /**
     * 播放器准备就绪回调
     */
    interface PreparedListener {
        fun onPrepared(player: VideoPlayer)
    }

    /**
     * 播放器状态变化监听
     */
    interface PlayerStateListener {
        fun onStateChanged(player: VideoPlayer, state: Int)
    }

    interface PlayerEventListener {
        /**
         * Called through AbstractVideoPlayer.notifyOpen with the log params given to open.
         */
        fun onOpen(player: VideoPlayer, uri: Uri, autoPlay: Boolean, logParams: Map<String, Any>)

        fun onEvent(player: VideoPlayer, status: Int)

        /**
         * 播放完成
         */
        fun onEnded(player: VideoPlayer)
    }
}
