package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/** A user card's background video (a card effect's): played muted and looping on a texture of its own while the view is attached. */
class VideoAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val texture = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var player: ExoPlayer? = null
    private var source: String? = null

    /** A video was started and not stopped since. */
    val isPlaying: Boolean
        get() = player?.playWhenReady == true

    fun setVideoSource(url: String?) {
        source = url
    }

    fun start() {
        val url = source ?: return
        val p = player ?: ExoPlayer.Builder(context).build().also {
            it.setVideoTextureView(texture)
            it.volume = 0f
            it.repeatMode = Player.REPEAT_MODE_ALL
            player = it
        }
        p.setMediaItem(MediaItem.fromUri(url))
        p.prepare()
        p.playWhenReady = true
    }

    fun stop() {
        player?.release()
        player = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
