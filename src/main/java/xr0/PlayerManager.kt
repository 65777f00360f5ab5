package xr0

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.lorrenia.quasato.player.MediaEntity

/**
 * The one preview video player of the template pages: plays a media URL into the texture view it
 * is bound to, looping when asked.
 */
class PlayerManager private constructor() {

    private var player: MediaPlayer? = null
    private var prepared = false
    private var playWhenReady = false
    private var loop = false
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null

    /** Shows the video on [view]'s surface, once it has one. */
    fun bindView(view: TextureView) {
        val texture = view.surfaceTexture ?: return
        if (texture == surfaceTexture) return
        surface?.release()
        surfaceTexture = texture
        surface = Surface(texture).also { player?.setSurface(it) }
    }

    fun unbindView(view: TextureView) {
        if (view.surfaceTexture != null && view.surfaceTexture != surfaceTexture) return
        player?.setSurface(null)
        surface?.release()
        surface = null
        surfaceTexture = null
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
        player?.isLooping = loop
    }

    /** Drops what was playing and prepares [media]; it starts once ready when [playWhenReady]. */
    fun prepare(media: MediaEntity, playWhenReady: Boolean) {
        release()
        this.playWhenReady = playWhenReady
        val mp = MediaPlayer()
        player = mp
        mp.isLooping = loop
        surface?.let { mp.setSurface(it) }
        mp.setOnPreparedListener {
            prepared = true
            if (this.playWhenReady) it.start()
        }
        mp.setOnErrorListener { _, _, _ ->
            prepared = false
            true
        }
        try {
            mp.setDataSource(media.url)
            mp.prepareAsync()
        } catch (e: Exception) {
            release()
        }
    }

    fun start() {
        playWhenReady = true
        if (prepared) player?.start()
    }

    fun stop() {
        playWhenReady = false
        if (prepared) player?.stop()
        prepared = false
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
    }

    companion object {
        private val manager by lazy { PlayerManager() }

        @JvmStatic
        fun instance(): PlayerManager = manager
    }
}
