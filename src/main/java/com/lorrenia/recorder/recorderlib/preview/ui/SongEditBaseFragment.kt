/*
 * Wires the subclass's back, next and play buttons and its seek bar, and plays the take on an
 * Android MediaPlayer that is built on the first play tap and let go before every exit, hand-off
 * or view teardown. Edits from the panels are written straight onto the recording and raise the
 * unsaved-changes flag. Leaving releases the player, then either saves a draft or, when asked,
 * deletes the take's folder, then finishes the activity.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.model.AudioEffectModel
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.recorderinterfacelib.bean.MicrophoneItemModel
import publish.RecordPublishManager
import java.io.File

/**
 * The edit page of a finished recording as a fragment (the practice room shows it, [SongEditActivity] is its own screen); it
 * holds the recording and whether it came from a draft. The layout ([SongEditTileFragment]) gives its views; the base plays the
 * take, keeps what is changed on the recording, and saves it as a draft or drops it on leaving.
 */
abstract class SongEditBaseFragment : BaseFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    companion object {
        @JvmStatic
        fun newInstance(info: RalviRaInfo, fromDraft: Boolean): SongEditBaseFragment = SongEditTileFragment().apply {
            arguments = bundleOf("extra_capture_info" to info, "from_draft" to fromDraft)
        }
    }

    abstract val nextButton: TextView
    abstract val backView: View
    abstract val lyricView: SwitcherLyricView
    abstract val playButton: ImageView
    abstract val progressSeekBar: SeekBar
    abstract val previewViewId: Int
    abstract val inputView: RichEditText
    abstract val isPreviewEnabled: Boolean

    abstract fun onLatencyChangedFromBase(latency: Int)
    abstract fun isEqTypeSelected(type: String): Boolean
    abstract fun selectEqType(type: String)
    abstract fun onMicrophonesLoaded(micList: List<MicrophoneItemModel>, selectedMic: String)
    abstract fun onVolumeChanged(type: Int, volume: Int?)
    abstract fun onRecordReset()
    abstract fun showEffectPanel()
    abstract fun showMicPanel()

    /** The recording: the fragment's argument, else the edit screen's extra. */
    val ralviRaInfo: RalviRaInfo? by lazy {
        // Lazy, so the recording is looked up once on first use, and every edit below changes that
        // same object.
        arguments?.getParcelable<RalviRaInfo>("extra_capture_info")
            ?: activity?.intent?.getParcelableExtra<RalviRaInfo>("extra_capture_info")
    }

    /**
     * Raised by the edit setters below and read through getHasUnsavedChanges; nothing shown here
     * lowers it.
     */
    private var hasUnsavedChanges = false
    private var player: MediaPlayer? = null
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reports the position, then reposts itself every 200 ms only while playing. After a pause,
     * the pending tick makes one last report (for example 4,350 ms) and stops.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val p = player ?: return
            onProgressUpdated(p.currentPosition.toLong())
            if (p.isPlaying) progressHandler.postDelayed(this, 200L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backView.setOnClickListener { onBackClicked() }
        nextButton.setOnClickListener { onNextClicked() }
        playButton.setOnClickListener { togglePlay() }
        progressSeekBar.setOnSeekBarChangeListener(this)
    }

    /** The practice room shows the page inside its own screen; the edit screen is the page on its own. */
    fun isPracticeMode(): Boolean = activity !is SongEditActivity

    fun getHasUnsavedChanges(): Boolean = hasUnsavedChanges

    /** The video preview shown in [previewViewId], when the take has one. */
    fun getPreviewFragment(): PreviewHolder? = childFragmentManager.findFragmentById(previewViewId) as? PreviewHolder

    interface PreviewHolder {
        fun updatePreviewOffset(collapsedHeight: Int, height: Int)
    }

    /** Type 1 is the music, 2 the voice (as the kept volumes of AudioSettingsUtils). */
    fun setMixVolume(type: Int, volume: Int) {
        val audio = ralviRaInfo?.audioInfo ?: return
        (if (type == 1) audio.audioBGM else audio.audioVocal)?.volume = volume
        hasUnsavedChanges = true
    }

    fun setDenoiseLevel(level: Int) {
        ralviRaInfo?.audioInfo?.denoiseType = level
        // Also kept in the shared record data so the preview uses the same denoise level.
        SMRecordDataUtils.getInstance().previewDenoise = level
        hasUnsavedChanges = true
    }

    fun onLatencyTrackingStart() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    /** Auto adjust takes the latency the device check measured for this take (none measured: 0). */
    fun onLatencyAutoAdjust(view: View) {
        // Both null and -9999 become 0, while a stored 120 passes through as 120; the view
        // argument is not used.
        val latency = ralviRaInfo?.audioInfo?.adjustLatency?.takeIf { it != -9999 } ?: 0
        onLatencyChangedFromBase(latency)
    }

    fun onLatencyAdjusted() {
        hasUnsavedChanges = true
    }

    fun onLatencyCommit(latencyMs: Int) {
        ralviRaInfo?.audioInfo?.adjustLatency = latencyMs
        hasUnsavedChanges = true
    }

    fun applyEffect(effect: SMAudioEffectBean) {
        val vocal = ralviRaInfo?.audioInfo?.audioVocal ?: return
        vocal.effect = (vocal.effect ?: AudioEffectModel()).also { it.effectType = effect.effectType }
        hasUnsavedChanges = true
    }

    fun applyEqType(eqType: String, selectFromPresenter: Boolean) {
        // A choice made by the presenter is not counted as a user change, and the EQ type itself
        // is not stored here.
        if (!selectFromPresenter) hasUnsavedChanges = true
    }

    fun onPrivatePublicChanged(isPrivate: Boolean) {
        ralviRaInfo?.setPrivateStatus(isPrivate)
    }

    /** Leaves the page: [saveDraft] keeps the take in the drafts first; [keepFiles] false drops the take's files. */
    @JvmOverloads
    fun exitPage(saveDraft: Boolean, keepFiles: Boolean = true) {
        // The player is released first so playback and the progress tick stop before the screen
        // closes.
        releasePlayer()
        val info = ralviRaInfo
        // Saving a draft takes precedence; files are deleted only when not saving, keepFiles is
        // false and the take was not opened from a draft, so a draft's files survive.
        if (info != null && saveDraft) {
            RecordPublishManager.saveDraft(null, info, false)
        } else if (info != null && !keepFiles && !requireArguments().getBoolean("from_draft")) {
            info.filesDir?.let { File(it).deleteRecursively() }
        }
        activity?.finish()
    }

    fun deleteSong() {
        exitPage(false, false)
    }

    fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Open for subclasses; by default back leaves without saving and keeps the files.
     */
    open fun onBackPressed() {
        exitPage(false)
    }

    fun showLeaveOrSave() {
        onBackPressed()
    }

    fun onNextClicked() {
        // Playback stops before the cover screen opens; the next play tap here builds a new
        // player.
        releasePlayer()
        activity?.let { SongEditCoverActivity.start(it, ralviRaInfo) }
    }

    fun onSaveDraftClicked() {
        exitPage(true)
    }

    fun onRestartClicked() {
        releasePlayer()
        context?.let { SongEditPublishReRecordActivity.start(it, ralviRaInfo) }
    }

    private fun togglePlay() {
        // The first tap builds the player; with no playable file it is null and the tap does
        // nothing.
        val p = player ?: createPlayer() ?: return
        if (p.isPlaying) {
            p.pause()
        } else {
            p.start()
            progressHandler.post(progressTick)
        }
        // The button's selected state mirrors whether playback is running after the toggle.
        playButton.isSelected = p.isPlaying
    }

    private fun createPlayer(): MediaPlayer? {
        val audio = ralviRaInfo?.audioInfo ?: return null
        // The composed output is preferred over the raw vocal, and the chosen file must exist on
        // disk.
        val path = (audio.composeAudioFileOutputPath ?: audio.audioVocal?.path)?.takeIf { File(it).exists() } ?: return null
        return MediaPlayer().also {
            it.setDataSource(path)
            // prepare() is synchronous, so the first tap waits until the file is ready to play.
            it.prepare()
            it.setOnCompletionListener { playButton.isSelected = false }
            // The seek bar's maximum is the duration in ms, the same unit as the progress ticks
            // and seekTo.
            progressSeekBar.max = it.duration
            player = it
        }
    }

    private fun releasePlayer() {
        progressHandler.removeCallbacks(progressTick)
        player?.release()
        player = null
    }

    open fun onProgressUpdated(progress: Long) {
        progressSeekBar.progress = progress.toInt()
    }

    override fun onClick(v: View?) {}

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeking happens only when the thumb is released; the changes made while dragging are
        // ignored.
        seekBar?.let { player?.seekTo(it.progress) }
    }

    override fun onDestroyView() {
        // Released with the view because the tick and the completion listener touch this
        // fragment's views.
        releasePlayer()
        super.onDestroyView()
    }
}
