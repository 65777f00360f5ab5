/*
 * Plays one video file with the platform MediaPlayer onto a TextureView's surface. setDataSource
 * and the surface callback each call prepareIfReady, which prepares asynchronously only once the
 * player, a path and a surface are all present, whichever arrives last. Until the prepared
 * listener fires, start and seekTo do nothing and the getters report 0. release frees the player
 * and the surface, and nothing prepares afterwards because the player is null.
 */
package videoplayer

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import playback.PlayerCallback
import player.VideoPlayer

/**
 * The platform MediaPlayer on a TextureView. The video is prepared once both its path and the
 * view's surface are there; [autoRelease] frees the player when the view's surface goes.
 */
class DefaultVideoPlayer(private val autoRelease: Boolean) : VideoPlayer, TextureView.SurfaceTextureListener {

    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    private var listener: VideoPlayer.Listener? = null
    private var callback: PlayerCallback? = null
    private var surface: Surface? = null
    private var path: String? = null
    /**
     * Set only by the prepared listener; guards every call that MediaPlayer allows only after
     * preparation.
     */
    private var prepared = false
    private var looping = false

    override val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    override val currentPosition: Long
        get() = if (prepared) mediaPlayer?.currentPosition?.toLong() ?: 0L else 0L

    override val duration: Long
        get() = if (prepared) mediaPlayer?.duration?.toLong() ?: 0L else 0L

    override fun setListener(listener: VideoPlayer.Listener?) {
        this.listener = listener
    }

    override fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    /** 1: the video plays once (its page rewinds it), else it loops. */
    override fun setMode(mode: Int) {
        // Kept in a field as well because the mode may be set before preparation, when
        // prepareIfReady applies it again.
        looping = mode != 1
        mediaPlayer?.isLooping = looping
    }

    override fun setDisplayView(view: TextureView) {
        view.surfaceTextureListener = this
        // If the view's texture already exists, its available callback has already passed, so it
        // is replayed here to get the surface.
        view.surfaceTexture?.let { onSurfaceTextureAvailable(it, view.width, view.height) }
    }

    override fun setDataSource(path: String?) {
        this.path = path
        prepareIfReady()
    }

    private fun prepareIfReady() {
        val player = mediaPlayer ?: return
        val source = path ?: return
        val target = surface ?: return
        // Once prepared, a later surface or path does not set up the player a second time.
        if (prepared) return
        try {
            player.setDataSource(source)
            player.setSurface(target)
            player.isLooping = looping
            player.setOnPreparedListener {
                prepared = true
                callback?.onPlayReady(it.videoWidth, it.videoHeight)
            }
            player.setOnSeekCompleteListener { listener?.onSeekComplete(this) }
            player.prepareAsync()
        } catch (e: Exception) {
            prepared = false
        }
    }

    override fun start() {
        if (prepared) mediaPlayer?.start()
    }

    override fun pause() {
        if (isPlaying) mediaPlayer?.pause()
    }

    override fun resume() = start()

    override fun seekTo(msec: Int) {
        if (prepared) mediaPlayer?.seekTo(msec)
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        surface?.release()
        surface = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        prepareIfReady()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        if (autoRelease) release()
        // Returning true lets the TextureView release its SurfaceTexture itself after this call.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
