/*
 * Runs a square video-crop screen: a player renders the video into a texture view, a thumbnail
 * strip under a two-handle range bar picks a time window, and a seek bar between the handles
 * tracks playback inside that window. Handle moves and strip scrolls become milliseconds through
 * pixelScale and update startMs and endMs, which drive seeking, the time labels and the exported
 * window. CropHandler polls the player position every 10 ms while it plays, and onPlaybackTick
 * loops playback back to the window start. Crop geometry comes from how far the texture view is
 * offset behind the square crop view, so buildCropInfo returns null until onPlayReady has reported
 * a size. startExport turns a CropInfo into bitmaps, encodeBitmap writes a bitmap list to an
 * animated WebP, and destroy or dismissing the crop dialog cancels both.
 */
package com.quasato.lorrenia.capturelib.trimmer.crop

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import videoplayer.VideoPlayerImpl
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.trimmer.ProgressListener
import com.quasato.lorrenia.capturelib.trimmer.TrimmerUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.trimmer.view.RangeSeekBarView
import com.lorrenia.stvideosdk.core.VideoExporter
import com.lorrenia.stvideosdk.core.exception.STVideoException
import databinding.ActivityCropBinding
import listener.RangeSeekBarListener
import taskutil.ThreadUtils
import videoutil.TimeFormatter
import videoutil.ThumbnailHelper
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videoapi.ExportCallback
import videoapi.VideoPlayer
import trimmerapi.TrimmerCallbacks

class CropDelegate(
    val context: Context,
    private val activityCropBinding: ActivityCropBinding,
    val isStaticFrame: Boolean,
    private val videoPath: String?,
    private val cropInfo: CropInfo?
) : TrimmerCallbacks,
    VideoPlayer.Listener,
    LifecycleEventObserver {

    companion object {
        /**
         * Caps the length of video, in ms, spread across the strip's visible width when no
         * previous CropInfo is given.
         */
        private const val MAX_PLAY_DURATION = 15000L
        /**
         * Space in dp taken off the parent width when sizing the texture; fillCropGeometry and
         * applyVideoOffset subtract the same amount.
         */
        private const val THUMB_PADDING_DP = 40
        // Message code of the periodic playback progress update
        private const val MSG_PROGRESS = 2
    }

    /**
     * Set by generateThumbnails from the clock and passed to ThreadUtils.cancelTask on destroy.
     */
    private var taskId: String = ""
    /**
     * Compared by enum order, so ON_DESTROY and ON_ANY both count as destroyed, and thumbnail
     * batches arriving after that are dropped.
     */
    private var lifecycleState = Lifecycle.Event.ON_CREATE
    private var coroutineScope: CoroutineScope? = null

    private var player: VideoPlayer? = null
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Selected window in ms of the video; seek bar progress is measured relative to startMs.
     */
    private var startMs = 0L
    private var endMs = 0L

    private var exporter: VideoExporter? = null
    private val dragView = activityCropBinding.dragView
    private val videoTexture = activityCropBinding.videoLoader
    private val cropView = activityCropBinding.cropView
    private val thumbList = activityCropBinding.videoThumbListview
    private val rangeSeekBar = activityCropBinding.timeLineBar
    private val trimmerSeekBar = activityCropBinding.trimmerHandlerTop
    private val playButton = activityCropBinding.playView
    private val showTime = activityCropBinding.showTime
    private val startTime = activityCropBinding.startTime
    private val endTime = activityCropBinding.endTime
    private val currentTime = activityCropBinding.currentTime

    private var progressDialog: CropDialog? = null
    /**
     * Lazy, so the Handler is created on whichever thread first uses it and posts to that thread's
     * looper.
     */
    private val handler by lazy { CropHandler(this) }
    /**
     * Zero until the player reports a duration, which makes notifyProgress and pixelsToMs act as
     * no-ops.
     */
    private val videoDuration get() = player?.duration ?: 0L

    private var thumbAdapter: VideoThumbAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Pixel positions of the range bar handles, index 0 and index 1, as last reported.
     */
    private var leftHandle = 0
    private var rightHandle = 0
    /**
     * Total width in px of thumbnails for the whole video; stays 0 when cropInfo was given, so
     * pixelsToMs then returns 0.
     */
    private var pixelScale = 0f
    /**
     * Left margin of the range bar, added to seek bar margins so it lines up with the handles.
     */
    private var thumbPadding = 0
    private var progressListener: ProgressListener? = null
    private var timeCallback: ((Int) -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null
    private var sizeChangedCallback: ((Int, Int, Long) -> Unit)? = null

    /**
     * Lets only one seek from the seek bar be pending; progress changes before onSeekComplete are
     * dropped.
     */
    private var seekInProgress = false

    /**
     * setupPlayer must run before setVideoSource, which reads player; the range bar listener must
     * exist before the bar reports its created range.
     */
    init {
        setupDragView()
        setupPlayer()
        setVideoSource(videoPath)
        setupThumbList()
        setupRangeSeekBar()
        setupSeekBar()
    }

    fun setOnFinish(callback: (() -> Unit)?) {
        this.finishCallback = callback
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleState = event
        // Releases the player, stops polling and cancels thumbnail work, export and encoding once
        // the owner is destroyed.
        if (lifecycleState >= Lifecycle.Event.ON_DESTROY) {
            AppLogger
            handler.removeMessages(MSG_PROGRESS)
            ThreadUtils.cancelTask(taskId, true)
            player?.release()
            releaseResources()
        }
    }

    private fun setupSeekBar() {
        // Dragging is only possible in static-frame mode; otherwise the touch listener consumes
        // every event so the bar just displays progress.
        trimmerSeekBar.setEnabled(isStaticFrame)
        trimmerSeekBar.setOnTouchListener { _: View, _: MotionEvent ->
            if (isStaticFrame) {
                return@setOnTouchListener false
            } else {
                return@setOnTouchListener true
            }
        }

        trimmerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (isStaticFrame.not()) {
                    return
                }
                if (seekInProgress.not()) {
                    seekInProgress = true
                    // Progress is an offset inside the window, e.g. startMs 3000 plus progress
                    // 1200 seeks to 4200 ms.
                    seekPlayer(startMs + progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (isStaticFrame.not()) {
                    finishSeek()
                    AppLogger
                    return
                }
                AppLogger
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (isStaticFrame.not()) {
                    pausePlayer()
                    AppLogger
                    return
                }
                AppLogger
            }
        })
    }

    private fun setupRangeSeekBar() {
        // Receives the positions polled by notifyProgress; max and scale are unused here.
        progressListener = object : ProgressListener {
            override fun onProgress(time: Int, max: Int, scale: Float) {
                onPlaybackTick(time)
            }
        }

        rangeSeekBar.addRangeListener(object : RangeSeekBarListener {
            override fun onRangeChanged(rangeSeekBarView: RangeSeekBarView, index: Int, value: Int) {
                // Index 0 is the left handle, any other index the right one.
                if (index == 0) {
                    leftHandle = value
                } else {
                    rightHandle = value
                }
                AppLogger
                onHandleMoved(index)
            }

            override fun onSeekStop(rangeSeekBarView: RangeSeekBarView, index: Int, value: Int) {
                // Resets progress to the window start and resumes playback once a handle is
                // released.
                onSeekStart()
                startPlayback()
            }

            override fun onSeekStart(rangeSeekBarView: RangeSeekBarView, index: Int, value: Int) {
                pausePlayback()
            }

            override fun onRangeCreated(rangeSeekBarView: RangeSeekBarView, leftVal: Int, rightVal: Int, rangeSeekBarThumbWidth: Int) {
                AppLogger
                leftHandle = leftVal
                rightHandle = rightVal
                // Pads the strip by the bar's side padding plus a thumb width so the first
                // thumbnail starts at the left handle's inner edge.
                thumbList.setPaddingRelative(rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth, 0, rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth, 0)
                val rangeParams = rangeSeekBar.layoutParams as? ConstraintLayout.LayoutParams
                thumbPadding = rangeParams?.leftMargin ?: 0
                layoutSeekBar(leftVal, rightVal)
            }
        })
    }

    /**
     * Places the seek bar between the handles. Example: thumbPadding 20, left 0 becomes 20, right
     * 300, strip width 400 gives start margin 40, end margin 60 and width 280.
     */
    private fun layoutSeekBar(left: Int, right: Int) {
        var left = left
        if (left == 0) {
            left = thumbPadding
        }
        // Leaves the layout untouched when the range is empty or inverted.
        if (left >= right) {
            return
        }
        val params = trimmerSeekBar.layoutParams as ConstraintLayout.LayoutParams
        val margin = thumbList.width - right
        params.setMargins(left + thumbPadding, params.topMargin, margin - thumbPadding, 0)
        params.width = right - left
        trimmerSeekBar.layoutParams = params
    }

    private fun setupThumbList() {
        val layout = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        thumbList.setItemAnimator(null)
        thumbList.setLayoutManager(layout)
        thumbAdapter = VideoThumbAdapter(context)
        thumbList.setAdapter(thumbAdapter)
        thumbList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only horizontal movement recomputes the window; vertical-only callbacks are
                // ignored.
                if (dx != 0) {
                    onScrollStateChanged(recyclerView.getScrollState())
                }
            }
        })
    }

    private fun setupPlayer() {
        // Registers this delegate for both readiness and seek callbacks and renders into the
        // texture view.
        val p = VideoPlayerImpl(true)
        player = p
        p.setListener(this)
        p.setPlayListener(this)
        p.setRepeatMode(1)
        p.setSurface(videoTexture)
    }

    private fun setupDragView() {
        // Taps toggle playback only for video crops; static-frame mode keeps the player still.
        dragView.singleClick = {
            if (isStaticFrame.not()) {
                togglePlay()
            }
        }
    }

    /**
     * Seek bar max equals the window length in ms, so progress maps one-to-one onto milliseconds.
     */
    private fun updateSeekBarRange() {
        AppLogger
        val duration = (endMs - startMs).toInt()
        trimmerSeekBar.setMax(duration)
        updateTimeLabels()
    }

    private fun setSeekProgress(ms: Long) {
        trimmerSeekBar.progress = (ms - startMs).toInt()
    }

    private fun updateTimeLabels() {
        val startSec = (startMs * 1f / 1000).toLong()
        // Adds 10 ms before truncating to whole seconds, so endMs 4995 shows as 5 s, not 4; the
        // middle label shows endSec minus startSec.
        val endSec = ((endMs + 10) * 1f / 1000).toLong()
        startTime.setText(TimeFormatter.format(startSec))
        endTime.setText(TimeFormatter.format(endSec))
        currentTime.setText(TimeFormatter.format(endSec - startSec))
    }

    private fun onPlaybackTick(currentMs: Int) {
        if (videoTexture == null) {
            return
        }
        // On reaching the window end, polling stops and the player seeks back to startMs, keeping
        // playback inside the window.
        if (currentMs.toLong() >= endMs) {
            handler.removeMessages(MSG_PROGRESS)
            val p = player
            if (p != null && p.isPlaying == false) {
                p.pause()
                setPlayIcon(false)
            }
            seekPlayer(startMs)
        } else {
            setSeekProgress(currentMs.toLong())
        }
    }

    private fun generateThumbnails() {
        // Example without cropInfo: usable width 600 px and frame width 60 give 10 visible frames;
        // a 30000 ms video gives msPerFrame 1500, 20 frames and totalWidth 1200 px.
        val frameWidth = ThumbnailHelper.frameWidth(videoPath, thumbList.getHeight())
        val frameWidthF = frameWidth.toFloat()
        val referenceWidth = (thumbList.getWidth() - thumbList.paddingStart - thumbList.paddingEnd) * 1f
        val visibleFrames = referenceWidth / frameWidthF
        AppLogger

        var thumbsWidth = 0f
        val msPerFrame: Float
        if (cropInfo != null) {
            // With a previous crop, the stored duration is spread across the visible width and the
            // range bar limits are left unchanged.
            msPerFrame = (cropInfo.cropDuration ?: 0) * 1f / visibleFrames
            thumbsWidth = (thumbList.getWidth() - thumbList.paddingStart - thumbList.paddingEnd).toFloat()
        } else {
            msPerFrame = min(MAX_PLAY_DURATION, videoDuration) * 1f / visibleFrames
            val frameCount = (videoDuration * 1f / msPerFrame).toInt()
            val totalWidth = frameWidth * frameCount + (videoDuration - frameCount * msPerFrame) * frameWidthF * 1f / msPerFrame
            pixelScale = totalWidth
            // Pixel spans for 1 s and 5 s of video; with totalWidth 1200 over 30000 ms they are 40
            // and 200, and the right handle starts at 200 px.
            val minRangePx = (1000 * totalWidth * 1f / videoDuration + 0.5f).toInt()
            val maxRangePx = (totalWidth * 5000L * 1f / videoDuration + 0.5f).toInt()
            rangeSeekBar.setPixelRangeMin(minRangePx)
            rangeSeekBar.setPixelRangeMax(maxRangePx)
            rangeSeekBar.setThumbByDistance(maxRangePx, true)
        }
        if (isStaticFrame.not()) {
            showTime.text = ResourceUtils.getString(SharedR.string.J2, 5L)
        }

        // Without cropInfo, both sample bounds are 0.
        val sampleStartMs = (cropInfo?.cropStartTime ?: 0).toFloat()
        val sampleEndMs = sampleStartMs + (cropInfo?.cropDuration ?: 0)

        taskId = System.currentTimeMillis().toString()

        // ThumbnailHelper 通过回调分段返回缩略图
        ThumbnailHelper.generate(
            taskId,
            videoPath,
            msPerFrame,
            sampleStartMs,
            sampleEndMs,
            { bitmaps, frameCount, isComplete ->
                if (lifecycleState < Lifecycle.Event.ON_DESTROY) {
                    TrimmerUtils.postDelayed("", {
                        AppLogger
                        for (bmp in bitmaps) {
                            thumbsWidth += bmp.width.toFloat()
                            AppLogger
                        }
                        this.thumbAdapter?.addThumbs(bitmaps)
                        if (isComplete) {
                            finishCallback?.invoke()
                        }
                    }, 0L)
                }
            },
            thumbList.height
        )
    }

    /**
     * Holds the delegate weakly so queued messages do not keep it alive; each message reports
     * progress and re-posts itself 10 ms later while the player is still playing.
     */
    private class CropHandler(cropDelegate: CropDelegate) : Handler() {
        private val activityRef = WeakReference(cropDelegate)

        override fun handleMessage(msg: Message) {
            val delegate = activityRef.get() ?: return
            delegate.notifyProgress()
            val p = delegate.player
            if (p != null && p.isPlaying) {
                sendEmptyMessageDelayed(MSG_PROGRESS, 10L)
            }
        }
    }

    private fun notifyProgress() {
        if (videoDuration == 0L) {
            return
        }
        // Feeds the position to onPlaybackTick through progressListener, and to timeCallback if
        // one is set.
        val posMs = (player?.currentPosition ?: 0L).toInt()
        progressListener?.onProgress(posMs, 0, 0f)
        timeCallback?.invoke(posMs)
    }

    private fun togglePlay() {
        val p = player
        if (p != null && p.isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    /**
     * Pauses and pushes one final progress update so the seek bar shows where the player stopped.
     */
    private fun finishSeek() {
        pausePlayback()
        handler.removeMessages(MSG_PROGRESS)
        notifyProgress()
    }

    fun pausePlayer() {
        player?.pause()
    }

    private fun setPlayIcon(playing: Boolean) {
        // While playing the icon is cleared; while paused it is shown.
        if (playing) {
            playButton.setImageDrawable(null)
        } else {
            playButton.setImageResource(R.drawable.i)
        }
    }

    private fun onScrollStateChanged(state: Int) {
        // Every scroll state is accepted. Example: pixelScale 1200, duration 30000, leftHandle 20
        // and offset 100 give start 3000 ms; rightHandle 220 adds 200 px, or 5000 ms, so end is
        // 8000.
        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            val startMs = pixelsToMs((leftHandle + getScrollOffset()).toFloat())
            if (startMs >= videoDuration) return
            val endMs = pixelsToMs((rightHandle - leftHandle).toFloat()) + startMs
            // Abandons the update when the start lies past the video or the span exceeds it, and
            // clamps the end to the duration.
            if (endMs - startMs > videoDuration) return
            val finalEndMs = if (endMs < videoDuration) endMs else videoDuration
            this.startMs = startMs
            this.endMs = finalEndMs
            setSeekProgress(startMs)
            seekPlayer(this.startMs)
            updateTimeLabels()
        }
    }

    private fun pixelsToMs(px: Float): Long {
        AppLogger
        if (pixelScale == 0f) return 0
        // Linear mapping, e.g. 300 px with pixelScale 1200 on a 30000 ms video gives 7500 ms.
        return (videoDuration * px / pixelScale).toLong()
    }

    private fun onHandleMoved(handle: Int) {
        if (handle == 0) {
            // In right-to-left layouts the left handle bounds the end of the window, measured from
            // the strip's right edge, and the right handle bounds the start.
            if (ResourceUtils.isRtl()) {
                endMs = pixelsToMs((getScrollOffset() + thumbList.getWidth() - leftHandle).toFloat())
                if (endMs > videoDuration) endMs = videoDuration
                seekPlayer(endMs)
            } else {
                startMs = pixelsToMs((leftHandle + getScrollOffset()).toFloat())
                setSeekProgress(startMs)
                seekPlayer(startMs)
            }
        } else if (handle == 1) {
            if (ResourceUtils.isRtl()) {
                startMs = pixelsToMs((thumbList.getWidth() - rightHandle + getScrollOffset()).toFloat())
                setSeekProgress(startMs)
                seekPlayer(startMs)
                AppLogger
            } else {
                AppLogger
                endMs = pixelsToMs((getScrollOffset() + rightHandle).toFloat())
                if (endMs > videoDuration) endMs = videoDuration
                seekPlayer(endMs)
            }
        }
        // Rebuilds the seek bar range, labels and position after either handle moves.
        updateSeekBarRange()
        layoutSeekBar(leftHandle, rightHandle)
    }

    /**
     * Estimates horizontal scroll as first visible index times item width plus the hidden part of
     * that item, assuming equal widths. Example: index 3, width 60, left -25 gives 205.
     */
    private fun getScrollOffset(): Int {
        if (layoutManager == null) {
            layoutManager = thumbList.getLayoutManager() as LinearLayoutManager?
        }
        val layoutManager = this.layoutManager
        if (layoutManager != null) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val view = layoutManager.findViewByPosition(firstVisible)
            if (view == null) {
                // With no laid-out item, returns a value that cancels the handle position, so
                // handle-based starts come out as 0.
                return if (ResourceUtils.isRtl()) rightHandle - thumbList.getWidth() else -leftHandle
            }
            val viewWidth = view.getWidth()
            val visibleWidth = firstVisible * viewWidth
            return if (ResourceUtils.isRtl()) {
                visibleWidth - (thumbList.getWidth() - view.right)
            } else {
                visibleWidth - view.left
            }
        }
        return 0
    }

    private fun setVideoSource(path: String?) {
        AppLogger
        val p = player
        p?.setDataSource(path)
        videoTexture.requestFocus()
    }

    private fun onSeekStart() {
        // Stops polling and snaps progress back to the window start before a handle drag resumes
        // playback.
        handler.removeMessages(MSG_PROGRESS)
        setSeekProgress(startMs)
    }

    /**
     * Sizes the views, then either restores a previous window without playing (progress parked at
     * its midpoint, e.g. start 2000 plus 3000 ms puts it at 3500) or starts playing; thumbnails
     * are generated last, once the duration is known.
     */
    override fun onPlayReady(videoWidth: Int, videoHeight: Int) {
        onVideoSizeReady(videoWidth, videoHeight)
        if (cropInfo != null) {
            val s = (cropInfo.cropStartTime ?: 0).toLong()
            val e = (cropInfo.cropDuration ?: 0) + s
            this.startMs = s
            this.endMs = e
            layoutSeekBar(0, thumbList.getWidth())
            updateSeekBarRange()
            val midPoint = ((s + e) * 1f / 2).toLong()
            setSeekProgress(midPoint)
        } else {
            startPlayback()
        }
        generateThumbnails()
    }

    override fun onSeekComplete(mp: VideoPlayer?) {
        seekInProgress = false
    }

    /**
     * Scales the texture so its shorter side fills the parent width minus 40 dp and the longer
     * side overflows; the crop view becomes a square with radius equal to that shorter side.
     */
    private fun onVideoSizeReady(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        val params = videoTexture.layoutParams
        val ratio = width.toFloat() / height
        val screenWidth = (videoTexture.parent as ViewGroup).width - dpToPx(THUMB_PADDING_DP)
        if (ratio > 1f) {
            params.height = screenWidth
            params.width = (screenWidth * ratio).toInt()
        } else {
            params.width = screenWidth
            params.height = (screenWidth / ratio).toInt()
        }
        videoTexture.layoutParams = params
        sizeChangedCallback?.invoke(videoTexture.layoutParams.width, videoTexture.layoutParams.height, videoDuration)
        val cropLp = cropView.layoutParams
        cropLp.width = videoTexture.layoutParams.width
        cropLp.height = videoTexture.layoutParams.height
        cropView.radius = min(cropLp.width, cropLp.height)
        cropView.layoutParams = cropLp
        // Posted so the play button and offsets use sizes from the next layout pass.
        cropView.post { applyCropLayout() }
        if (cropInfo != null) {
            videoTexture.post {
                applyVideoOffset(cropInfo, height, width)
            }
        }
    }

    private fun applyCropLayout() {
        val playButtonParams = playButton.layoutParams as ConstraintLayout.LayoutParams
        playButtonParams.startToStart = R.id.q
        playButtonParams.endToEnd = R.id.q
        playButtonParams.topToTop = R.id.q
        // Centres the button vertically in the crop square: radius 600 and button height 100 give
        // top margin 250.
        playButtonParams.topMargin = ((cropView.radius * 1f / 2 - playButton.height * 1f / 2).toInt())
        playButton.layoutParams = playButtonParams
    }

    /**
     * Inverse of fillCropGeometry: converts source-pixel crop offsets to view pixels and shifts
     * the texture up or left. Example: texture height 2000, videoHeight 1920 and cropY 480 shift
     * it by -500.
     */
    private fun applyVideoOffset(cropInfo: CropInfo, videoHeight: Int, videoWidth: Int) {
        val cropY = cropInfo.cropY ?: 0
        val cropX = cropInfo.cropX ?: 0
        if (cropY > 0) {
            val offset = -(videoTexture.height * cropY * 1f / videoHeight + 0.5f).toInt()
            ViewCompat.offsetTopAndBottom(videoTexture, offset)
        }
        if (cropX > 0) {
            val offset = -((videoTexture.width - dpToPx(THUMB_PADDING_DP)) * cropX * 1f / videoWidth + 0.5f).toInt()
            ViewCompat.offsetLeftAndRight(videoTexture, offset)
        }
    }

    private fun startPlayback() {
        AppLogger
        player?.start()
        // Posted so the icon reads the player state after start, and so polling starts after the
        // seek bar is shown.
        videoTexture.post {
            trimmerSeekBar.visibility = View.VISIBLE
            handler.sendEmptyMessage(MSG_PROGRESS)
            setPlayIcon(player?.isPlaying ?: false)
        }
    }

    private fun seekPlayer(positionMs: Long) {
        player?.seekTo(positionMs.toInt())
    }

    fun pausePlayback() {
        player?.pause()
        videoTexture.post {
            handler.removeMessages(MSG_PROGRESS)
            setPlayIcon(player?.isPlaying ?: false)
        }
    }

    fun setSizeChangedCallback(callback: ((Int, Int, Long) -> Unit)?) {
        sizeChangedCallback = callback
    }

    fun buildCropInfo(): CropInfo? {
        // Returns null until onPlayReady has reported a non-zero size; duration is capped at 5000
        // ms, e.g. startMs 3000 and endMs 10000 give 5000.
        if (videoWidth > 0 && videoHeight > 0) {
            val info = CropInfo()
            info.path = videoPath
            fillCropGeometry(info)
            info.cropStartTime = this.startMs.toInt()
            info.cropDuration = min(this.endMs - this.startMs, 5000L).toInt()
            info.cropFps = 10
            AppLogger
            return info
        }
        return null
    }

    /**
     * Captures the frame at the current player position instead of the selected window, with fixed
     * duration and fps values.
     */
    fun buildCurrentCropInfo(): CropInfo? {
        if (videoWidth > 0 && videoHeight > 0) {
            val info = CropInfo()
            info.path = videoPath
            fillCropGeometry(info)
            info.cropStartTime = (player?.currentPosition ?: 0L).toInt()
            info.cropDuration = 999
            info.cropFps = 1
            AppLogger
            return info
        }
        return null
    }

    /**
     * Maps the texture's offset behind the crop square back to source pixels. Portrait example:
     * videoHeight 1920, texture height 2000, top -500 and radius 1000 give cropY 480 and
     * cropHeight 960. Square videos use the full frame; every case outputs 200 by 200.
     */
    private fun fillCropGeometry(info: CropInfo) {
        if (videoHeight > videoWidth) {
            info.cropX = 0
            info.cropWidth = videoWidth
            info.cropY = (abs(videoTexture.top) * videoHeight * 1f / videoTexture.height + 0.5f).toInt()
            info.cropHeight = (cropView.radius * videoHeight * 1f / videoTexture.height + 0.5f).toInt()
            info.outputWidth = 200
            info.outputHeight = 200
            return
        }
        if (videoHeight < videoWidth) {
            info.cropY = 0
            info.cropHeight = videoHeight
            info.cropX = (abs(videoTexture.left) * videoWidth * 1f / (videoTexture.width - dpToPx(THUMB_PADDING_DP)) + 0.5f).toInt()
            info.cropWidth = (cropView.radius * videoWidth * 1f / (videoTexture.width - dpToPx(THUMB_PADDING_DP)) + 0.5f).toInt()
            info.outputWidth = 200
            info.outputHeight = 200
            return
        }
        info.cropY = 0
        info.cropHeight = videoHeight
        info.cropX = 0
        info.cropWidth = videoWidth
        info.outputWidth = 200
        info.outputHeight = 200
    }

    /**
     * Null CropInfo fields become 0; success hands the bitmaps to onExported, errors show a toast
     * and close the dialog, and progress and cancel events are ignored. The exporter is kept so
     * releaseResources can cancel it.
     */
    fun startExport(context: Context, cropInfo: CropInfo?, onExported: ((List<Bitmap>) -> Unit)?) {
        exporter = VideoExporter(context)

        AppLogger
        val builder = VideoExporter.Builder()
            .setPath(cropInfo?.path)
            .setCropX(cropInfo?.cropX ?: 0)
            .setCropY(cropInfo?.cropY ?: 0)
            .setCropWidth(cropInfo?.cropWidth ?: 0)
            .setCropHeight(cropInfo?.cropHeight ?: 0)
            .setOutputWidth(cropInfo?.outputWidth ?: 0)
            .setOutputHeight(cropInfo?.outputHeight ?: 0)
            .setCropDuration(cropInfo?.cropDuration ?: 0)
            .setCropStartTime(cropInfo?.cropStartTime ?: 0)
            .setCropFps(cropInfo?.cropFps ?: 0)

        exporter?.setCallback(object : ExportCallback {
            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(bitmapList: List<Bitmap>) {
                AppLogger
                onExported?.invoke(bitmapList)
            }

            override fun onError(exception: STVideoException) {
                AppLogger
                ToastUtils.show(SharedR.string.Q)
                dismissDialog()
            }

            override fun onCancel(isCancel: Boolean) {}
        })
        exporter?.start(builder)
    }

    fun dismissDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Each call makes a new scope on the main dispatcher and keeps it in coroutineScope; encoding
     * runs on the IO dispatcher and the resulting path is handed to encodeSuccess back on the main
     * thread.
     */
    fun encodeBitmap(bitmapList: List<Bitmap>?, encodeSuccess: (String?) -> Unit) {
        val startTime = System.currentTimeMillis()
        val exceptionHandler = object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    AppLogger
                    dismissDialog()
                }
            }
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        coroutineScope?.launch {
            val encodeFilePath = withContext(Dispatchers.IO + exceptionHandler) {
                AppLogger
                encodeBitmaps(bitmapList)
            }
            val endTime = System.currentTimeMillis()
            AppLogger
            encodeSuccess.invoke(encodeFilePath)
        }
    }

    /**
     * Writes one animated WebP into a crop folder under filesDir, named by the current time in ms,
     * and returns its path even when the list is null or empty.
     */
    private suspend fun encodeBitmaps(bitmapList: List<Bitmap>?): String? {
        var stickerFilePath: String? = null
        var currentTime = 0L
        coroutineScope {
            val outputDir = File(context.filesDir.absolutePath + File.separator + "crop/")
            // File.delete only removes the folder when it is empty, so older files may remain.
            outputDir.delete()
            if (!outputDir.exists()) {
                outputDir.mkdirs()
            }
            currentTime = System.currentTimeMillis()
            stickerFilePath = outputDir.getAbsolutePath() + File.separator + currentTime + ".webp"
            val encoder = WebpEncoder(File(stickerFilePath))
            encoder.setLoopCount(0)
            encoder.setQuality(100)
            bitmapList?.forEach {
                encoder.addFrame(it, 50)
            }
            encoder.finish()
        }
        return stickerFilePath
    }

    /**
     * Centres the dialog on the crop square in window coordinates; dismissing it cancels any
     * running export and encoding.
     */
    fun showCropDialog() {
        val location = IntArray(2)
        cropView.getLocationInWindow(location)
        val x = (location.getOrNull(0) ?: 0) + cropView.radius * 1f / 2
        val y = (location.getOrNull(1) ?: 0) + cropView.radius * 1f / 2
        CropDialog(context, x.toInt(), y.toInt()).let {
            progressDialog = it
            it.setOnDismissListener { releaseResources() }
            progressDialog?.show()
        }
    }

    private fun releaseResources() {
        exporter?.cancel()
        coroutineScope?.cancel()
    }

    /**
     * Append-only list of thumbnails, each shown in an ImageView stretched to fill its bounds.
     */
    private class VideoThumbAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val thumbs: MutableList<Bitmap> = ArrayList()

        override fun getItemCount(): Int = thumbs.size

        override fun getItemId(position: Int): Long = position.toLong()

        fun addThumbs(l: List<Bitmap>) {
            val size = thumbs.size
            thumbs.addAll(l)
            // Notifies only the inserted range, so existing items are not rebound.
            notifyItemRangeInserted(size, l.size)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            view.setImageBitmap(thumbs[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = ImageView(mContext)
            view.scaleType = ImageView.ScaleType.FIT_XY
            return object : RecyclerView.ViewHolder(view) {}
        }
    }
}
