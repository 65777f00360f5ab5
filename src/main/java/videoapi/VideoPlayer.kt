package videoapi

import android.view.TextureView

/** A video player drawing on a [TextureView]: the crop page's preview. */
interface VideoPlayer {
    /** Told when a seek has landed. */
    interface Listener {
        fun onSeekComplete(mp: VideoPlayer?)
    }

    val duration: Long
    val currentPosition: Long
    val isPlaying: Boolean

    fun setListener(listener: Listener?)
    fun setPlayListener(listener: trimmerapi.TrimmerCallbacks?)
    /** 1 loops the video, 0 plays it once. */
    fun setRepeatMode(mode: Int)
    fun setSurface(view: TextureView)
    fun setDataSource(path: String?)
    fun start()
    fun pause()
    fun seekTo(positionMs: Int)
    fun release()
}
