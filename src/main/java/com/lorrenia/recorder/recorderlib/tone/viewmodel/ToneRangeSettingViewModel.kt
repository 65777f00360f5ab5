package com.lorrenia.recorder.recorderlib.tone.viewmodel

import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.baserecord.bean.VoiceRangeCheckResult
import com.lorrenia.baserecord.bean.VoiceRangeCheckResultData
import com.lorrenia.quasato.audio.parms.ToneAdjustInfo
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.recorder.recorderlib.tone.bean.CheckToneInfoBean
import com.lorrenia.recorder.recorderlib.tone.bean.ToneRangeSettingPageBean
import com.quasato.app.model.GuideVocalTone
import com.quasato.app.model.VoiceRangeCheckLocalData
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * The tone setting page's state: the song with the singer's range and how the song's tone moves over it
 * ([pageData]), and the try-out of the song's high or low part ([status]).
 */
class ToneRangeSettingViewModel : BaseViewModel() {

    /** A try-out's state: [code] 1 while the [type] part ("height" or "low") plays, 2 once it has played. */
    class Status(val code: Int, val type: String?)

    val pageData = MutableLiveData<ToneRangeSettingPageBean?>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Pair<String, String?>?>()
    val status = MutableLiveData<Status?>()

    private var player: MediaPlayer? = null

    /**
     * Loads the page for the song: the singer's range kept on the server (`user/scale-lv`, else the last check kept on
     * this device) and the song's notes from its downloaded pitch guide.
     */
    fun initWith(bean: CheckToneInfoBean?) {
        if (bean == null) {
            error.value = "-1" to null
            return
        }
        loading.value = true
        viewModelScope.launch {
            val range = withContext(Dispatchers.IO) { runCatching { loadRange() }.getOrNull() }
                ?.takeIf { it.isValid } ?: localRange()
            val notes = withContext(Dispatchers.IO) {
                runCatching { bean.getMidiNotesList(AppContextHolder.getContext()) }.getOrNull()
            }.orEmpty()
            loading.value = false
            pageData.value = ToneRangeSettingPageBean(bean, notes, range, adjustInfo(bean, notes, range), false)
        }
    }

    private suspend fun loadRange(): VoiceRangeCheckResultData? {
        val rep = object : SimpleRepo<SimpleRepo.Resp>() {}
        rep.req = object : SimpleBaseRequest() {}.apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/user/scale-lv" }
        }
        return Gsons.defaultGson().fromJson(rep.execute(rep.req), VoiceRangeCheckResult::class.java)?.data
    }

    /** The range the voice range check kept on this device, or an unchecked one. */
    private fun localRange(): VoiceRangeCheckResultData {
        val local = runCatching {
            Gsons.defaultGson().fromJson(UserStore.userHeaderUrl, VoiceRangeCheckLocalData::class.java)
        }.getOrNull()
        return VoiceRangeCheckResultData().apply {
            if (local != null && local.isValid()) {
                curMidi = local.curMidi
                minMidi = local.minMidi
                maxMidi = local.maxMidi
                gender = local.gender
            }
        }
    }

    /**
     * The song's tone moves up to [MAX_SHIFT] semitones either way over a window as wide as the song's range (its
     * notes, else the range the server gives); it starts where the song's middle meets the middle of the singer's
     * checked range, or at the original key.
     */
    private fun adjustInfo(bean: CheckToneInfoBean, notes: List<SMSongNote>, range: VoiceRangeCheckResultData): ToneAdjustInfo {
        val pitches = notes.map { it.pitch.roundToInt() }.filter { it > 0 }
        val songMin = pitches.minOrNull() ?: bean.songToneRange?.minTone ?: 0
        val songMax = pitches.maxOrNull() ?: bean.songToneRange?.maxTone ?: songMin
        val fit = if (range.isValid) {
            (((range.minMidi ?: 0) + (range.maxMidi ?: 0) - songMin - songMax) / 2.0).roundToInt().coerceIn(-MAX_SHIFT, MAX_SHIFT)
        } else 0
        return ToneAdjustInfo(MAX_SHIFT, -MAX_SHIFT, maxOf(1, songMax - songMin), fit)
    }

    /** Moves the tone by [shift] semitones down to the try-out's and plays the song's [type] part sung in it. */
    fun adjustTone(vocalTone: GuideVocalTone, type: String, shift: Int) {
        val data = pageData.value ?: return
        data.songToneInfoBean.userSetVoiceNow = data.tone - shift
        pageData.value = ToneRangeSettingPageBean(data.songToneInfoBean, data.songNotes, data.userRangeCheckData, data.adjustInfo, true)
        play(vocalTone.audioFile, type)
    }

    private fun play(url: String?, type: String) {
        release()
        status.value = Status(1, type)
        try {
            player = MediaPlayer().apply {
                setDataSource(url)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { status.value = Status(2, type) }
                setOnErrorListener { _, _, _ -> status.value = Status(2, type); true }
                prepareAsync()
            }
        } catch (e: Exception) {
            release()
            status.value = Status(2, type)
        }
    }

    /** A newly checked range: the tone moves to fit it. */
    fun onVoiceRangeChecked(result: VoiceRangeCheckResultData) {
        val data = pageData.value ?: return
        val info = adjustInfo(data.songToneInfoBean, data.songNotes, result)
        data.songToneInfoBean.userSetVoiceNow = info.defaultTone
        pageData.value = ToneRangeSettingPageBean(data.songToneInfoBean, data.songNotes, result, info, true)
    }

    fun confirmGuide() {
        AppConfig.setToneGuideShown(true)
    }

    fun pause() {
        val playing = status.value ?: return
        player?.takeIf { it.isPlaying }?.pause()
        if (playing.code == 1) status.value = Status(2, playing.type)
    }

    fun release() {
        player?.release()
        player = null
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    companion object {
        const val MAX_SHIFT = 12
    }
}
