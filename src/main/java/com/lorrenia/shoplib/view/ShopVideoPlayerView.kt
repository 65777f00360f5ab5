/*
 * Shows a progressive video stream from a URL inside an inflated layout by rendering an ExoPlayer,
 * built at construction, onto a TextureView. Callers set a source with setVideoSource, then start
 * it directly or through the delayed task from schedulePlayback. stopPlayback and detaching post a
 * stop or a release to the view's message queue. Player callbacks drive the rest: a reported video
 * size rescales the texture through a matrix, ready and ended states toggle the view's visibility,
 * and an error releases the player and hides the view. The flags playbackStarted and
 * mediaSourceAttached decide whether a start must attach the source or only prepare again.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.MediaItem as e2_2
import com.google.android.exoplayer2.Player as w2_2
import com.google.android.exoplayer2.ExoPlayer as w_2
import com.google.android.exoplayer2.source.MediaSource as o_2
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory as d_2
import com.google.android.exoplayer2.video.VideoSize as a0_2
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.shop.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.google.android.exoplayer2.util.Util as v0_2

/**
 * 商店视频播放器视图
 *
 * 主要功能：
 * - 自适应视频尺寸，缩放裁剪填充
 */
class ShopVideoPlayerView(
    context: Context,
    attrs: AttributeSet?
) : EnhancedRelativeLayout(context, attrs), w2_2.Listener, TextureView.SurfaceTextureListener {
    /**
     * Created once in init and set to null only by releasePlayer.
     */
    private var player: w_2? = null
    private val sfcVideo: TextureView by bindView(R.id.sfc_video)
    /**
     * True between a start and the next stop or release, so a later start can prepare a stopped
     * player again without attaching the source a second time.
     */
    private var playbackStarted = false
    private var mediaSource: o_2? = null
    /**
     * Set once the source has been handed to the player and the error and state listener added, so
     * both of those happen only on the first start.
     */
    private var mediaSourceAttached = false

    /**
     * 视频缩放裁剪模式
     */
    enum class ScaleMode {
        /** 居中裁剪 */
        CENTER_CROP,

        /** 顶部对齐 */
        TOP,

        /** 底部对齐 */
        BOTTOM
    }

    @Suppress("UNUSED")
    private val scaleMode = ScaleMode.CENTER_CROP
    /**
     * Holds the last size reported by the player; both values stay zero until onVideoSizeChanged
     * runs.
     */
    private var videoWidth = 0f
    private var videoHeight = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.view_shop_video_player, this, true)
        gravity = Gravity.CENTER_VERTICAL
        sfcVideo.surfaceTextureListener = this

        val p = w_2.Builder(AppContextHolder.context()).build()
        this.player = p
        p.addListener(this)
    }

    override fun onVideoSizeChanged(videoSize: a0_2) {
        videoHeight = videoSize.height.toFloat()
        videoWidth = videoSize.width.toFloat()
        updateTransform()
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The player can only render once the texture's surface exists, so it is bound here rather
        // than in init.
        player?.setVideoTextureView(sfcVideo)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Runs only when the video size changes, and uses the view's width and height at that moment.
     */
    private fun updateTransform() {
        val selfWidth = width.toFloat()
        val selfHeight = height.toFloat()

        var sx = 1.0f
        var sy = 1.0f
        // Example: a 1000x2000 view and a 1000x1000 video give 2 >= 1, so sy = 1000 / 1 / 2000 =
        // 0.5 and sx stays 1.
        if (selfHeight / selfWidth >= videoWidth / videoHeight) {
            sy = selfWidth / (videoHeight / videoWidth) / selfHeight
        } else {
            sx = videoHeight / videoWidth * selfHeight / selfWidth
        }
        val mtx = Matrix()
        // Scaling about the centre keeps the image centred while one axis is stretched or shrunk.
        mtx.setScale(sx, sy, selfWidth / 2f, selfHeight / 2f)
        sfcVideo.setTransform(mtx)
    }

    fun startPlayback() {
        // Nothing starts without a source or while the view is not shown; a scheduled call simply
        // returns in that case.
        mediaSource ?: return
        if (!isShown) return

        if (!mediaSourceAttached) {
            player?.setRepeatMode(2)
            player?.setPlayWhenReady(true)
            player?.addListener(object : w2_2.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    releaseDelay()
                    hideVideo()
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        // STATE_READY
                        3 -> showVideo()
                        // STATE_ENDED
                        4 -> hideVideo()
                        else -> {}
                    }
                }
            })

            mediaSource?.let {
                player?.setMediaSource(it)
                player?.prepare()
                mediaSourceAttached = true
            }
        } else if (!playbackStarted) {
            // The source is still set on the stopped player, so preparing again is enough to
            // resume.
            player?.prepare()
        }

        playbackStarted = true
    }

    private fun hideVideo() {
        this@ShopVideoPlayerView.visibility = View.INVISIBLE
    }

    private fun showVideo() {
        this@ShopVideoPlayerView.visibility = View.VISIBLE
    }

    fun setVideoSource(url: String?) {
        url ?: kotlin.run {
            mediaSource = null
            return
        }
        val videoUri = Uri.parse(url)
        // A URI equal to the current source's is ignored, so binding the same URL again keeps the
        // existing source.
        if (mediaSource?.mediaItem?.localConfiguration?.uri == videoUri) {
            return
        }

        val userAgent = v0_2.getUserAgent(AppContextHolder.context(), AppContextHolder.context().getString(SharedR.string.app_name))
        val dataSource = d_2(AppContextHolder.context(), userAgent)
        mediaSource = com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSource)
            .createMediaSource(e2_2.fromUri(videoUri))
    }

    private fun releasePlayer() {
        playbackStarted = false
        player?.stop()
        player?.release()
        player = null
    }

    private fun stopPlayer() {
        playbackStarted = false
        player?.stop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseDelay()
        // Drops any pending delayed start so that it cannot run after the view is detached.
        removeCallbacks(delayPlayTask)
    }

    private val delayPlayTask = Runnable { startPlayback() }

    fun stopPlayback() {
        removeCallbacks(delayPlayTask)
        // Posting runs the stop only after the messages already in the queue.
        post { stopPlayer() }
    }

    fun schedulePlayback() {
        // Each call posts another copy of the task; removeCallbacks in stopPlayback drops every
        // pending copy.
        postDelayed(delayPlayTask, 500)
    }

    private fun releaseDelay() {
        post { releasePlayer() }
    }
}
