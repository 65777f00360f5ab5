/*
 * Plays a captured video for sticker editing and builds a thumbnail strip for it. loadCapture must
 * run first to supply the capture info, stickers and start position, and clearPreview then creates
 * the player on a TextureView from the capture's original output file. When the player reports the
 * video size, the presenter records size and duration, shows the stickers, measures one frame
 * width and extracts thumbnail frames, posting each batch to the view. setSpeed throttles seeks,
 * and onPlaybackProgress releases that throttle.
 */
package video.sticker

import android.view.TextureView
import app.sticker.CapturePresenter
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import frame.FrameExtractor
import kotlin.math.abs
import kotlin.math.min
import listener.VideoSizeListener
import log.LogParams
import media.Player
import player.ExoPlayerWrapper
import player.PlayerController
import util.ThreadUtils
import vl0.o_2

class StickerVideoPresenter(logParams: LogParams) : CapturePresenter(logParams),
    Player.FirstFrameListener, VideoSizeListener {
    private var player: PlayerController? = null
    private var captureInfo: CaptureInfo? = null

    //所有的贴纸
    private var stickerList: List<StickerModel>? = null
    private var lastSeekPosition: Long = 0
    /**
     * True from issuing a seek until the next progress callback; setSpeed issues no other seek
     * meanwhile.
     */
    private var seeking: Boolean = false
    private var playbackPosition: Long = 0
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    //视频时长
    private var duration: Long = 0
    private var thumbnailSize: Int = ResourceUtils.dpToPx(46)
    private val stickers = ArrayList<StickerModel>()
    private var previewWidth: Int = 0
    private var startPosition: Int = 0

    override fun setStickers(stickerModelList: List<StickerModel>) {
        // Appends, so stickers from earlier calls stay until startRecording clears the list.
        stickers.addAll(stickerModelList)
    }

    override fun startRecording() {
        stickers.clear()
    }

    override fun stopRecording() {
        player?.release()
    }

    /**
     * Does nothing before clearPreview has created the player.
     */
    override fun setPreviewView(videoView: TextureView) {
        player?.let {
            it.clearSurface()
            it.setTextureView(videoView)
        }
    }

    override fun getStickers(): ArrayList<StickerModel> {
        return stickers
    }

    override fun getSelectedIndex(): Int {
        return thumbnailSize
    }

    override fun getTotalDuration(): Int {
        return previewWidth
    }

    override fun getCurrentPosition(): Int {
        return videoHeight
    }

    override fun getFilePath(): String? {
        return captureInfo?.videoInfo?.originVideoOutputFilePath
    }

    /**
     * Maps initPosition/maxPosition onto duration, capped at duration. For example, 300 of 1000
     * with duration 9800 gives 2940, and maxPosition 0 with a positive initPosition gives
     * infinity, which is capped to duration.
     */
    override fun computeTimestamp(initPosition: Int, maxPosition: Int): Long {
        return min(
            (initPosition * 1.0f / maxPosition * duration).toLong(),
            duration
        )
    }

    override fun getMaxDuration(): Int {
        return videoWidth
    }

    override fun loadCapture(info: CaptureInfo?, stickers: List<StickerModel>?, position: Int) {
        this.captureInfo = info
        this.stickerList = stickers
        startPosition = position
    }

    override fun onPlaybackProgress(mediaPlayer: Player?) {
        // Any non-null player clears seeking so setSpeed may seek again, but the view hears only
        // positions that moved.
        if (mediaPlayer != null && playbackPosition == mediaPlayer.currentPosition) {
            seeking = false
            return
        }
        mediaPlayer?.let {
            playbackPosition = it.currentPosition
            view?.showDuration(playbackPosition)
            seeking = false
        }
    }

    override fun clearPreview(videoView: TextureView) {
        initPlayer(videoView)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        // Duration is kept 200 below the player's, or is -200 when no player exists.
        duration = (player?.duration ?: 0L) - 200
        view?.showStickerList(width, height, stickerList)
        calculateWidthAsync()
    }

    override fun setSpeed(f1: Float) {
        // For example, duration 9800 and f1 0.5 give 4900. If the last seek was 4850, the gap of
        // 50 is under 100 and the call returns. Requests made while a seek is pending are dropped,
        // not queued.
        val progress = min((f1 * duration).toLong(), duration)
        if (abs(progress - lastSeekPosition) < 100L) {
            return
        }
        if (!seeking) {
            seeking = true
            player?.seekTo(progress)
            lastSeekPosition = progress
        }
    }

    private fun initPlayer(videoView: TextureView) {
        // also assigns player first, so the calls below configure the new instance.
        ExoPlayerWrapper(true).also { player = it }.setVideoSizeListener(this)
        player?.setFirstFrameListener(this)
        player?.setRepeatMode(0)
        player?.setTextureView(videoView)
        player?.setSource(getFilePath())
    }

    // 异步获取第一帧的宽度
    private fun calculateWidthAsync() {
        // On failure the error goes to ignoreError, and onFrameWidthReady never runs.
        addDisposable2(
            o_2.b0 { extractFrameWidth() }
                .K0(gm0.a_2.a())
                .p0(yl0.a_2.a())
                .G0({ width ->
                    onFrameWidthReady(width)
                }, { e ->
                    ignoreError(e)
                })
        )
    }

    // 获取第一帧的宽度
    private fun extractFrameWidth(): Int {
        return FrameExtractor.getFrameWidth(getFilePath(), thumbnailSize)
    }

    private fun onFrameWidthReady(width: Int) {
        // 视频每一帧的宽度
        previewWidth = width
        // 屏幕宽度与每一帧宽度的比值
        val percent: Float = ScreenUtils.getScreenWidth() * 1.0f / previewWidth
        // With screen width 1080 and frame width 60 the ratio is 18, so duration 9000 yields 500
        // frames. A width of 0 makes the ratio infinite and the count 0.
        val frameCount: Float = duration / percent
        // 开始加载预览帧
        FrameExtractor.extractFrames(
            getFilePath(),
            frameCount,
            { frameList, index -> postLoadStickers(frameList, index) },
            thumbnailSize
        )
        view?.showProgress(width, startPosition)
    }

    private fun postLoadStickers(frameList: ArrayList<StickerModel>, index: Int?) {
        // Each batch is handed to ThreadUtils.post with zero delay rather than shown inside the
        // extractor callback.
        ThreadUtils.post("", {
            showStickers(frameList)
        }, 0L)
    }

    private fun showStickers(stickers: ArrayList<StickerModel>) {
        view?.showThumbnails(stickers)
    }

    private fun ignoreError(e: Throwable) {}

    companion object {}
}
