package com.lorrenia.recorder.recorderlib.preview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.baserecord.model.AudioEffectModel
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The recording's publish page's state, shared (activity-scoped) between the page and its voice,
 * template and show pages: what the pages set and the page follows (playback, effect, EQ, volume,
 * latency, AI voice, the edit's steps).
 */
class SongEditPublishPreViewModel : ViewModel() {
    private val seekRange = MutableLiveData<Pair<Long, Long>>()
    private val audioEffect = MutableLiveData<AudioEffectModel>()
    private val aiVoiceProgressVisible = MutableLiveData<Boolean>()
    private val eqType = MutableLiveData<String>()
    private val pauseEvent = MutableLiveData<Any?>()
    private val playEvent = MutableLiveData<Any?>()
    private val seekPosition = MutableLiveData<Long>()
    private val effectChanged = MutableLiveData<Any?>()
    private val exitEvent = MutableLiveData<Any?>()
    private val latency = MutableLiveData<Int>()
    /** The channel (0 the vocal, 1 the music) and its volume in percent. */
    private val volume = MutableLiveData<Pair<Int, Int>>()
    private val aiTuning = MutableLiveData<Boolean>()
    private val aiTunerClosed = MutableLiveData<Boolean>()
    private val scoreUpdated = MutableLiveData<Any?>()
    private val denoiseEnabled = MutableLiveData<Boolean>()
    private val saveDraftEvent = MutableLiveData<Any?>()
    private val editFinished = MutableLiveData<Boolean>()
    /** The effect's type and the whole days left of its purchase. */
    private val effectExpireTime = MutableLiveData<Pair<String?, Long>>()
    private val resetEvent = MutableLiveData<Any?>()
    /** The lyric and the song's length in ms (the seek bar's maximum). */
    private val lyricInfo = MutableLiveData<Pair<LyricInfo, Int>>()
    private val latencyResult = MutableLiveData<Int>()
    /** Asks for the take's song template to be loaded again (its pictures changed, or it failed). */
    private val templateRefresh = MutableLiveData<Any?>()
    /** The template the show page plays over the take. */
    private val templateShow = MutableLiveData<SMAudioTemplateShowBean?>()
    private val templatePlaying = MutableLiveData<Boolean>()
    /** The id of the template the show page has put on the take. */
    private val appliedTemplate = MutableLiveData<Long>()
    /** The voice page's AI voice: its score dialog shown, the take made AI, its score ring, the entry's tips. */
    private val aiVoiceScoreShown = MutableLiveData<Boolean>()
    private val aiRecordState = MutableLiveData<Boolean>()
    private val aiScoreRingState = MutableLiveData<Boolean>()
    private val showAiTips = MutableLiveData<Boolean>()

    fun getSeekRange() = seekRange
    fun getAudioEffect() = audioEffect
    fun getAiVoiceProgressVisible() = aiVoiceProgressVisible
    fun getEqType() = eqType
    fun getPauseEvent() = pauseEvent
    fun getPlayEvent() = playEvent
    fun getSeekPosition() = seekPosition
    fun getEffectChanged() = effectChanged
    fun getExitEvent() = exitEvent
    fun getLatency() = latency
    fun getVolume() = volume
    fun getAiTuning() = aiTuning
    fun getAiTunerClosed() = aiTunerClosed
    fun getScoreUpdated() = scoreUpdated
    fun getDenoiseEnabled() = denoiseEnabled
    fun getSaveDraftEvent() = saveDraftEvent
    fun getEditFinished() = editFinished
    fun getEffectExpireTime() = effectExpireTime
    fun getResetEvent() = resetEvent
    fun getLyricInfo() = lyricInfo
    fun getLatencyResult() = latencyResult
    fun templateRefreshEvent() = templateRefresh
    fun templateShowData() = templateShow
    fun templatePlayState() = templatePlaying
    fun appliedTemplateId() = appliedTemplate
    /** The AI voice being made: the page's progress view (the voice page's name for [getAiVoiceProgressVisible]). */
    fun aiVoiceLoading() = aiVoiceProgressVisible
    fun aiVoiceScoreShown() = aiVoiceScoreShown
    fun getAiRecordState() = aiRecordState
    fun getAiScoreRingState() = aiScoreRingState
    /** The AI voice put on the take or taken off: the page's AI tuning (the voice page's name for [getAiTuning]). */
    fun getAiVoiceAppliedState() = aiTuning
    fun shouldShowAiTips() = showAiTips
}
