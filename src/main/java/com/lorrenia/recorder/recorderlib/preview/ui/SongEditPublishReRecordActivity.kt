/*
 * Lets the user pick a short span of a recorded song around a few lyric lines and sends it on to
 * be re-recorded. initView reads the record info that start stored under a shared key, then
 * prepares the preview player and loads the lyric file, after which applyLyric seeds the clip
 * range and the lyric trimmer. Trimmer drags and the four nudge buttons all go through
 * setClipRange, which keeps the selected times, the record's stored clip times and the labels in
 * step while the player loops inside the selection. Publishing launches the re-record flow, and
 * going back clears songReRecordInfo and returns to the editor.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import audioplayer.SongPlayer as PreviewPlayer
import com.lorrenia.baserecord.model.SongReRecordInfo
import com.lorrenia.baserecord.model.RalviRaAudioModel
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.JsResultCallback
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.trimmer.view.SongEditCutLycTrimmerView.PlayListener
import databinding.ActivitySongEditPublishReRecordBinding
import java.util.Locale
import n71.o_2
import router.IntentFactory

class SongEditPublishReRecordActivity : BaseActivity<ActivitySongEditPublishReRecordBinding>() {
    /**
     * Record being edited; stays null if the shared store held no RalviRaInfo, and then most steps
     * below quietly do nothing.
     */
    private var recordInfo: RalviRaInfo? = null
    /**
     * Lower and upper bounds for the clip, set by applyLyric; the nudge buttons on the first and
     * last lyric line stop at these.
     */
    private var minClipTime = 0
    private var maxClipTime = 0
    private val player = PreviewPlayer()
    /**
     * Last range passed to setClipRange, truncated to Int; onPublishClick shifts these into
     * absolute positions.
     */
    private var selectedStartTime = 0
    private var selectedEndTime = 0
    override fun getLayout(): ActivitySongEditPublishReRecordBinding {
        return ActivitySongEditPublishReRecordBinding.inflate(this.layoutInflater)
    }

    public override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ScreenUtils2.setupStatusBar(this)
        // Takes the record that the companion start method put under this same key.
        val parcelable = JsResultCallback.getParcelable("extra_capture_info")
        recordInfo = if (parcelable is RalviRaInfo) parcelable else null
        // Creates a fresh re-record section when none exists, because the clip methods read and
        // write its clip times.
        if (recordInfo?.songReRecordInfo == null) {
            recordInfo?.songReRecordInfo = SongReRecordInfo(recordInfo?.filesDir)
        }
        // A backing track saved by an earlier publish replaces the current one, so reopening this
        // screen restores that copy.
        if (recordInfo?.songReRecordInfo?.audioBGMReRecord != null) {
            recordInfo?.audioInfo?.audioBGM = recordInfo?.songReRecordInfo?.audioBGMReRecord
        }
        // The player is set up before the lyric load starts, so its listener is in place before
        // the trimmer gets a selection.
        initPlayer()
        loadLyric()
        bindClickListeners()
        binding.recordButton.setOnClickListener { v: View? -> onPublishClick(v) }
        binding.toolbar.setNavigationOnClickListener { view: View? -> onNavigationClick(view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    public override fun onResume() {
        super.onResume()
        player.resume()
    }

    public override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun pageId(): String {
        return ""
    }

    /**
     * Back is consumed here so it takes the same path as the toolbar arrow instead of simply
     * closing the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToEdit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backToEdit() {
        val info = recordInfo
        if (info != null) {
            // Clearing the re-record section first means the editor gets the record without any
            // clip range chosen here.
            info.songReRecordInfo = null
            SongEditActivity.start(
                this,
                info,
                1
            )
            finish()
        }
    }

    /**
     * Splits milliseconds into minutes, seconds and a two-digit fraction; for example 65432 gives
     * 1 minute, 5 seconds and 432 ms, which is over 100 and so becomes 43, printed as 01:05.43.
     */
    private fun formatTime(millisecond: Long): String {
        // 计算分钟数
        val minutes = millisecond / 1000 / 60
        // 计算秒数
        val seconds = millisecond / 1000 % 60
        // 计算剩余的毫秒数
        val tempMs =
            if (millisecond % 1000 >= 100) millisecond % 1000 / 10 else millisecond % 1000
        // 格式化输出
        return String.format(
            Locale.ENGLISH,
            "%02d:%02d.%02d",
            minutes,
            seconds,
            tempMs
        ) // 格式化字符串，补零以确保输出的格式整齐
    }


    /**
     * Reads the lyric file through a callable whose result goes to applyLyric; if it fails, the
     * screen finishes. The subscription is passed to addDispose.
     */
    private fun loadLyric() {
        val activity = this
        addDispose(o_2.fromCallable { activity.readLyricInfo(activity) }
            .subscribeOn(z71.a_2.b())
            .observeOn(q71.a_2.a())
            .subscribe(
                { activity.applyLyric(activity, it) },
                { activity.finishOnError(activity, it) }
            ))
    }

    private fun SongEditPublishReRecordActivity.readLyricInfo(activity: SongEditPublishReRecordActivity): LyricInfo =
        LyricInfo.fromFile(
            activity.recordInfo?.lyricInfo?.lyricPath
        )

    /**
     * Works out the start time, the lyric line it falls in and an end about four lines later, then
     * sets the clip range, its limits and the trimmer.
     */
    private fun applyLyric(activity: SongEditPublishReRecordActivity, lyricInfo: LyricInfo) {
        // 获取起始剪辑时间戳
        val startClipTime = activity.recordInfo?.run {
            // A zero cutStartTime means no earlier cut, so the backing track's own start time is
            // used instead; with no record at all the value is 0.
            if (activity.recordInfo?.cutStartTime == 0L) {
                activity.recordInfo?.audioInfo?.audioBGM?.startTime
            } else {
                activity.recordInfo?.cutStartTime
            }
        } ?: 0L

        var startLineNumber = 0
        // The loop keeps going after a match, so if lines overlap, the last line that holds the
        // start wins; with no match the first line is used.
        lyricInfo.lyric.forEachIndexed { index, lineBean ->
            if (startClipTime >= lineBean.start && startClipTime < lineBean.start + lineBean.length) {
                startLineNumber = index
            }
        }

        val endClipTimeLine = if (lyricInfo.lyric.isNullOrEmpty() || lyricInfo.lyric.size < startLineNumber + 4) {
            lyricInfo.lyric.lastOrNull()
        } else {
            lyricInfo.lyric.getOrNull(startLineNumber + 3)
        }

        // The end is the chosen line's start plus its length, or 0 when there are no lyrics.
        val endClipTime = endClipTimeLine?.start?.plus(endClipTimeLine.length) ?: 0
        activity.setClipRange(startClipTime, endClipTime.toLong())

        // 设置剪辑起始时间范围
        activity.minClipTime = startClipTime.toInt()
        // A zero cutEndTime makes the upper bound the backing track's start plus the vocal's end
        // time; otherwise the stored cut end is used.
        activity.maxClipTime = activity.recordInfo?.run {
            if (activity.recordInfo?.cutEndTime == 0L) {
                (activity.recordInfo?.audioInfo?.audioBGM?.startTime?.toInt() ?: 0) +
                    (activity.recordInfo?.audioInfo?.audioVocal?.endTime?.toInt() ?: 0)
            } else {
                activity.recordInfo?.cutEndTime?.toInt()
            }
        } ?: 0

        // 加载歌词到剪辑裁剪器中
        activity.binding.run {
            lyricTrimmer.loadLyric(
                lyricInfo, startClipTime.toInt(), endClipTime, activity.minClipTime, activity.maxClipTime,
                startLineNumber, activity.recordInfo?.run {
                    // With no earlier cut, the trimmer gets the record's solo-clip flag; once a
                    // cut exists, or with no record, it gets true.
                    if (activity.recordInfo?.cutStartTime == 0L) {
                        activity.recordInfo?.isSoloClipMediaType
                    } else {
                        true
                    }
                } ?: true,
                activity.recordInfo?.scoreModel?.sentenceScore
            )

            // 初始化裁剪器的范围拖动权限
            lyricTrimmer.setTrimmerMinTime(0)
            lyricTrimmer.setTrimmerMaxTime(-1)
            // Drags are reported to the listener built below, which copies the new selection into
            // the clip range.
            lyricTrimmer.setDraggable(true, TrimmerListener(activity))
        }
    }

    private fun finishOnError(activity: SongEditPublishReRecordActivity, it: Throwable) {
        activity.finish()
    }

    private fun TrimmerListener(activity: SongEditPublishReRecordActivity) =
        object : PlayListener {
            override fun onLyricsLoaded() = Unit

            // Returns true for every drag state and does nothing else.
            override fun onDragStateChanged(action: Int, chang: Boolean): Boolean {
                return true
            }

            override fun onError(e: Throwable?) {
            }

            // When a drag ends, the trimmer's selection becomes the clip range, both pairs of
            // nudge buttons are refreshed, and paused playback is resumed.
            override fun onSelectionEnd() {
                val startSelectTime: Long = activity.binding.lyricTrimmer.startSelectTime
                val endSelectTime: Long = activity.binding.lyricTrimmer.endSelectTime
                activity.setClipRange(startSelectTime, endSelectTime)
                // 刷新箭头
                activity.refreshStartArrows()
                activity.refreshEndArrows()

                if (!activity.player.isPlaying()) {
                    activity.player.resume()
                }
            }

            override fun onSelectionAdjusted() {
            }
        }

    /**
     * Does nothing without a record; otherwise sets the listener before calling prepare, so
     * onPrepared can pass the duration to the trimmer.
     */
    private fun initPlayer() {
        val info = recordInfo
        if (info != null) {
            player.setListener(object : PreviewPlayer.Listener {
                override fun onPrepared(duration: Long, videoWidth: Int, videoHeight: Int, isFirstReady: Boolean) {
                    binding.lyricTrimmer.setDuration(duration)
                }

                override fun onError(e: SMAudioException?) {
                }

                // Loops playback inside the selection: once progress reaches the selected end, it
                // seeks back to the start. An end of 0 means no selection yet, and while the user
                // is touching the trimmer no seek happens.
                override fun onProgress(progress: Long) {
                    val start = binding.lyricTrimmer.startSelectTime
                    val end = binding.lyricTrimmer.endSelectTime
                    if (end != 0L && progress >= end && !binding.lyricTrimmer.isTouching) {
                        player.seekTo(start)
                    }
                }

                // When playback reaches the end of the track, it goes back to the selection start
                // rather than stopping.
                override fun onComplete() {
                    val start = binding.lyricTrimmer.startSelectTime
                    player.seekTo(start)
                }
            })
            player.prepare(info)
            // The record's current audio effect, if set, is applied after prepare.
            val effect = recordInfo?.audioInfo?.curEffect

            if (effect != null) {
                player.setAudioEffect(effect)
            }
        }
    }

    private fun bindClickListeners() {
        val activity = this
        binding.startMinusButton.setOnClickListener { activity.onStartMinusClick(activity) }
        binding.startPlusButton.setOnClickListener { activity.onStartPlusClick(activity) }
        binding.endMinusButton.setOnClickListener { activity.onEndMinusClick(activity) }
        binding.endPlusButton.setOnClickListener { activity.onEndPlusClick(activity) }
    }

    /**
     * Moves the clip start 10 ms earlier. The check uses the absolute position, but the stored
     * clip time is what changes. If the move is refused, the button is dimmed to 0.3 and nothing
     * changes.
     */
    private fun SongEditPublishReRecordActivity.onStartMinusClick(activity: Any) {
        var start = getClipStartPosition()
        var startTime = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
        val endTime = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
        // A negative start line means the trimmer has no start line yet, so nothing is done.
        if (binding.lyricTrimmer.startLine < 0) return

        startTime -= 10

        start -= 10

        // On the first lyric line, minClipTime is the limit; for example, if it is 5000, a
        // position that would fall to 5000 is refused.
        if (binding.lyricTrimmer.startLine == 0) {
            if (start <= minClipTime) {
                binding.startMinusButton.alpha = 0.3f
                return
            }
            setClipRange(startTime.toLong(), endTime.toLong())
            // 刷新箭头
            binding.lyricTrimmer.setSelectStarTime(startTime.toLong())
            refreshStartArrows()
            return
        }

        // On later lines, the start may not move before the end of the line above it.
        if (start < binding.lyricTrimmer.getLineEndTime(binding.lyricTrimmer.startLine - 1)) {
            binding.startMinusButton.alpha = 0.3f
            return
        }

        setClipRange(startTime.toLong(), endTime.toLong())
        // 刷新箭头
        binding.lyricTrimmer.setSelectStarTime(startTime.toLong())
        refreshStartArrows()
    }

    /**
     * Moves the clip start 10 ms later, but never past the start of the lyric line it sits in.
     */
    private fun SongEditPublishReRecordActivity.onStartPlusClick(activity: Any) {
        var start = getClipStartPosition()
        var startTime = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
        val endTime = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
        if (binding.lyricTrimmer.startLine < 0) return

        startTime += 10

        start += 10

        if (start > binding.lyricTrimmer.getLineStartTime(binding.lyricTrimmer.startLine)) {
            binding.startPlusButton.alpha = 0.3f
            return
        }

        setClipRange(startTime.toLong(), endTime.toLong())
        // 刷新箭头
        binding.lyricTrimmer.setSelectStarTime(startTime.toLong())
        refreshStartArrows()
    }

    /**
     * Moves the clip end 10 ms earlier, but never to or before the end of the line it sits in, so
     * the last selected line stays whole.
     */
    private fun SongEditPublishReRecordActivity.onEndMinusClick(activity: Any) {
        var end = getClipEndPosition()
        val startTime = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
        var endTime = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
        if (binding.lyricTrimmer.endLine < 0) return

        endTime -= 10

        end -= 10

        if (end <= binding.lyricTrimmer.getLineEndTime(binding.lyricTrimmer.endLine)) {
            binding.endMinusButton.alpha = 0.3f
            return
        }

        setClipRange(startTime.toLong(), endTime.toLong())
        // 刷新箭头
        binding.lyricTrimmer.setSelectEndTime(endTime.toLong())
        refreshEndArrows()
    }

    /**
     * Moves the clip end 10 ms later. On the last lyric line the limit is maxClipTime; otherwise
     * it is the start of the next line.
     */
    private fun SongEditPublishReRecordActivity.onEndPlusClick(activity: Any) {
        var end = getClipEndPosition()
        val startTime = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
        var endTime = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
        if (binding.lyricTrimmer.endLine < 0) return

        endTime += 10

        end += 10

        // 是最后一句
        if (binding.lyricTrimmer.endLine == binding.lyricTrimmer.lrcLines - 1) {
            if (end >= maxClipTime) {
                binding.endPlusButton.alpha = 0.3f
                return
            }
            setClipRange(startTime.toLong(), endTime.toLong())
            // 刷新箭头
            binding.lyricTrimmer.setSelectEndTime(endTime.toLong())
            refreshEndArrows()
            return
        }

        if (end > binding.lyricTrimmer.getLineStartTime(binding.lyricTrimmer.endLine + 1)) {
            binding.endPlusButton.alpha = 0.3f
            return
        }
        setClipRange(startTime.toLong(), endTime.toLong())
        // 刷新箭头
        binding.lyricTrimmer.setSelectEndTime(endTime.toLong())
        refreshEndArrows()
    }


    private fun SongEditPublishReRecordActivity.onPublishClick(activity: Any?) {
        // Keeps a parcel copy of the current backing track in the re-record section, which
        // initView restores when this screen is opened again.
        recordInfo?.songReRecordInfo?.audioBGMReRecord =
            recordInfo?.audioInfo?.audioBGM?.let { copyAudioModel(it) }

        if (binding.lyricTrimmer.isClip) {
            recordInfo?.songReRecordInfo?.clipStartTime =
                selectedStartTime + binding.lyricTrimmer.getLineStartTime(0).toInt()
            recordInfo?.songReRecordInfo?.clipEndTime =
                selectedEndTime + binding.lyricTrimmer.getLineStartTime(0).toInt()
        }
        // Logs the media type and the clip length, which is end minus start as stored after the
        // shift above.
        AnalyticsTracker.logEvent(
            "sing_cliprecord_record_click", AnalyticsTracker.EventBuilder()
                .putString("media_type", recordInfo?.getMediaTypeString())
                .putInt(
                    "duration",
                    (recordInfo?.songReRecordInfo?.clipEndTime ?: 0) - (recordInfo?.songReRecordInfo?.clipStartTime ?: 0)
                )
        )

        IntentFactory.launchReRecord(this, recordInfo)
    }

    private fun onNavigationClick(activity: Any?) {
        backToEdit()
    }

    /**
     * Writes the model to a Parcel, rewinds it and reads it back through CREATOR, so the result is
     * a separate instance; the parcel is recycled afterwards.
     */
    private fun copyAudioModel(audioBGM: RalviRaAudioModel): RalviRaAudioModel {
        val parcel = Parcel.obtain()
        audioBGM.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val audioBGMCopy = RalviRaAudioModel.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        return audioBGMCopy
    }


    /**
     * Every change to the range passes through here, so the two fields, the stored clip times and
     * the time labels never disagree.
     */
    private fun setClipRange(startSelectTime: Long, endSelectTime: Long) {
        selectedStartTime = startSelectTime.toInt()
        selectedEndTime = endSelectTime.toInt()
        recordInfo?.songReRecordInfo?.clipStartTime = selectedStartTime
        recordInfo?.songReRecordInfo?.clipEndTime = selectedEndTime
        binding.startTimeText.text = formatTime(startSelectTime)
        binding.endTimeText.text = formatTime(endSelectTime)
        // Playback is moved back only when the new start is before the current position; a later
        // start does not interrupt it.
        if (startSelectTime < player.getCurrentPosition()) {
            player.seekTo(startSelectTime)
        }
    }

    private fun SongEditPublishReRecordActivity.getClipStartPosition(): Int {
        val clipStartTime: Int
        val startPosition: Int
        if (binding.lyricTrimmer.isClip) {
            clipStartTime = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
            startPosition = binding.lyricTrimmer.getLineStartTime(0).toInt() + clipStartTime
        } else {
            startPosition = recordInfo?.songReRecordInfo?.clipStartTime ?: 0
        }
        return startPosition
    }

    /**
     * Same as the start case, for the clip end.
     */
    private fun SongEditPublishReRecordActivity.getClipEndPosition(): Int {
        val clipEndTime: Int
        val endPosition: Int
        if (binding.lyricTrimmer.isClip) {
            clipEndTime = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
            endPosition = binding.lyricTrimmer.getLineStartTime(0).toInt() + clipEndTime
        } else {
            endPosition = recordInfo?.songReRecordInfo?.clipEndTime ?: 0
        }
        return endPosition
    }

    /**
     * Sets each start button to full or dimmed, depending on whether the next 10 ms step in that
     * direction would be allowed.
     */
    private fun SongEditPublishReRecordActivity.refreshStartArrows() {
        val startPosition = getClipStartPosition()
        // On a later line, a button is enabled only with at least 10 ms of room, measured from the
        // previous line's end or to this line's start.
        if (binding.lyricTrimmer.startLine > 0) {
            // 先刷新上一个按钮
            if (startPosition - binding.lyricTrimmer.getLineEndTime(binding.lyricTrimmer.startLine - 1) >= 10) {
                binding.startMinusButton.alpha = 1f
            } else {
                binding.startMinusButton.alpha = 0.3f
            }
            // 再刷新下一个按钮
            if (binding.lyricTrimmer.getLineStartTime(binding.lyricTrimmer.startLine) - startPosition >= 10) {
                binding.startPlusButton.alpha = 1f
            } else {
                binding.startPlusButton.alpha = 0.3f
            }
        } else {
            // 刷新上一个按钮
            if (startPosition > minClipTime) {
                binding.startMinusButton.alpha = 1f
            } else {
                binding.startMinusButton.alpha = 0.3f
            }
            // 再刷新下一个按钮
            if (startPosition < binding.lyricTrimmer.getLineStartTime(0)) {
                binding.startPlusButton.alpha = 1f
            } else {
                binding.startPlusButton.alpha = 0.3f
            }
        }
    }

    /**
     * Mirrors refreshStartArrows for the end buttons, using the next line's start or, on the last
     * line, maxClipTime.
     */
    private fun SongEditPublishReRecordActivity.refreshEndArrows() {
        val endPosition = getClipEndPosition()
        if (binding.lyricTrimmer.endLine < binding.lyricTrimmer.lrcLines - 1) {
            // 先刷新上一个按钮
            if (endPosition - binding.lyricTrimmer.getLineEndTime(binding.lyricTrimmer.endLine) >= 10) {
                binding.endMinusButton.alpha = 1f
            } else {
                binding.endMinusButton.alpha = 0.3f
            }

            // 再刷新下一个按钮
            if (binding.lyricTrimmer.getLineStartTime(binding.lyricTrimmer.endLine + 1) - endPosition >= 10) {
                binding.endPlusButton.alpha = 1f
            } else {
                binding.endPlusButton.alpha = 0.3f
            }
        } else {
            // 刷新上一个按钮
            if (endPosition > binding.lyricTrimmer.getLineEndTime(binding.lyricTrimmer.endLine)) {
                binding.endMinusButton.alpha = 1f
            } else {
                binding.endMinusButton.alpha = 0.3f
            }

            // 再刷新下一个按钮
            if (endPosition < maxClipTime) {
                binding.endPlusButton.alpha = 1f
            } else {
                binding.endPlusButton.alpha = 0.3f
            }
        }
    }

    companion object {
        /**
         * A null record starts nothing. Otherwise the record is stored under the key that initView
         * reads, instead of being put in the intent.
         */
        fun start(context: Context, ralviRaInfo: RalviRaInfo?) {
            if (ralviRaInfo == null) {
                return
            }

            JsResultCallback.putParcelable("extra_capture_info", ralviRaInfo)
            val intent: Intent = Intent(context, SongEditPublishReRecordActivity::class.java)

            context.startActivity(intent)
        }
    }
}
