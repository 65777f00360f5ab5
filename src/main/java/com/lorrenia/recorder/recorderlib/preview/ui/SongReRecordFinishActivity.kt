/*
 * Previews a re-recorded vocal clip with synced lyrics and, on confirm, merges it into the
 * original vocal file. start stores the record info in JsResultCallback, and initView reads it
 * back before it sets up the player, lyric view and seek bar. Confirm runs mergeVocalAudio. Its
 * finish callback updates the vocal path and loudness, splices the re-recorded sentence scores
 * into the main score model through updateScore, may recalculate a cut score, and then opens the
 * edit screen. Playback pauses and resumes with the activity, and the player is released in
 * onDestroy.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.core.util.valueIterator
import com.lorrenia.baserecord.R.drawable
import com.lorrenia.baserecord.general.ui.lyric.ReRecordFinishLyricView
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioFileMergeProcessor
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.audio.parms.IProcessCallback
import com.lorrenia.quasato.audio.parms.SMSourceParam
import com.lorrenia.quasato.audio.parms.SMTimeLineBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.GradeUtils
import com.lorrenia.quasato.core.toolkit.JsResultCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.utils.TimeFormatter
import e30.SongReRecordFinishBinding
import o30.ReRecordPlayer
import ra0.RxSchedulers
import router.IntentFactory
import y30.PreCutRepository

class SongReRecordFinishActivity : BaseActivity<SongReRecordFinishBinding>() {

    /**
     * Read by every step and changed in place after a successful merge, so the edit screen
     * receives the updated paths, loudness and scores.
     */
    private var recordInfo: RalviRaInfo? = null
    private val player = ReRecordPlayer()
    /**
     * Offset of the clip within the song. Player progress counts from the clip start, but the
     * lyric view uses song time, so this is added. For example, 30000 plus a progress of 1500
     * gives lyric time 31500.
     */
    private var bgmStartTime = 0L
    private var wasPlayingBeforeSeek = false
    private var wasPlayingOnPause = false
    /**
     * Set when the activity is rebuilt from saved state. onResume then finishes it.
     */
    private var wasRecreated = false
    /**
     * Length of the vocal re-record, end minus start, or null when that info is missing. For
     * example, 12000 to 20000 gives 8000. Only sent with analytics.
     */
    private var clipDuration: Long? = null

    override fun getLayout(): SongReRecordFinishBinding {
        return SongReRecordFinishBinding.inflate(layoutInflater)
    }

    override fun pageId(): String = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (savedInstanceState != null) wasRecreated = true
        ScreenUtils2.setupStatusBar(this)
        // Reads what start stored under the same key. The value is null if nothing is there or it
        // is not a RalviRaInfo, and then initPlayer and bindLyricView return early.
        recordInfo = JsResultCallback.getParcelable(ralviRaInfoKey) as? RalviRaInfo
        bgmStartTime = recordInfo?.songReRecordInfo?.audioBGMReRecord?.startTime ?: 0L
        val vr = recordInfo?.songReRecordInfo?.audioVocalReRecord
        clipDuration = if (vr != null) vr.endTime - vr.startTime else null
        AnalyticsTracker2.track("sing_cliprecord_preview_show", AnalyticsTracker2.EventBuilder()
            .putString("media_type", recordInfo?.getMediaTypeString()).putLong("duration", clipDuration))
        initPlayer()
        bindLyricView()
        initSeekBar()
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvReRecord.setOnClickListener {
            // Opens the re-record screen again with the same info and closes this preview.
            IntentFactory.launchReRecord(this, recordInfo)
            finish()
        }
        binding.btnConfirm.setOnClickListener {
            AnalyticsTracker2.track("sing_cliprecord_confirmedit_click", AnalyticsTracker2.EventBuilder()
                .putString("media_type", recordInfo?.getMediaTypeString()).putLong("duration", clipDuration))
            mergeVocalAudio()
        }
    }

    private fun bindLyricView() {
        // Without lyric info, the lyric view is not configured and its drag listener is never
        // attached.
        val lrcInfo = recordInfo?.lyricInfo?.info ?: return
        binding.lrcTrimmerView.setLyricInfo(lrcInfo, recordInfo?.songReRecordInfo?.scoreModel?.sentenceScore)
        binding.lrcTrimmerView.setIsOpenScrollAnim(true)
        // The visible range is in song time and comes from the BGM re-record bounds. Each bound
        // falls back to 0.
        binding.lrcTrimmerView.setRange(
            recordInfo?.songReRecordInfo?.audioBGMReRecord?.startTime ?: 0L,
            recordInfo?.songReRecordInfo?.audioBGMReRecord?.endTime ?: 0L
        )
        binding.lrcTrimmerView.setLyricType(3)
        binding.lrcTrimmerView.setState(1)
        binding.lrcTrimmerView.setLyricViewDragListener(object : ReRecordFinishLyricView.LyricViewDragListener {
            // Dragging the lyrics seeks and always starts playback. drawable.f is the icon used
            // for the playing state throughout, and drawable.e is used for paused.
            override fun onDragSeek(progress: Long) {
                super.onDragSeek(progress)
                player.seekTo(progress)
                player.play()
                binding.btnPlay.setImageResource(drawable.f)
            }
        })
    }

    private fun initPlayer() {
        val ri = recordInfo ?: return
        player.setCallback(object : ReRecordPlayer.Callback {
            override fun onReady(duration: Long, width: Int, height: Int, firstReady: Boolean) {
                binding.tvTotalTime.text = TimeFormatter.formatDuration(duration)
                // The seek bar works in the player's milliseconds, truncated to Int.
                binding.seekBar.max = duration.toInt()
            }
            override fun onProgress(progress: Long) {
                binding.tvCurrentTime.text = TimeFormatter.formatDuration(progress)
                binding.seekBar.progress = progress.toInt()
                // Each progress tick moves the time label, the seek bar and the lyric view
                // together.
                binding.lrcTrimmerView.updateProgressNoAnim(progress + bgmStartTime, 0)
            }
            override fun onError(error: SMAudioException) {}
            // When playback stops, the lyric view clears its playback highlight.
            override fun onStop() { binding.lrcTrimmerView.resetPlayback() }
        })
        // the first flag keeps its default value
        player.load(ri, useRecoupLeftAndRight = true, showDebug = true)
        // The stored effect, if any, is applied after load.
        ri.audioInfo?.curEffect?.let { player.setEffect(it) }
    }

    private fun initSeekBar() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for both user and programmatic changes, so the label also follows
                // onProgress updates.
                binding.tvCurrentTime.text = TimeFormatter.formatDuration(progress.toLong())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The playing state is saved so that releasing the thumb can restore it.
                wasPlayingBeforeSeek = player.isPlaying()
                player.pause()
                binding.btnPlay.setImageResource(drawable.e)
                // The lyric view is reset after a 500 ms delay through postDelayedIfAttached.
                binding.lrcTrimmerView.postDelayedIfAttached({ binding.lrcTrimmerView.resetPlayback() }, 500L)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player.seekTo(seekBar.progress.toLong())
                // If the player was paused, no progress callback arrives, so the lyric view is
                // moved here directly in song time.
                if (wasPlayingBeforeSeek) { player.play(); binding.btnPlay.setImageResource(drawable.f) }
                else { binding.lrcTrimmerView.updateProgressNoAnim(seekBar.progress + bgmStartTime, 0L) }
            }
        })
        binding.btnPlay.setOnClickListener {
            if (player.isPlaying()) { player.pause(); binding.btnPlay.setImageResource(drawable.e) }
            else {
                // An unprepared player is prepared with play-when-ready set, so playback begins
                // once preparation completes.
                if (player.isPrepared()) player.play()
                else { player.prepare(); player.setPlayWhenReady(true) }
                binding.btnPlay.setImageResource(drawable.f)
            }
        }
    }

    private fun mergeVocalAudio() {
        val originPath = recordInfo?.audioInfo?.audioVocal?.path
        val reRecordPath = recordInfo?.songReRecordInfo?.audioVocalReRecord?.path
        val savePath = recordInfo?.songReRecordInfo?.mergeOutputPath
        // If either input file is missing or the output path is null or empty, this returns
        // without any message to the user.
        if (!FileUtils.exists(originPath) || !FileUtils.exists(reRecordPath)) return
        if (savePath == null || savePath.isEmpty()) return
        val source = SMSourceParam.build().setPath(originPath)
        // The re-recorded file is placed from clipStartTime to clipEndTime, and each defaults to 0
        // when absent.
        val mergeSource = SMSourceParam.build().setPath(reRecordPath)
            .setStartInRecordTime((recordInfo?.songReRecordInfo?.clipStartTime ?: 0).toLong())
            .setEndTime((recordInfo?.songReRecordInfo?.clipEndTime ?: 0).toLong())
        val processor = SMAudioFileMergeProcessor()
        processor.init(source, mergeSource, savePath, 50, 50)
        val list = arrayListOf<SMTimeLineBean>()
        // A single timeline segment covers the same clip window as the merge source.
        list.add(SMTimeLineBean.build(recordInfo?.songReRecordInfo?.clipStartTime ?: 0,
            recordInfo?.songReRecordInfo?.clipEndTime ?: 0))
        processor.setProcessConfig(list)
        processor.setProcessCallback(object : IProcessCallback {
            override fun onProgress(progress: Int) {}
            override fun onFinish(errorCode: Int) {
                // The result is handled inside postIfAttached on the re-record button. On a
                // non-zero error code, nothing is updated and the screen stays open.
                binding.tvReRecord.postIfAttached {
                    if (errorCode == 0) {
                        // After a successful merge, the separate re-record file is deleted and the
                        // vocal path points to the merged output.
                        reRecordPath?.let { FileUtils.delete(it) }
                        recordInfo?.audioInfo?.audioVocal?.let { it.path = savePath }
                        recordInfo?.audioInfo?.audioVocal?.let { it.loudness = processor.mergeAudioLoudnessDB }
                        recordInfo?.audioInfo?.audioVocal?.let {
                            // The new peak is the larger of the two. For example, 0.8 and 0.9 give
                            // 0.9.
                            it.peakLoudness = maxOf(
                                recordInfo?.audioInfo?.audioVocal?.peakLoudness ?: 0.0,
                                recordInfo?.songReRecordInfo?.peakLoudness ?: 0.0
                            )
                        }
                        // updateScore runs first, so the info passed to calculateCutScore already
                        // holds the spliced sentence scores.
                        recordInfo?.let { ri ->
                            updateScore()
                            runAfterPreCut { openSongEdit(ri) }
                        }
                    }
                    // The processor is released whether or not the merge succeeded.
                    processor.release()
                }
            }
        })
        processor.start()
    }

    private fun updateScore() {
        val ri = recordInfo ?: return
        // Scores change only when the main model exists and isNeedScore is true.
        if (ri.scoreModel != null && ri.scoreModel!!.isNeedScore) {
            val startTime = recordInfo?.songReRecordInfo?.clipStartTime
            val endTime = recordInfo?.songReRecordInfo?.clipEndTime
            val lyricList = recordInfo?.lyricInfo?.info?.lyric
            val scoreSrc = recordInfo?.songReRecordInfo?.scoreModel?.sentenceSrcScore
            val reRecordScore = recordInfo?.songReRecordInfo?.scoreModel?.sentenceScore
            val finishSrcScore = recordInfo?.scoreModel?.sentenceSrcScore
            val finishScore = recordInfo?.scoreModel?.sentenceScore
            // lyric lines covered by the re-recorded clip
            val start = if (startTime != null) lyricList?.indexOfFirst { it.start >= startTime } ?: -1 else -1
            val end = if (endTime != null) lyricList?.indexOfFirst { it.start + it.length >= endTime } ?: -1 else -1
            if (start >= 0 && end >= 0 && end >= start) {
                for (i in start..end) {
                    val originScore = scoreSrc?.get(i)
                    // Both maps are keyed by lyric line index. put overwrites the old sentence
                    // score and keeps lines outside the range.
                    if (originScore != null) finishSrcScore?.put(i, originScore)
                    val score = reRecordScore?.get(i)
                    if (score != null) finishScore?.put(i, score)
                }
            }
            ri.scoreModel?.let { model ->
                // total score is the sum of all sentence scores
                model.score = model.sentenceScore?.let { it.valueIterator().asSequence().sum() } ?: 0
                // The grade is taken from a whole-number percentage. For example, 450 out of 500
                // passes 90.
                model.grade = GradeUtils.getGrade(model.score * 100 / model.maxScore)
                // The multi-score fields are always taken from the re-record model, including when
                // they are null there.
                model.multiAllScore = recordInfo?.songReRecordInfo?.scoreModel?.multiAllScore
                model.multiAllScoreInfo = recordInfo?.songReRecordInfo?.scoreModel?.multiAllScoreInfo
            }
        }
    }

    private fun openSongEdit(ralviRaInfo: RalviRaInfo?) {
        ToastUtils.show(ResourceUtils.getString(string.K30))
        // The re-record info is cleared before the info is handed to the edit screen.
        ralviRaInfo?.songReRecordInfo = null
        SongEditActivity.start(this, ralviRaInfo, 2)
        // Also closes the first tracked SongEditPublishReRecordActivity, if one is still open.
        ActivityLifecycleTracker.activities.firstOrNull { it.get()?.javaClass == SongEditPublishReRecordActivity::class.java }?.get()?.finish()
        finish()
    }

    private fun runAfterPreCut(nextCall: () -> Unit) {
        val ri = recordInfo
        // A cut score is computed only for a positive cut range. Both success and error continue
        // to nextCall, and an error leaves cutCalScoreInfo unchanged. The subscription is
        // registered through addDispose.
        if (ri != null && ri.cutEndTime - ri.cutStartTime > 0) {
            addDispose(PreCutRepository.calculateCutScore(ri, ri.cutStartTime, ri.cutEndTime)
                .compose(RxSchedulers.ioToMain()).subscribe(
                    { ri.cutCalScoreInfo = it; nextCall.invoke() },
                    { nextCall.invoke() }
                )
            )
        } else nextCall.invoke()
    }

    override fun onDestroy() { super.onDestroy(); player.release() }
    /**
     * Remembers whether playback was running so onResume can restart it.
     */
    override fun onPause() { super.onPause(); wasPlayingOnPause = player.isPlaying(); player.pause() }
    override fun onResume() {
        super.onResume()
        // A rebuilt activity closes at once. The play call below still runs if playback was active
        // at pause.
        if (wasRecreated) finish()
        if (wasPlayingOnPause) player.play()
    }

    companion object {
        private const val ralviRaInfoKey = "key_song_record_info"
        fun start(context: Context, ralviRaInfo: RalviRaInfo?) {
            // A null info launches nothing.
            if (ralviRaInfo != null) {
                JsResultCallback.putParcelable(ralviRaInfoKey, ralviRaInfo)
                context.startActivity(Intent(context, SongReRecordFinishActivity::class.java))
            }
        }
    }
}
