package com.lorrenia.quasato.pag

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import org.libpag.PAGView

/**
 * Plays a template recording's PAG template in step with its audio: the template's view over a surface
 * whose frames the card listens to ([addSurfaceTextureListener]: the first frame hides the cover).
 */
class PagPlayerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val surfaceListeners = ArrayList<TextureView.SurfaceTextureListener>()
    private val textureView = TextureView(context)
    private val pagView = PAGView(context)

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) =
                surfaceListeners.toList().forEach { it.onSurfaceTextureAvailable(surface, width, height) }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) =
                surfaceListeners.toList().forEach { it.onSurfaceTextureSizeChanged(surface, width, height) }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surfaceListeners.toList().forEach { it.onSurfaceTextureDestroyed(surface) }
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) =
                surfaceListeners.toList().forEach { it.onSurfaceTextureUpdated(surface) }
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pagView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addSurfaceTextureListener(listener: TextureView.SurfaceTextureListener) {
        surfaceListeners.add(listener)
    }

    fun removeSurfaceTextureListener(listener: TextureView.SurfaceTextureListener) {
        surfaceListeners.remove(listener)
    }

    /** Shows [container]'s template from [progressMs] (ms into the audio), playing it when [playing], [repeatCount] times. */
    fun play(container: PagPlayerContainer, progressMs: Long, playing: Boolean, repeatCount: Int) {
        pagView.composition = container.pagFile
        pagView.repeatCount = repeatCount
        seekTo(progressMs)
        if (playing) pagView.play() else pagView.pause()
    }

    /** Moves the template to [progressMs] and plays it. */
    fun seekAndStart(progressMs: Long) {
        seekTo(progressMs)
        pagView.play()
    }

    /** Plays a loaded template again after a pause. */
    fun resumePlayer() {
        if (isActive() && !pagView.isPlaying) pagView.play()
    }

    /** Stops the template where it stands. */
    fun pause() {
        pagView.pause()
    }

    /** Whether a template is loaded. */
    fun isActive(): Boolean = pagView.composition != null

    private fun seekTo(progressMs: Long) {
        val durationUs = pagView.composition?.duration() ?: 0L
        if (durationUs > 0) pagView.progress = (progressMs * 1000.0 / durationUs) % 1.0
    }
}
