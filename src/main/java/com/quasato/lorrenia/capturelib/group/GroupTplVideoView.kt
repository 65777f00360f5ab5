/*
 * Shows one template's cover image and, when it is the page being played, renders the shared
 * PlayerManager player into its TextureView. bind stores the template and its index, and playVideo
 * records which index is playing. isCurrentPage compares the two to decide whether surface events
 * and resumePlayback act on this view. Player state callbacks switch between cover, video, spinner
 * and play button, while pauseAndDetach saves the position that resumePlayback seeks back to. A
 * separate bar shows download progress for the bound template.
 */
package com.quasato.lorrenia.capturelib.group

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import player.PlayerManager

class GroupTplVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, MediaPlayer.MediaStateListener {

    private val tag = GroupTplVideoView::class.java.simpleName

    private val ttrVideo by bindView<TextureView>(R.id.K2)
    private val ivCover by bindView<ImageView>(R.id.m0)
    private val lytInner by bindView<AspectRatioFrameLayout>(R.id.z1)
    private val progressBarLoading by bindView<ProgressBar>(R.id.d2)
    private val pbDownload by bindView<ProgressBar>(R.id.H1)
    private val imbPlay by bindView<ImageButton>(R.id.N)

    /**
     * Index given by bind and compared against playPosition.
     */
    private var pageIndex: Int = 0
    /**
     * Stays -1 until playVideo is called, so no page counts as current before playback starts.
     */
    private var playPosition = -1

    var surface: Surface? = null
    /**
     * Position saved by pauseAndDetach and by state 23; it is reset to 0 by playVideo and by state
     * -1.
     */
    private var lastProgress: Long = 0L
    private var hasUserParse = false
    private var templateBean: GroupTplBean? = null

    /**
     * Shows the spinner when run. postShowLoading posts it with a 1000 ms delay and hideLoading
     * cancels it, so states that resolve within a second never show the spinner.
     */
    private val hideLoadingRunnable = Runnable {
        showLoading()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_tpl_video, this, true)
        ttrVideo.isOpaque = false
        imbPlay.setOnClickListener { onPlayButtonClick(it) }
        // 9 / 16f is 0.5625, a portrait width-to-height ratio.
        lytInner.setAspectRatio(9 / 16f)
    }

    /**
     * Replays at the playPosition last passed to playVideo, which is -1 before any call.
     */
    private fun onPlayButtonClick(v: View) {
        postShowLoading()
        imbPlay.visibility = View.GONE
        playVideo(playPosition)
    }

    private fun hideLoading() {
        removeCallbacks(hideLoadingRunnable)
        progressBarLoading.visibility = View.GONE
    }

    private fun isCurrentPage(): Boolean {
        return playPosition == pageIndex
    }

    private fun showLoading() {
        progressBarLoading.visibility = View.VISIBLE
    }

    private fun postShowLoading() {
        // Each call posts another copy; hideLoading's removeCallbacks clears every pending copy at
        // once.
        postDelayed(hideLoadingRunnable, 1000)
    }

    /**
     * Pauses, detaches from the player and restores the cover with a cleared download bar.
     */
    fun release() {
        stopPlayback()
        resetView()
    }

    fun stopPlayback() {
        AppLogger
        pauseAndDetach()
    }

    fun getTemplateData(): GroupTplBean? {
        return templateBean
    }

    fun pauseAndDetach() {
        AppLogger
        val play = PlayerManager.getPlayer()
        // Progress is read before pausing so resumePlayback can seek back to it; removing the
        // listener stops this view reacting to events meant for other pages.
        lastProgress = play.progress
        play.pause()
        play.removeStateListener(this)
    }

    fun resumePlayback() {
        AppLogger
        // Pages other than the playing one do nothing here.
        if (isCurrentPage()) {
            val media: MediaEntity? = templateBean?.tplVideoUrl?.let { MediaEntity(it) }

            val play = PlayerManager.getPlayer()
            // 更换了视频或视频未在播放时重新开始播放
            if (!play.isSameMedia(media) || !play.isPlaying) {
                play.addStateListener(this)

                // Without a URL the current data source is kept, and only seek, looping and resume
                // are applied.
                if (templateBean?.tplVideoUrl != null) {
                    media?.let { play.setDataSource(it, true) }
                }
                play.seekTo(lastProgress)
                play.setLooping(true)
                play.resume()
            }
        }
    }

    fun bind(groupTplBean: GroupTplBean, indexInPage: Int) {
        this.pageIndex = indexInPage
        // The cover is loaded only when the view's context is valid; otherwise the null cuts off
        // the whole Glide chain.
        this.templateBean = groupTplBean
        // 优先显示封面图
        (if (ivCover.context.isContextValid()) Glide.with(ivCover) else null)?.load(groupTplBean.tplVideoCover)?.p0(R.color.d)?.p(R.color.d)?.into(ivCover)
    }

    fun setDownloadVisible(isShow: Boolean) {
        // Hiding also zeroes the bar, so the next show starts empty.
        if (!isShow) pbDownload.progress = 0
        pbDownload.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun playVideo(playPosition: Int) {
        // This is recorded before the URL check, so the page becomes current even if the bean has
        // no video URL.
        this.playPosition = playPosition
        templateBean?.tplVideoUrl?.also { videoUrl ->
            val videoEntity = MediaEntity(videoUrl)
            AppLogger
            val playManager = PlayerManager.getPlayer()
            playManager.addStateListener(this@GroupTplVideoView)
            playManager.setDataSource(videoEntity, true)
            // Every new start begins at 0, discarding any saved position.
            this.lastProgress = 0
            playManager.seekTo(lastProgress)
            playManager.setLooping(true)
            playManager.resume()

            // If the texture is already available the surface is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            this.surface?.also {
                PlayerManager.getPlayer().setSurface(it)
            }
        }
    }

    /**
     * Passing false keeps the download bar and its progress; the error state and surface loss use
     * it this way.
     */
    fun resetView(cleanUserParse: Boolean = true) {
        AppLogger
        hideLoading()
        ivCover.visibility = View.VISIBLE
        // The cover stays up and the video hidden until state 21 swaps them.
        ttrVideo.visibility = View.INVISIBLE

        if (cleanUserParse) {
            hasUserParse = false
            pbDownload.visibility = View.INVISIBLE
            pbDownload.progress = 0
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ttrVideo.surfaceTextureListener = this
    }

    override fun onDetachedFromWindow() {
        // The pending spinner callback is cancelled so it cannot run after detach.
        removeCallbacks(hideLoadingRunnable)
        super.onDetachedFromWindow()
    }

    override fun onStateChanged(mp: MediaPlayer, state: Int) {
        AppLogger
        when (state) {
            -1 -> {
                // On state -1, the saved position is dropped, the player is paused and detached, a
                // message is shown, and the play button comes back so onPlayButtonClick can retry.
                lastProgress = 0
                pauseAndDetach()
                ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.U0)
                imbPlay.visibility = View.VISIBLE
                resetView(false)
            }
            21 -> {
                // State 21 is the only state here that reveals the video; it cancels the spinner
                // and hides the cover and play button.
                hideLoading()
                ttrVideo.visibility = View.VISIBLE
                ivCover.visibility = View.INVISIBLE
                imbPlay.visibility = View.GONE
            }
            23 -> {
                // Saves the current position and cancels the spinner, but keeps the video visible.
                lastProgress = PlayerManager.getPlayer().progress

                hideLoading()
            }
            12 -> {
                // States 12 and 11 both arm the delayed spinner, and only 12 also hides the play
                // button.
                postShowLoading()
                imbPlay.visibility = View.GONE
            }
            11 -> {
                postShowLoading()
            }
        }
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // Each texture gets a new Surface, which onSurfaceTextureDestroyed releases.
        val newSurface = Surface(texture)
        AppLogger
        this.surface = newSurface
        if (isCurrentPage()) {
            // The cover stays visible until onSurfaceTextureUpdated sees the first frame.
            ivCover.visibility = View.VISIBLE
            PlayerManager.getPlayer().setSurface(this.surface)
        }
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        AppLogger
        this.surface?.also {
            PlayerManager.getPlayer().releaseSurface(it)
        }

        this.surface = null
        resetView(false)
        // Unregisters so a destroyed view receives no further state callbacks.
        PlayerManager.getPlayer().removeStateListener(this@GroupTplVideoView)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        if (isCurrentPage()) {
            // Visibility is changed only when it differs, since this runs on every frame.
            if (ivCover.visibility != View.INVISIBLE) ivCover.visibility = View.INVISIBLE
        } else {
            // A frame arriving on a page that is not current resets that page fully, including the
            // download bar.
            resetView()
        }
    }

    /**
     * 更新视频下载进度
     *
     * @param videoId 视频ID
     * @param progress 当前进度
     */
    fun updateDownloadProgress(videoId: Long, progress: Float) {
        val videoData = templateBean
        if (videoData != null && videoData.tplId == videoId) {
            // The float is scaled by 100, so 0.42 becomes 42; updates for other template ids are
            // ignored.
            pbDownload.progress = (progress * 100).toInt()
        }
    }

}
