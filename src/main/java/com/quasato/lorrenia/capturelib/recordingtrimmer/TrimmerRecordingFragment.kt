/*
 * Lets the user pick a section of a recorded audio file and plays that section in a loop while the
 * selection is edited. onActivityCreated reads the model from the "audio_info" argument, caps its
 * end at start plus 30 s and chooses between a lyric view and a placeholder. The selection bounds
 * in startTime/endTime/duration come from one of two places: LrcTrimmerView's times, shifted by
 * trimStartTime, when lyrics exist, or AudioTrimmerView's callbacks when they don't. Either way
 * they end in updateTimeLabels. onResume prepares playback, a 200 ms handler loop seeks back at
 * endTime and a 30 ms ticker feeds the position to the trimmer view. onPause tears all of this
 * down so the next resume loads the file again.
 */
package com.quasato.lorrenia.capturelib.recordingtrimmer

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.MediaPlayerCore
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.trimmer.view.AudioTrimmerView
import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView
import format.TimeFormatter
import playback.PlayerManager
import settings.AppSettings
import util.TimeUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 用于录音的音频片段裁剪
 */
class TrimmerRecordingFragment : BaseFragment(), MediaPlayer.MediaStateListener {

    /**
     * View bindings resolved by id from the layout inflated in onCreateView, so they are readable
     * only once the view exists.
     */
    private val ivClose by bindView<View>(R.id.j0)
    private val lrcDefault by bindView<View>(R.id.t1)
    private val tvButtonNext by bindView<View>(R.id.M2)
    private val ivBgCover by bindView<ImageView>(R.id.h0)
    private val lrcView by bindView<LrcTrimmerView>(R.id.u1)
    private val tvStartTime by bindView<TextView>(R.id.E3)
    private val tvEndTime by bindView<TextView>(R.id.c3)
    private val tvLimitTime by bindView<TextView>(R.id.h3)
    private val atvAudioTrimmer by bindView<AudioTrimmerView>(R.id.a)

    /**
     * Read from the "audio_info" argument in onActivityCreated; handleNextClick writes the chosen
     * bounds back into it.
     */
    private var audioModel: CaptureAudioModel? = null
    private val player: MediaPlayerCore
    private var trimmerListener: TrimmerListener? = null
    /**
     * Selection bounds in milliseconds from the start of the file; every write to duration
     * recomputes it as endTime - startTime right after the bounds change.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var duration: Long = 0

    /**
     * Set when preparePlayback loads the file; onPause clears it so the next resume sets the data
     * source again instead of only resuming.
     */
    private var isPlayerReady: Boolean = false
    /**
     * Makes the state-12 duration update and restore run only once per fragment instance.
     */
    private var durationChanged: Boolean = false

    /**
     * Collects the subscription handles from startProgressTicker; disposeProgressTicker sets it
     * back to null.
     */
    private var progressDisposable: r71.a_2? = null
    /**
     * True while a finger is down on the lyric view; the trimmer-view callbacks then stop
     * forwarding changes to lrcView.
     */
    private var isTouchTrimmer: Boolean = false

    /**
     * Passed to applySection as true only on its first call, then cleared.
     */
    private var isFirst: Boolean = true
    /**
     * Read from AppSettings and written back there the first time the limit toast shows, so the
     * toast appears once.
     */
    private var isTipLimitTimeShown: Boolean = AppSettings.isTrimLimitTipShown()
    /**
     * Turns false when lyricPath is empty or lyric loading fails; it decides whether lrcView or
     * AudioTrimmerView drives the selection.
     */
    private var hasLyric: Boolean = true

    private val progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Removing queued copies before reposting leaves at most one pending message
                    // 1, even when preparePlayback posts another.
                    removeMessages(1)

                    loopPlayback()

                    sendEmptyMessageDelayed(1, 200)
                }
            }
        }
    }

    init {
        this.player = PlayerManager.getPlayer()
    }

    /**
     * Before the player is ready this does nothing; with startTime 3000, endTime 18000 and
     * progress 18020 it seeks back to 3000.
     */
    private fun loopPlayback() {
        if (isPlayerReady && player.progress >= endTime.toLong()) {
            player.seekTo(startTime.toLong())
        }
    }

    /**
     * 第一次时准备并播放音频，之后从 startTime 继续播放
     */
    private fun preparePlayback() {
        val filePath = audioModel?.path
        if (filePath != null) {
            val file = File(filePath)
            if (file.exists()) {
                // The first call after a resume sets the data source, seeks, registers as state
                // listener and starts the 200 ms loop; later calls only seek and resume. A null
                // path or missing file plays nothing, but the lines after this block still run.
                if (!isPlayerReady) {
                    isPlayerReady = true
                    val uri = Uri.fromFile(file).toString()
                    player.setDataSource(MediaEntity(uri), true, true)
                    player.seekTo(startTime)
                    player.addMediaStateListener(this)
                    progressHandler.sendEmptyMessage(1)
                } else {
                    player.seekTo(startTime)
                    player.resume()
                }
            }
        }
        player.setVideoSizeListener(VideoSizeCallback())
        // Each call adds a further ticker subscription to progressDisposable.
        startProgressTicker()
    }

    /** The screen's actions that reach the trimmer: on "back" the song stops at once. */
    fun notifyAction(action: String) {
        if (action == "back") {
            pausePlayback()
        }
    }

    private fun pausePlayback() {
        player.pause()
        disposeProgressTicker()
    }

    /**
     * 对音乐时间进行监听
     */
    @SuppressLint("CheckResult")
    private fun startProgressTicker() {
        // Emits at once and then every 30 ms; errors and completion are ignored, and the handle
        // goes to accumulateProgress so disposeProgressTicker can cancel it.
        n71.o_2.interval(0, 30, TimeUnit.MILLISECONDS)
                .observeOn(q71.a_2.a())
                .subscribe({ aLong -> syncPlayTime(aLong) }, { throwable -> }, { }, { disposable -> accumulateProgress(disposable) })
    }

    /**
     * The container is created lazily, so after a dispose the next ticker gets a fresh one.
     */
    private fun accumulateProgress(disposable: r71.b_2) {
        if (progressDisposable == null) {
            progressDisposable = r71.a_2()
        }
        progressDisposable?.add(disposable)
    }

    /**
     * The tick count is unused; only the player's current position reaches the trimmer view.
     */
    private fun syncPlayTime(aLong: Long) {
        val currentPosition = player.progress
        atvAudioTrimmer.setPlayTime(currentPosition)
    }

    private fun disposeProgressTicker() {
        // Nulling after dispose makes accumulateProgress build a new container next time.
        if (progressDisposable?.isDisposed == false) {
            progressDisposable?.dispose()
            progressDisposable = null
        }
    }

    private fun resumeOrStart() {
        // While playing, seeking alone restarts the new selection; otherwise preparePlayback loads
        // the file if it has to.
        if (player.isPlaying) {
            player.seekTo(startTime.toLong())
        } else {
            startPlayback()
        }
    }

    private fun startPlayback() {
        preparePlayback()
    }

    fun setTrimmerListener(trimmerListener: TrimmerListener) {
        this.trimmerListener = trimmerListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        audioModel = arguments?.getParcelable("audio_info")
        // Audio shorter than 5000 ms shows a toast and finishes a valid, attached activity; that
        // return leaves the whole method, skipping lyrics and cover.
        audioModel?.run {
            if (audioModel?.duration!! < 5 * 1000L) {
                ToastUtils.showRes(SharedR.string.f3)
                if (isAdded) {
                    activity?.let {
                        if (it.isActivityValid()) {
                            activity?.finish()
                            return
                        }
                    }
                }
            }
            //限制最长可以点30秒的歌
            audioModel?.endTime = Math.min(audioModel?.endTime!!, audioModel?.startTime!! + 30000L)

            // An empty path shows the placeholder and leaves selection to AudioTrimmerView alone;
            // otherwise lyrics load for the window trimStartTime..trimStartTime+duration with the
            // capped bounds and the limits also given to setDurations.
            if (audioModel?.lyricPath.isNullOrEmpty()) {
                hasLyric = false
                lrcDefault.visibility = View.VISIBLE
                lrcView.visibility = View.GONE
            } else {
                lrcView.loadLyricFileAsync(audioModel?.lyricPath, audioModel?.trimStartTime!!, audioModel?.trimStartTime!! + audioModel?.duration!!, audioModel!!.startTime, audioModel!!.endTime, 5000L, 30000L, 15000L)
            }
        }
        //直接加载封面
        var glideRequest: RequestManager? = null
        ivBgCover.context?.let {
            // The cover is loaded only when the view's context is valid; otherwise glideRequest
            // stays null and nothing loads.
            if (it.isContextValid()) {
                glideRequest = Glide.with(it)
            }
        }

        glideRequest?.load(audioModel?.coverUrl)?.into(ivBgCover)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trimmer_recording, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the lyric view's asynchronous load.
        lrcView.disposeLoading()
    }

    override fun onPause() {
        super.onPause()
        // Stops the loop, detaches the listener and pauses before isPlayerReady is cleared, so
        // onResume goes through the full load path.
        progressHandler.removeCallbacksAndMessages(null)
        player.removeMediaStateListener(this)
        pausePlayback()
        isPlayerReady = false
        atvAudioTrimmer.fromRestore = true
    }

    override fun onResume() {
        super.onResume()
        // Both the first display and a return from the background start through preparePlayback.
        startPlayback()
    }

    class VideoSizeCallback : MediaPlayer.VideoSizeListener {
        override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int, degree: Int, ratio: Float) {
            //Do nothing
        }
    }

    override fun onStateChanged(mp: MediaPlayer, state: Int) {
        when (state) {
            12 -> {
                // Runs only without lyrics. The duration falls back to the player's when the
                // model's is null or 0, and the saved bounds are kept only if st >= 0 and ed > 0,
                // else 0..5000. For example st 2000 and ed 17000 give duration 15000.
                if (!durationChanged && !hasLyric) {
                    durationChanged = true
                    //更新持续时间
                    atvAudioTrimmer.updateDuration(if (audioModel?.duration == null || audioModel?.duration == 0L) mp.getDuration() else audioModel?.duration!!)
                    //复原
                    val st: Long = if (audioModel?.startTime == null) 0 else audioModel?.startTime!!
                    val ed: Long = if (audioModel?.endTime == null) 0 else audioModel?.endTime!!
                    if (st >= 0 && ed > 0) {
                        startTime = st
                        endTime = ed
                    } else {
                        startTime = 0
                        endTime = 5000
                    }
                    duration = endTime - startTime
                    atvAudioTrimmer.applySection(startTime, endTime, isFirst)
                    isFirst = false
                    updateTimeLabels()
                }
            }
            31 -> {
                // On state 31 playback restarts from the selection start.
                player.seekTo(startTime)
                player.start()
            }
            -1 -> {
                progressHandler.sendEmptyMessage(6)
            }
        }
    }

    /**
     * onClickNext receives the model carrying the confirmed bounds; onClickFinish is fired by the
     * close button.
     */
    interface TrimmerListener {

        fun onClickNext(audioModel: CaptureAudioModel?)

        fun onClickFinish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose.setOnClickListener(this::handleCloseClick)
        // The lyric view reports load results, touches and selection changes here.
        lrcView.setTrimListener(true, object : LrcTrimmerView.OnTrimListener {
            override fun onError2(throwable: Throwable?) {
                // A load failure switches to the same no-lyric mode as an empty lyricPath.
                hasLyric = false
                lrcDefault.visibility = View.VISIBLE
                lrcView.visibility = View.GONE
            }

            override fun onLinesLoaded() {
                updateSelection()
                atvAudioTrimmer.updateDuration(audioModel?.duration?:0)
            }

            override fun onTouchStateChanged(state: Int, touching: Boolean): Boolean {
                when (state) {
                    MotionEvent.ACTION_DOWN -> {
                        isTouchTrimmer = true
                        // Touch-down pauses playback; every touch state re-reads the selection and
                        // consumes the event.
                        pausePlayback()
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouchTrimmer = false
                    }
                }
                updateSelection()
                return true
            }

            override fun onSelectionChanged() {
                // Restarts playback at the new start and mirrors the bounds on the trimmer view.
                resumeOrStart()
                atvAudioTrimmer.applySection(startTime, endTime, isFirst)
                isFirst = false
            }

            override fun onTrimFinished() {
                // The limit toast is shown once, guarded by the persisted flag.
                if (!isTipLimitTimeShown) {
                    AppSettings.setTrimLimitTipShown(true)
                    isTipLimitTimeShown = true
                    ToastUtils.showText(ResourceUtils.getString(SharedR.string.e1))
                }
            }
        })

        // The same three limits passed to loadLyricFileAsync, so both views agree.
        atvAudioTrimmer.setDurations(5000L, 30000L, 15000L)
        atvAudioTrimmer.listener = object : AudioTrimmerView.TrimListener {
            override fun onTrimChanged(st: Long, ed: Long, isLeft: Boolean, controlIndex: Int) {
                startTime = st
                endTime = ed
                duration = endTime - startTime
                if (hasLyric) {
                    //如果正在拖拽
                    if (isTouchTrimmer) {
                        return
                    }
                    // The lyric view gets handle 1 for the leading control: controlIndex 0 in LTR,
                    // 1 in RTL, so the mapping is mirrored in RTL layouts.
                    val lrcControlIndex = if (ResourceUtils.isRtl()) {
                        controlIndex == 1
                    } else {
                        controlIndex == 0
                    }
                    lrcView.applyDragSelection(st, ed, if (lrcControlIndex) 1 else 2, if (isLeft) -1 else 1, true)
                } else {
                    updateSelection()
                    resumeOrStart()
                }
            }

            override fun onTrimFinished(st: Long, ed: Long, isLeft: Boolean) {
                // With lyrics, the bounds are shifted back into lyric time and the local fields
                // are left for updateSelection to read back; for example st 4000 with
                // trimStartTime 60000 becomes 64000.
                pausePlayback()
                if (hasLyric) {
                    //如果正在拖拽
                    if (isTouchTrimmer) {
                        return
                    }
                    lrcView.updateSelectionTimes(st + (audioModel?.trimStartTime?:0), ed + (audioModel?.trimStartTime ?:0) , if (isLeft) -1 else 1)
                    return
                }
                startTime = st
                endTime = ed
                duration = endTime - startTime
                updateSelection()
            }
        }

        tvButtonNext.setOnClickListener(this::handleNextClick)
    }

    private fun updateSelection() {
        if (hasLyric) {
            //复原
            startTime = lrcView.startSelectTime - (audioModel?.trimStartTime?:0)
            endTime = lrcView.endSelectTime - (audioModel?.trimStartTime?:0)
            duration = endTime - startTime
        }
        updateTimeLabels()
    }

    private fun updateTimeLabels() {
        // The labels are in seconds from TimeUtils.toSeconds; the limit label reads ">30s" above
        // 30, "<5s" below 5, else the formatted length.
        val sec = TimeUtils.toSeconds(startTime)
        val second = TimeUtils.toSeconds(endTime)
        val durSec = TimeUtils.toSeconds(duration)
        tvStartTime.text = TimeFormatter.format(sec)
        tvEndTime.text = TimeFormatter.format(second)
        when {
            durSec > 30 -> tvLimitTime.text = ">30s"
            durSec < 5 -> tvLimitTime.text = "<5s"
            else -> tvLimitTime.text = TimeFormatter.format(durSec)
        }
    }

    private fun handleCloseClick(view: View) {
        trimmerListener?.onClickFinish()
    }

    private fun handleNextClick(view: View) {
        when {
            // Under 5000 ms and 60000 ms or more show dialogs; otherwise the bounds are stored,
            // with exactly 5000 ms stored one past the end, for example 3000..8000 becomes
            // 3000..8001.
            duration < 5 * 1000L -> showErrorDialog(SharedR.string.f3)
            duration >= 60 * 1000L -> showErrorDialog(SharedR.string.e1)
            else -> {
                audioModel?.startTime = startTime
                audioModel?.endTime =  if (duration == 5 * 1000L) {
                    endTime + 1
                } else {
                    endTime
                }
                trimmerListener?.onClickNext(audioModel)
            }
        }
    }

    private fun showErrorDialog(messageId: Int) {
        // Falls back to the activity when context is null; the dialog is shown only if the
        // activity is valid.
        val context = context ?: activity as Context
        val builder = SMAlertDialog.Builder(context)
        builder.setMessage(getString(messageId))
        builder.setPositiveButton(getString(SharedR.string.ch0))
        builder.setPositiveListener { dialog, _ -> dismissDialog(dialog) }
        if (activity.isContextValid()) {
            builder.show()
        }
    }

    private fun dismissDialog(dialog: SMAlertDialog) {
        dialog.dismiss()
    }

    companion object {

        fun newInstance(model: CaptureAudioModel): TrimmerRecordingFragment {
            // Stores the model under "audio_info", the key onActivityCreated reads.
            val f = TrimmerRecordingFragment()
            val bundle = Bundle()
            bundle.putParcelable("audio_info", model)
            f.arguments = bundle
            return f
        }
    }
}
