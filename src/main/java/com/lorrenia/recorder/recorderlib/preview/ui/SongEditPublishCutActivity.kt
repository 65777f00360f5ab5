/*
 * Lets the user pick a clip range of a recording while looping playback over it, and returns the
 * range to the caller. The caller launches it through start, which puts the record in the
 * JsResultCallback store and the effect bean in the intent. initView reads both back, prepares the
 * SongPlayer, then loads lyrics off the main thread to set up the trimmer's initial range. Player
 * callbacks and trimmer callbacks keep playback inside the selected range. Confirming the dialog
 * returns the trimmer's start and end times with RESULT_OK.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import audioplayer.SongPlayer
import com.lorrenia.baserecord.R.drawable
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.JsResultCallback
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.trimmer.view.SongEditCutLycTrimmerView
import com.lorrenia.quasato.utils.TimeFormatter
import databinding.SongEditPublishCutBinding
import n71.o_2

/**
 * 发布页裁剪
 * 通过 startActivityForResult，RESULT_OK 时携带 clipStart/clipEnd
 */
class SongEditPublishCutActivity : BaseActivity<SongEditPublishCutBinding>() {

    /**
     * Read from the JsResultCallback store in initView. When it is null, setupPlayer returns
     * before preparing the player.
     */
    private var recordInfo: RalviRaInfo? = null
    private var effectBean: SMAudioEffectBean? = null

    /**
     * Released in onDestroy and paused in onPause.
     */
    private val player = SongPlayer()

    override fun getLayout(): SongEditPublishCutBinding =
        SongEditPublishCutBinding.inflate(layoutInflater)

    override fun pageId(): String = ""
    override fun isDarkNav(): Boolean = true

    companion object {
        const val REQUEST_CODE = 1010
        const val KEY_CLIP_START = "key_clip_start"
        const val KEY_CLIP_END = "key_clip_end"
        const val KEY_EFFECT_BEAN = "key_effect_bean"

        /**
         * A null record returns without launching anything. The record goes through the
         * JsResultCallback store under "extra_capture_info", and only the effect bean travels as
         * an intent extra.
         */
        fun start(activity: Activity, record: RalviRaInfo?, effect: SMAudioEffectBean?) {
            record ?: return
            JsResultCallback.put("extra_capture_info", record)
            val intent = Intent(activity, SongEditPublishCutActivity::class.java).apply {
                putExtra(KEY_EFFECT_BEAN, effect)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must use the same key that start used when it stored the record.
        recordInfo = JsResultCallback.get("extra_capture_info") as? RalviRaInfo
        effectBean = intent.getParcelableExtra<SMAudioEffectBean>(KEY_EFFECT_BEAN)

        // The player is prepared here before the lyric load finishes, so the later seek to the
        // clip start goes to a prepared player.
        setupPlayer()
        loadLyric()

        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.doneButton.setOnClickListener { showExitDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    private fun setupPlayer() {
        val record = recordInfo ?: return

        player.setListener(object : SongPlayer.Listener {
            // When playback completes, it jumps back to the selection start instead of stopping.
            override fun onComplete() {
                val start = binding.trimmerView.startSelectTime
                player.seekTo(start)
            }

            // The same duration is pushed to the duration text, the progress view and the trimmer.
            override fun onPrepared(duration: Long, videoWidth: Int, videoHeight: Int, isFirstReady: Boolean) {
                binding.durationText.text = TimeFormatter.formatTime(duration)
                binding.cutProgressView.setDuration(duration)
                binding.trimmerView.setDuration(duration)
            }

            override fun onProgress(progress: Long) {
                binding.progressText.text = TimeFormatter.formatTime(progress)
                binding.cutProgressView.setProgress(progress)
                val start = binding.trimmerView.startSelectTime
                val end = binding.trimmerView.endSelectTime
                // Keeps playback inside the selection. With start 30000 and end 45000, a progress
                // of 45010 seeks back to 30000. An end of 0 skips the check, and so does an active
                // trimmer drag, so playback does not fight the user's touch.
                if (end != 0L && progress >= end && !binding.trimmerView.isTouching) {
                    player.seekTo(start)
                }
            }

            override fun onError(e: SMAudioException?) {}
        })

        // Looping over the cut range is enabled here. The effect and AI flag are applied after
        // prepare.
        player.prepare(record, enableCut = true)

        effectBean?.let { player.setAudioEffect(it) }
        player.setAiRecord(record.isAiRecord)

        // The first tap calls start and turns looping on. Later taps alternate between pause and
        // resume, and the button image is switched to match.
        binding.playButton.setOnClickListener {
            if (player.isPlaying()) {
                player.pause()
                binding.playButton.setImageResource(drawable.e)
            } else {
                if (player.isStarted()) {
                    player.resume()
                } else {
                    player.start()
                    player.setLooping(true)
                }
                binding.playButton.setImageResource(drawable.f)
            }
        }
    }

    private fun loadLyric() {
        // fetchLyricInfo runs on the subscribeOn scheduler, and the result is handled on the
        // observeOn scheduler. Any error finishes the activity. The subscription is registered
        // through addDispose.
        o_2.fromCallable {
            fetchLyricInfo()
        }
            .subscribeOn(z71.a_2.b())
            .observeOn(q71.a_2.a())
            .subscribe({ lyricInfo ->
                applyLyricAndTrim(lyricInfo)
            }, {
                finish()
            })
            .let { addDispose(it) }
    }

    private fun fetchLyricInfo(): LyricInfo? {
        // A missing record or lyric info passes a null path to LyricInfo.fromFile.
        val lyricPath = recordInfo?.lyricInfo?.lyricPath
        return LyricInfo.fromFile(lyricPath)
    }

    private fun applyLyricAndTrim(lyricInfo: LyricInfo?) {
        // A stored cut time of 0 counts as "not set." The clip then defaults to the BGM start time
        // plus 15000. For example, a BGM start of 8000 with both cut times at 0 gives a clip of
        // 8000 to 23000.
        val startTime = recordInfo?.audioInfo?.audioBGM?.startTime ?: 0L
        val clipStart = if (recordInfo?.cutStartTime == 0L) startTime else recordInfo?.cutStartTime
        val clipEnd = if (recordInfo?.cutEndTime == 0L) startTime + 15000L else recordInfo?.cutEndTime

        player.seekTo(clipStart ?: 0)
        binding.cutProgressView.setClipRange(clipStart ?: 0, clipEnd ?: 0)

        val innerStart = recordInfo?.audioInfo?.audioVocal?.startTime?.toLong() ?: 0L
        val innerEnd = recordInfo?.audioInfo?.audioVocal?.endTime?.toLong() ?: 0L
        // True only when both stored cut times are nonzero, meaning a previous cut exists.
        val canSetInVocalTime = recordInfo?.cutStartTime != 0L && recordInfo?.cutEndTime != 0L

        binding.trimmerView.apply {
            loadLyrics(
                lyricInfo,
                (clipStart ?: 0).toInt(),
                (clipEnd ?: 0).toInt(),
                innerStart.toInt(),
                innerEnd.toInt(),
                canSetInVocalTime,
                recordInfo?.scoreModel?.sentenceScore
            )
            // The 15000 minimum matches the 15000 default span computed above.
            setTrimmerMinTime(15000L)
            setTrimmerMaxTime(-1)
            setPlayListener(true, object : com.lorrenia.quasato.shared.view.trimmer.view.SongEditCutLycTrimmerView.PlayListener {
                override fun onError(e: Throwable?) {}
                override fun onLyricsLoaded() {}
                // Always returns true for every drag state change.
                override fun onDragStateChanged(action: Int, changed: Boolean): Boolean = true
                // After the user finishes adjusting the selection, playback jumps to the new
                // start. Both progress views take the new range, and playback resumes if it was
                // not playing.
                override fun onSelectionEnd() {
                    val selStart = binding.trimmerView.startSelectTime
                    val selEnd = binding.trimmerView.endSelectTime
                    player.seekTo(selStart)
                    binding.cutProgressView.setClipRange(selStart, selEnd)
                    binding.cutProgressView.setProgress(selStart)
                    if (!player.isPlaying()) {
                        player.resume()
                        binding.playButton.setImageResource(drawable.f)
                    }
                }

                override fun onSelectionAdjusted() {}
            })
        }
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * The done button opens this dialog instead of returning directly. Only the positive button
     * delivers a result.
     */
    private fun showExitDialog() {
        SMAlertDialog.Builder(this)
            .setTitleText("")
            .setMessageFromRes(string.Q40)
            .setPositiveButton(string.P30, ::onConfirmClip)
            .setNegativeButton(string.h2, ::onCancelClick)
            .build()
            .show()
    }

    /**
     * Returns the trimmer's current start and end times as extras under KEY_CLIP_START and
     * KEY_CLIP_END.
     */
    private fun onConfirmClip(dialog: DialogInterface, which: Int) {
        val data = Intent().apply {
            putExtra(KEY_CLIP_START, binding.trimmerView.startSelectTime)
            putExtra(KEY_CLIP_END, binding.trimmerView.endSelectTime)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Leaves the selection and playback unchanged.
     */
    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        // 取消时留在当前页面
    }
}
