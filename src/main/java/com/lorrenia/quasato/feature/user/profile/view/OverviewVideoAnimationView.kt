/*
 * Plays a video from a URL into a TextureView and scales the texture with a matrix, so the frame
 * keeps its aspect ratio and covers the view. setVideoSource builds a progressive media source and
 * keeps it while the URI is unchanged. startPlayback prepares the player on its first run, and
 * only while this view and its ancestors up to fragmentView are visible. Player callbacks show
 * this view when playback is ready and hide it when it ends or fails; a failure also releases the
 * player. Stop and release are posted to the view's queue, and after release the player is null,
 * so later player calls do nothing.
 */
package com.lorrenia.quasato.feature.user.profile.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ExoPlayer
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.user.R
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.google.android.exoplayer2.util.Util

class OverviewVideoAnimationView(
    context: Context,
    attrs: AttributeSet?,
) : EnhancedRelativeLayout(context, attrs), Player.Listener, TextureView.SurfaceTextureListener {

    var fragmentView: View? = null
    private var mediaSource: MediaSource? = null
    /**
     * Built once from the app context and set to null by releaseView; every call below uses a safe
     * call, so it is skipped after release.
     */
    private var player: ExoPlayer? = ExoPlayer.Builder(AppContextHolder.getContext()).build()
    /**
     * True once startPlayback passes its checks; cleared on stop or release, so the next start
     * prepares again.
     */
    private var started = false
    /**
     * Set on the first successful setup and never cleared, so the player listener and media source
     * are attached only once.
     */
    private var prepared = false
    /**
     * Source frame size from onVideoSizeChanged, read by updateVideoTransform.
     */
    private var videoWidth = 0f
    private var videoHeight = 0f
    private val scaleType = ScaleType.CENTER_CROP
    private val sfcVideo: TextureView by bindView(R.id.sfc_video)

    var playerListener: Player.Listener? = null
    fun hasMediaSource(): Boolean = mediaSource != null

    /**
     * Wraps startPlayback so that a posted start can be cancelled with removeCallbacks on stop or
     * detach.
     */
    private val startRunnable = Runnable {
        startPlayback()
    }

    /**
     * Computes factors that undo the TextureView stretching the frame to the view size. Example: a
     * 1080x1920 view with a 1920x1080 video reaches the viewHeight branch, videoXScalar =
     * (1920/1080)/(1080/1920) ≈ 3.16, so scaleX ≈ 3.16, scaleY = 1, and the sides are cropped.
     */
    private fun updateVideoTransform() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        var videoXScalar = 1f
        var videoYScalar = 1f
        if (videoWidth > viewWidth && videoHeight > viewHeight) {
            videoXScalar = videoWidth / viewWidth
            videoYScalar = videoHeight / viewHeight
        } else if (videoWidth < viewWidth && videoHeight < viewHeight) {
            videoYScalar = viewWidth / videoWidth
            videoXScalar = viewHeight / videoHeight
        } else if (viewWidth > videoWidth) {
            videoYScalar = (viewWidth / videoWidth) / (viewHeight / videoHeight)
        } else if (viewHeight > videoHeight) {
            videoXScalar = (viewHeight / videoHeight) / (viewWidth / videoWidth)
        }
        val scaleX: Float
        val scaleY: Float
        var transformXOffset = 0
        var transformYOffset = 0
        // Only the ratio of the two scalars matters: one axis keeps scale 1 and the other grows by
        // the ratio, so neither axis is scaled below the view.
        if (videoXScalar > videoYScalar) {
            scaleX = videoXScalar / videoYScalar
            scaleY = 1f
        } else {
            scaleX = 1f
            scaleY = if (videoYScalar > videoXScalar) videoYScalar / videoXScalar else 1f
        }
        // The pivot sets which point stays fixed: the center for CENTER_CROP, the top-left corner
        // for TOP and the bottom-right corner for BOTTOM; scaleType is always CENTER_CROP here.
        when (scaleType) {
            ScaleType.CENTER_CROP -> {
                transformXOffset = (viewWidth / 2f).toInt()
                transformYOffset = (viewHeight / 2f).toInt()
            }
            ScaleType.TOP -> {
                transformXOffset = 0
                transformYOffset = 0
            }
            ScaleType.BOTTOM -> {
                transformXOffset = viewWidth.toInt()
                transformYOffset = viewHeight.toInt()
            }
        }
        val m = Matrix()
        m.setScale(scaleX, scaleY, transformXOffset.toFloat(), transformYOffset.toFloat())
        sfcVideo.setTransform(m)
    }

    enum class ScaleType {
        CENTER_CROP,
        TOP,
        BOTTOM
    }

    /**
     * This view listens to the player for video size changes and to the texture for surface
     * availability.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_overview_video_animation, this, true)
        gravity = Gravity.CENTER_VERTICAL
        sfcVideo.surfaceTextureListener = this
        player?.addListener(this)
    }

    /**
     * A null URL clears the source, so startPlayback returns early; a URI equal to the current one
     * keeps the existing source. The player itself is not updated here.
     */
    fun setVideoSource(url: String?) {
        if (url == null) {
            mediaSource = null
            return
        }
        val newUri = Uri.parse(url)
        val oldUri = mediaSource?.mediaItem?.localConfiguration?.uri
        if (oldUri == newUri) return
        val appContext = AppContextHolder
        val dataSourceFactory = DefaultDataSourceFactory(appContext.getContext(), Util.getUserAgent(appContext.getContext(), appContext.getContext().getString(com.lorrenia.quasato.shared.resource.R.string.app_name)))
        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(newUri))
    }

    /**
     * Detaching releases the player and drops any pending start, so later playback calls on this
     * view do nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseView()
        removeCallbacks(startRunnable)
    }

    /**
     * Walks up the ancestors: a non-visible view or a missing parent gives false, and reaching the
     * root gives true. Reaching fragmentView returns its visibility instead of walking further.
     */
    override fun isShown(): Boolean {
        var view: View = this
        while (true) {
            if (view.visibility != View.VISIBLE) return false
            val parent = view.parent ?: return false
            if (parent !is View) return true
            view = parent
            if (fragmentView != null) {
                if (view == fragmentView)
                    return fragmentView?.visibility == View.VISIBLE
            }
        }
    }

    fun startPlayback() {
        if (mediaSource == null) return
        if (!isShown()) return
        // The first start registers the visibility listener, sets the source and prepares; because
        // prepared is never cleared, the listener is added only once.
        if (!prepared) {
            player?.setRepeatMode(2)
            player?.setPlayWhenReady(true)
            player?.addListener(object : Player.Listener {
                // Errors are forwarded first, then the player is released and the view hidden; no
                // retry happens here.
                override fun onPlayerError(error: PlaybackException) {
                    playerListener?.onPlayerError(error)
                    releaseView()
                    visibility = View.INVISIBLE
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    playerListener?.onPlayerStateChanged(playWhenReady, playbackState)
                    when (playbackState) {
                        // ready
                        3 -> {
                            visibility = View.VISIBLE
                        }
                        // ended
                        4 -> {
                            visibility = View.INVISIBLE
                        }
                    }
                }
            })
            mediaSource?.let {
                player?.setMediaSource(it)
                player?.prepare()
                prepared = true
            }
        } else {
            // After a stop, started is false and prepare reloads the same source; a repeated start
            // during playback does nothing.
            if (!started) {
                player?.prepare()
            }
        }
        started = true
    }

    /**
     * The pending start is removed right away, while the stop is posted and runs after work
     * already queued on the view.
     */
    fun stopPlayerAsync() {
        removeCallbacks(startRunnable)
        post {
            started = false
            player?.stop()
        }
    }

    /**
     * Posted like the stop; once it runs, player is null while prepared stays true, so
     * startPlayback does not rebuild the player.
     */
    private fun releaseView() {
        post {
            started = false
            player?.stop()
            player?.release()
            player = null
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        videoWidth = videoSize.width.toFloat()
        videoHeight = videoSize.height.toFloat()
        updateVideoTransform()
    }

    /**
     * The player is attached here, not in init, because it can render only after the TextureView
     * has a surface.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player?.setVideoTextureView(sfcVideo)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onRenderedFirstFrame() {
    }
}
