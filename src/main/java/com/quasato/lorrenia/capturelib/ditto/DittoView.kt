/*
 * A pager page that shows a video cover, an aspect-sized frame and count labels, and renders video
 * from the player returned by PlayerManager.getPlayer() onto its TextureView. bind fills the
 * cover, ratio and text, while startPlayback records which position is playing, and the page
 * counts as current only when that position equals the bound pageIndex. Surface callbacks give the
 * Surface to the player only for the current page and hide the cover once frames arrive. Player
 * state changes become Handler messages that toggle the spinner and pause icon, and detachPlayer
 * or release pause the player and unregister this listener.
 */
package com.quasato.lorrenia.capturelib.ditto

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean as j_2
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.player.MediaPlayer
import dittocore.toInfo
import numbers.NumberFormatter
import playback.PlayerManager

class DittoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, MediaPlayer.MediaStateListener, Handler.Callback {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var surface: Surface? = null
    private val ttrVideo: TextureView by bindView(R.id.K2)
    private val ivCover: ImageView by bindView(R.id.m0)
    private val lytInner: AspectRatioFrameLayout by bindView(R.id.z1)
    private val ivPause: ImageView by bindView(R.id.I0)
    private val progressBarLoading: ProgressBar by bindView(R.id.d2)
    private val tvDittoNum: TextView by bindView(R.id.X2)
    private val tvTopNum: TextView by bindView(R.id.J3)
    private var dittoInfo: j_2? = null
    private var pageIndex: Int = 0
    /**
     * Starts at -1 so a page is not current before startPlayback runs, and is set back to -1 when
     * the surface is destroyed.
     */
    private var playPosition: Int = -1
    /**
     * Playback progress stored on status 23 and passed to seekTo in startPlayback; statuses 21 and
     * -1 and resetState reset it to 0.
     */
    private var savedPosition: Long = 0
    /**
     * Holds whether the player was playing when the page was last tapped; startPlayback only
     * starts playback while this is false.
     */
    private var wasPlaying = false
    /**
     * Messages from onStateChanged run in handleMessage on the looper of the thread that built the
     * view.
     */
    private val handler: Handler = Handler(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ditto, this, true)
        ttrVideo.isOpaque = false
        // A tap inverts the current player state: if it is playing, wasPlaying becomes true and
        // pause is called, otherwise resume is called.
        setOnClickListener {
            wasPlaying = PlayerManager.getPlayer().isPlaying
            val targetPlaying = !PlayerManager.getPlayer().isPlaying
            setPlaybackState(targetPlaying)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ttrVideo.surfaceTextureListener = this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending spinner and pause-icon messages so none touch the views after detach.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The Surface is kept in the field so startPlayback can attach it if this page becomes
        // current after the texture is ready.
        this@DittoView.surface = Surface(surface)
        AppLogger.instance
        // A page that is not current keeps its Surface unused; the cover stays visible until
        // onSurfaceTextureUpdated sees a frame.
        if (isCurrentPage()) {
            ivCover.visibility = View.VISIBLE
            PlayerManager.getPlayer().setSurface(this@DittoView.surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Passing false to resetState keeps wasPlaying and savedPosition, so a later startPlayback can
     * restore the paused state and seek position; returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        AppLogger.instance
        this@DittoView.surface?.let {
            PlayerManager.getPlayer().releaseSurface(it)
        }
        this@DittoView.surface = null
        playPosition = -1
        resetState(false)
        PlayerManager.getPlayer().removeStateListener(this@DittoView)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        AppLogger.instance
        // The first frame on the current page hides the cover; frames arriving while the page is
        // not current reset the views and clear the saved flag and position.
        if (isCurrentPage()) {
            if (ivCover.visibility != View.GONE) {
                ivCover.visibility = View.GONE
            }
        } else {
            resetState()
        }
    }

    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        AppLogger.instance
        // Codes 11 and 12 show the spinner, 23 saves progress and shows the pause icon, 21 clears
        // progress and hides both, and -1 clears progress and shows the pause icon.
        when (status) {
            11,
            12 -> {
                handler.sendEmptyMessage(HANDLE_VIEW_LOADING)
            }
            23 -> {
                savedPosition = PlayerManager.getPlayer().progress
                handler.sendEmptyMessage(HANDLE_VIEW_SHOW_PAUSE)
            }
            21 -> {
                savedPosition = 0
                handler.sendEmptyMessage(HANDLE_VIEW_HIDE_ALL)
            }
            -1 -> {
                savedPosition = 0
                handler.sendEmptyMessage(HANDLE_VIEW_SHOW_PAUSE)
            }
        }
    }

    private fun isCurrentPage(): Boolean {
        return playPosition == pageIndex
    }

    fun bind(ditto: DittoBean, pageIndex: Int) {
        this.pageIndex = pageIndex
        dittoInfo = ditto.toInfo()
        ditto.video?.let { video ->
            ivCover.run {
                if (context.isActivityValid()) {
                    // When the activity is no longer valid the chain yields null and the cover
                    // load is skipped.
                    Glide.with(this)
                } else {
                    null
                }
            }?.load(video.coverUrl)?.placeholder(R.color.d)?.error(R.color.d)?.transform(l_2())?.into(ivCover)

            // The ratio is width divided by height, so a 720 by 1280 video gives 0.5625; a zero
            // width gives 0 and leaves the frame's ratio unchanged.
            var ratio = 0f
            video.width.run {
                ratio = toFloat()
            }
            ratio /= video.height.toFloat()
            if (ratio > 0f) {
                lytInner.setAspectRatio(ratio)
            }
        }
        tvDittoNum.text = formatDittoNum(ditto.num)
        // The top label shows only when topNum is neither null nor empty.
        if (!ditto.topNum.isNullOrEmpty()) {
            tvTopNum.visibility = View.VISIBLE
            tvTopNum.text = ditto.topNum
        } else {
            tvTopNum.visibility = View.GONE
        }
    }

    private fun formatDittoNum(long: Long) = ResourceUtils.getString(
        com.lorrenia.quasato.shared.resource.R.string.D2, long.takeIf { it > 0 }?.let { formatCount(it.toDouble()) } ?: "")

    private fun formatCount(double: Double): String {
        return NumberFormatter.prettyNumber(double)
    }

    private fun setPlaybackState(playing: Boolean) {
        if (playing) {
            PlayerManager.getPlayer().resume()
        } else {
            PlayerManager.getPlayer().pause()
        }
    }

    companion object {
        /**
         * Codes shared by onStateChanged and handleMessage to carry player states to the view
         * thread.
         */
        private const val HANDLE_VIEW_HIDE_ALL = 502
        private const val HANDLE_VIEW_SHOW_PAUSE = 501
        private const val HANDLE_VIEW_LOADING = 500
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            HANDLE_VIEW_LOADING -> {
                progressBarLoading.visibility = View.VISIBLE
                ivPause.visibility = View.GONE
            }
            HANDLE_VIEW_SHOW_PAUSE -> {
                progressBarLoading.visibility = View.GONE
                ivPause.visibility = View.VISIBLE
            }
            HANDLE_VIEW_HIDE_ALL -> {
                progressBarLoading.visibility = View.GONE
                ivPause.visibility = View.GONE
            }
        }
        // Every message is reported as consumed.
        return true
    }

    /**
     * Storing the position first decides isCurrentPage for later surface callbacks; when the last
     * tap paused playback, the player is paused and unregistered instead of being restarted.
     */
    fun startPlayback(playPosition: Int) {
        this.playPosition = playPosition
        AppLogger.instance
        if (!wasPlaying) {
            val player = PlayerManager.getPlayer()
            player.setLooping(true)
            player.seekTo(savedPosition)
            if (wasPlaying) {
                player.pause()
            } else {
                player.resume()
            }
            player.addStateListener(this)
            // surface is null until onSurfaceTextureAvailable runs, which then hands it to the
            // player itself if this page is current.
            surface?.let {
                PlayerManager.getPlayer().setSurface(it)
            }
        } else {
            detachPlayer()
        }
    }

    fun detachPlayer() {
        PlayerManager.getPlayer().run {
            pause()
            removeStateListener(this@DittoView)
        }
    }

    /**
     * The default clears the tap flag and saved position; surface destruction passes false to keep
     * them.
     */
    fun resetState(clearFlagAndProgress: Boolean = true) {
        progressBarLoading.visibility = View.GONE
        ivPause.visibility = View.VISIBLE
        ivCover.visibility = View.VISIBLE
        if (clearFlagAndProgress) {
            wasPlaying = false
            savedPosition = 0
        }
    }

    fun release() {
        detachPlayer()
        resetState()
    }
}
