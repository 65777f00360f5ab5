/*
 * Wraps one MediaPlayer made with the object, whose prepared and seek listeners, set in init, pass
 * events to whichever listener is set at the time. setDataSource hands over the file and, with
 * autoPrepare, starts an async prepare; start, seekTo and the getters act only once that has
 * finished. setSurface draws on the view's current texture and on each new one.
 */
package videoplayer

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import trimmerapi.TrimmerCallbacks
import videoapi.VideoPlayer

/**
 * [VideoPlayer] on Android's [MediaPlayer]: prepares the file as soon as it is given, draws on the view's texture once it
 * is there, and tells the play listener the video's size when prepared ([autoPrepare] prepares it at once).
 */
class VideoPlayerImpl(private val autoPrepare: Boolean) : VideoPlayer {
    private val player = MediaPlayer()
    private var prepared = false
    private var listener: VideoPlayer.Listener? = null
    private var playListener: TrimmerCallbacks? = null

    init {
        // The size goes only to the play listener set by this moment; one set later misses it.
        player.setOnPreparedListener {
            prepared = true
            playListener?.onPlayReady(it.videoWidth, it.videoHeight)
        }
        player.setOnSeekCompleteListener { listener?.onSeekComplete(this) }
    }

    override val duration: Long get() = if (prepared) player.duration.toLong() else 0L
    override val currentPosition: Long get() = if (prepared) player.currentPosition.toLong() else 0L
    override val isPlaying: Boolean get() = prepared && player.isPlaying

    override fun setListener(listener: VideoPlayer.Listener?) {
        this.listener = listener
    }

    override fun setPlayListener(listener: TrimmerCallbacks?) {
        playListener = listener
    }

    override fun setRepeatMode(mode: Int) {
        // Mode 1 loops; any other value plays once.
        player.isLooping = mode == 1
    }

    override fun setSurface(view: TextureView) {
        // A texture already there gets no available callback, so it is used at once.
        view.surfaceTexture?.let { player.setSurface(Surface(it)) }
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = player.setSurface(Surface(surface))
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            // True lets the view release the texture itself once it is destroyed.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    override fun setDataSource(path: String?) {
        // A null or empty path is ignored, leaving the player as it was.
        if (path.isNullOrEmpty()) return
        // Errors from the player, such as an unreadable file or a call in the wrong state, are
        // swallowed and the player stays unprepared.
        runCatching {
            player.setDataSource(path)
            if (autoPrepare) player.prepareAsync()
        }
    }

    override fun start() {
        if (prepared) player.start()
    }

    override fun pause() {
        if (isPlaying) player.pause()
    }

    override fun seekTo(positionMs: Int) {
        if (prepared) player.seekTo(positionMs)
    }

    override fun release() {
        // Cleared first so the getters report 0 and start, pause and seekTo no longer reach the
        // released player.
        prepared = false
        player.release()
    }
}
