/*
 * Presenter that sits between a recording view and a GuideHelper recorder manager: view commands
 * (mute, speed, filters, surfaces, seeking, segments) are forwarded to recorderManager, and the
 * manager's callbacks come back through this class, which registers itself as listener, and are
 * relayed to view(). The presenter keeps its own recordState, which several queries read, plus
 * recordLengthMs (BGM end minus start) for clamping progress and delayStartTime for delayed
 * recording. At construction it loads a microphone config when the feature is unlocked, caches it
 * in memory and in RecordSettings, and turns it into selectable options. A later loadFile call
 * persists the chosen microphone's volumes. onBegin must run before progress clamping is
 * meaningful, and onEnd detaches the listener.
 */
package app.recording

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import au.PlaybackPresenter
import record.RecordStatus
import com.google.gson.reflect.TypeToken
import com.lorrenia.recorder.recorderlib.bean.MicrophoneAdaptiveModel
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.general.recorder.performance.PerformanceNote
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.video.model.RecordFilterBean
import app.prefs.AppPrefs
import abtest.AbTestHelper
import recorder.GuideHelper
import microphone.MicrophoneSelector.MicrophoneOption
import settings.RecordSettings
import events.SongStartEvent
import events.SongStartMessage
import events.SongStopMessage
import network.ResponseCallback
import config.SongDuration
import report.ActivityLauncher
import props.PropsDownloadManager
import api.RecordingApi
import rx.RxBus
import rx.RxSchedulers
import vl0.o_2
import kotlin.math.max

/**
 * Song recorder
 *
 * @constructor Create RalviRaPresenter2
 */
class RalviRaPresenter2 : PlaybackPresenter(), GuideHelper.Callback {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Owns the actual capture and playback; this presenter is its listener, so callbacks like
     * onProgress and onScoreUpdated arrive here.
     */
    private val recorderManager = GuideHelper()
    /**
     * Starts at INIT and is changed only by this presenter's own methods; isVisible, convertTime,
     * getStartTime, isStarted and isStarted2 all read it.
     */
    private var recordState = RecordStatus.INIT
    /**
     * Stays 0 until updateBgmDuration runs, for example a BGM trimmed from 10000 to 70000 gives
     * 60000.
     */
    private var recordLengthMs = 0L
    /**
     * Holds -1 until setPosition stores a value; returned by convertTime and getStartTime while in
     * RECORDING_DELAY.
     */
    private var delayStartTime = -1L
    private var microphoneAdaptiveModel: MicrophoneAdaptiveModel? = null
    /**
     * Seeded from the persisted selection, then overwritten by buildMicrophoneItems and loadFile;
     * applyMicrophoneVolumes compares it with the persisted value to detect a change.
     */
    private var selectedMicrophoneId = RecordSettings.getInstance().selectedMicrophoneId

    /**
     * The listener is registered before the config request so recorder callbacks are never missed.
     */
    init {
        registerRecorderListener()
        loadMicrophoneConfig()
    }

    private fun registerRecorderListener() {
        recorderManager.setListener(this)
    }

    /**
     * 是否处于延迟录制状态
     */
    override fun isVisible(): Boolean = recordState == RecordStatus.RECORDING_DELAY

    override fun onProgress(position: Long) {
        // Clamps to the BGM length, for example length 60000 and position 61500 report 60000;
        // while recordLengthMs is still 0 every positive position reports 0.
        val curMillis = if (position > recordLengthMs) (recordLengthMs) else position
        view()?.onProgress(curMillis, recordLengthMs)
    }

    override fun onPlayEnd() {
        view()?.onPlayEnd()
    }

    override fun onCountDownTick(seconds: Int) {
        view()?.onError(seconds)
    }

    /**
     * 转换 view 传递过来的时间点
     * @param needCovertTime 是否直接转换成，延迟时间
     */
    override fun convertTime(time: Long, needCovertTime: Boolean): Long =
        if (recordState == RecordStatus.RECORDING_DELAY || (recorderManager.shouldConvertTime(time, needCovertTime) && needCovertTime)) {
            // Returned in the delay state, or when the manager's shouldConvertTime agrees and the
            // caller asked for conversion; shouldConvertTime is not consulted while already in
            // RECORDING_DELAY because of the short-circuit.
            delayStartTime
        } else {
            time
        }

    override fun setPosition(position: Long) {
        // Stores the delay start point later returned by convertTime and getStartTime.
        delayStartTime = position
    }

    /**
     * The first matching record-info flag picks the SongDuration value, which is multiplied by
     * 1000, for example a clip duration of 30 gives 30000; a null record info falls through to the
     * default.
     */
    private fun getRecordDuration(): Long {
        val recordDuration = if (getRecordInfo()?.isRecordPoetry == true) {
            SongDuration.getPoetryDuration()
        } else if (getRecordInfo()?.isFreeStyle == true && getRecordInfo()?.isChorusInvite == true) {
            // Returns early with its own multiplication so the shared multiplication at the end is
            // not applied a second time.
            return SongDuration.getFreeStyleInviteDuration() * 1000
        } else if (getRecordInfo()?.isChorusInvite == true) {
            recordLengthMs
        } else if (getRecordInfo()?.isSoloHook == true) {
            SongDuration.getHookDuration()
        } else if (getRecordInfo()?.isSoloClipMediaType == true) {
            SongDuration.getClipDuration()
        } else if (getRecordInfo()?.isSoloHook == true) {
            SongDuration.getDefaultDuration()
        } else {
            SongDuration.getDefaultDuration()
        }
        return recordDuration * 1000
    }

    override fun onSizeChanged(width: Int, height: Int) {
        view()?.onSizeChanged(width, height)
    }

    override fun setRecordInfo(ralviRaInfo: RalviRaInfo) {
        recorderManager.setRecordInfo(ralviRaInfo)
    }

    override fun getRecordInfo(): RalviRaInfo? {
        return recorderManager.getRecordInfo()
    }

    override fun getStartTime(): Long {
        return if (recordState == RecordStatus.RECORDING_DELAY) {
            delayStartTime
        } else {
            recorderManager.getRecordPosition()
        }
    }

    override fun getEndTime(): Long {
        return recorderManager.getEndTime()
    }

    override fun getRecorder(): RecordStatus {
        return recordState
    }

    override fun setRecordInfo(status: RecordStatus) {
        recordState = status
    }

    override fun setMuted(muted: Boolean) {
        recorderManager.setMuted(muted)
    }

    override fun setSpeed(speedIndex: Int) {
        recorderManager.setSpeed(speedIndex)
    }

    override fun setLoop(needLoop: Boolean) {
        recorderManager.setLoop(needLoop)
    }

    override fun setVolumeLevel(volume: Int) {
        recorderManager.setVolume(volume)
    }

    override fun applyEffect(bean: SMAudioEffectBean?) {
        recorderManager.applyEffect(bean)
    }

    override fun applyFilterPreview(beauty: RecordFilterBean) {
        // The beauty bean is saved to settings before the manager applies it, so the persisted
        // value matches the preview.
        RecordSettings.getInstance().beautyBean = beauty
        recorderManager.applyFilter(beauty)
    }

    override fun setEffects(list: List<PerformanceNote>?) {
        // The BGM length is refreshed first, so progress clamping uses the current trim once the
        // effects are applied.
        updateBgmDuration()
        recorderManager.setEffectList(list)
        recorderManager.applyEffects()
    }

    private fun isRecorderPrepared(): Boolean = recorderManager.isPrepared

    override fun isLoaded(): Boolean = recorderManager.isReady

    override fun getDuration(): Long {
        return recorderManager.getDuration()
    }

    override fun getPosition(): Long {
        return recorderManager.getPosition()
    }

    override fun getLastPosition(): Long {
        return recordLengthMs
    }

    override fun checkPermissions(context: Context?): Boolean {
        // Returns true only when the record info has a non-empty guide audio path; the context
        // argument is ignored.
        val recordInfo = recorderManager.getRecordInfo()
        val guide = recordInfo?.audioInfo?.audioGuide?.path
        return !guide.isNullOrEmpty()
    }

    private fun loadMicrophoneConfig() {
        // When locked, no request is made and microphoneAdaptiveModel stays null, which makes
        // loadFile a no-op.
        if (!AppPrefs.isFeatureUnlocked()) {
            return
        }

        val callback = MicrophoneListCallback()
        // The response goes through RxSchedulers.fromCache under the key "record_mic_config", with
        // the TypeToken supplying the type used to restore a MicrophoneAdaptiveModel.
        RecordingApi.instance.getMicrophoneConfig()
            .p(
                RxSchedulers.fromCache(
                    "record_mic_config",
                    object : TypeToken<MicrophoneAdaptiveModel>() {}.type,
                )
            )
            .K0(gm0.a_2.b())
            .J { model ->
                microphoneAdaptiveModel = model

                // Each model is kept in memory and serialized into settings before being converted
                // into options for the callback.
                RecordSettings.getInstance().microphoneConfigJson = JsonUtils.toJson(model)
            }
            .l0 { model ->
                buildMicrophoneItems(model, selectedMicrophoneId)
            }
            .d(callback)

        // Registered through addDisposable alongside the presenter's other subscriptions.
        addDisposable(callback.disposable)
    }

    /**
     * Entries with a null or empty model are dropped before indexing. With no saved id the first
     * remaining entry is selected (list [A, B] selects A); with saved id "B" only B is selected.
     * When nothing matches, no entry is selected and selectedMicrophoneId keeps its value; each
     * selected entry overwrites the field as a side effect.
     */
    private fun buildMicrophoneItems(model: MicrophoneAdaptiveModel?, selectMicrophoneId: String?): List<MicrophoneOption> {
        if (model == null) {
            return emptyList()
        }
        return model.microphoneConfigList.filter { !it.model.isNullOrEmpty() }.mapIndexed { index, bean ->
            val isSelected = if (selectMicrophoneId.isNullOrEmpty() && index == 0) {
                true
            } else {
                bean.model == selectMicrophoneId
            }

            if (isSelected) {
                // 记录选中状态
                selectedMicrophoneId = bean.model
            }

            MicrophoneOption(bean.model.orEmpty(), bean.iconUrl, bean.name, isSelected)
        }
    }

    private fun updateBgmDuration() {
        // Missing start or end times count as 0, so an end of 0 with a positive start yields a
        // negative length.
        recordLengthMs = (getRecordInfo()?.audioInfo?.audioBGM?.endTime ?: 0L) - (getRecordInfo()?.audioInfo?.audioBGM?.startTime ?: 0L)
    }

    /**
     * 存储麦克风配置
     */
    private fun applyMicrophoneVolumes() {
        // Exits when nothing is chosen or the choice equals the persisted id, so volumes are
        // rewritten only when the selection changes.
        if (null == selectedMicrophoneId || selectedMicrophoneId == RecordSettings.getInstance().selectedMicrophoneId) {
            return
        }

        RecordSettings.getInstance().selectedMicrophoneId = selectedMicrophoneId

        // 如果选中了麦克风，更新配置
        val select = microphoneAdaptiveModel?.microphoneConfigList
            ?.firstOrNull { it.model == selectedMicrophoneId }

        // Slot 1 receives musicVolume and slot 2 receives voiceVolume, each truncated by toInt; a
        // null volume leaves that slot untouched.
        if (select != null) {
            select.musicVolume?.let {
                RecordSettings.getInstance().setMicrophoneVolume(1, it.toInt())
            }

            select.voiceVolume?.let {
                RecordSettings.getInstance().setMicrophoneVolume(2, it.toInt())
            }
        }

        // Becomes false whenever the chosen id is not in the loaded config list or the model was
        // never loaded.
        RecordSettings.getInstance().stMicrophone = select != null && select.isSTMicrophone == true
    }

    override fun isPausedState(): Boolean {
        // True for every recordType other than "video", including a null record info.
        return !isReadyState()
    }

    /**
     * true 没超过录制时长继续录
     * false 超过录制时长不录了
     */
    override fun hasAudio(): Boolean = getStartTime() == 0L || getStartTime() < getRecordDuration()

    override fun startRecording() {
        recordState = RecordStatus.PAUSE
        recorderManager.pause()
    }

    override fun finishRecording() {
        recordState = RecordStatus.RECORDING
        recorderManager.finish()
    }

    override fun seekRecording(position: Long) {
        recordState = RecordStatus.RECORDING
        recorderManager.seekTo(position)
    }

    override fun seekRange(startTime: Long, endTime: Long) {
        recorderManager.seekRange(startTime, endTime)
    }

    override fun attachSurface(surface: Surface) {
        recorderManager.attachSurface()
    }

    override fun setSurface(surface: Surface, textureWidth: Int, textureHeight: Int) {
        recorderManager.setSurface(surface, textureWidth, textureHeight)
    }

    override fun setFilterOption(filterBean: RecordFilterBean) {
        RecordSettings.getInstance().filterBean = filterBean
        recorderManager.setFilterOption(filterBean)
    }

    override fun setSize(width: Int, height: Int) {
        recorderManager.setSize(width, height)
    }

    override fun initialize() {
        // Runs prepare inside the deferred block; the first handler reports true and the second
        // false, and both also pass the manager's isPrepared.
        val disposable = o_2.b0 {
            recorderManager.prepare()
        }.K0(gm0.a_2.b())
            .p0(yl0.a_2.a())
            .G0(
                { view()?.onStateChanged(true, isRecorderPrepared()) },
                { view()?.onStateChanged(false, isRecorderPrepared()) },
            )
        addDisposable(disposable)
    }

    override fun isStarted(): Boolean {
        return recordState == RecordStatus.RECORDING
    }

    /**
     * Unlike isStarted, which is true only in RECORDING, this is also true in PAUSE, FINISH and
     * RECORDING_DELAY.
     */
    override val isStarted2: Boolean
        get() = recordState == RecordStatus.RECORDING
                || recordState == RecordStatus.PAUSE
                || recordState == RecordStatus.FINISH
                || recordState == RecordStatus.RECORDING_DELAY

    override fun start() {
        // The state is set before the manager starts, then a SongStartMessage is posted on RxBus;
        // the type falls back to 2 when record info or its type is null.
        recordState = RecordStatus.RECORDING
        recorderManager.start()
        RxBus.getInstance().post(
            SongStartMessage(
                SongStartEvent(
                    getRecordInfo()?.mediaInfo?.songId,
                    getRecordInfo()?.type ?: 2,
                    getRecordInfo()?.mediaInfo?.songName,
                    getRecordInfo()?.mediaInfo?.user?.name,
                    getRecordInfo()?.mediaInfo?.songerName,
                    false,
                    true,
                )
            )
        )
    }

    override fun onNoteChanged(percent: Int, isAdd: Boolean) {
        view()?.onNoteChanged(percent, isAdd)
    }

    override fun onNoteError(percent: Int) {
        // Both error callbacks report the same event id with empty extras, then forward the
        // percent to the view as a volume change.
        ActivityLauncher.report("101001016", "", "")
        view()?.onVolumeChanged(percent)
    }

    override fun onScoreError(percent: Int) {
        ActivityLauncher.report("101001016", "", "")
        view()?.onVolumeChanged(percent)
    }

    override fun onEffectNotAvailable(notAvailableEffect: SMAudioEffectBean, correctEffect: SMAudioEffectBean) {
        view()?.showEffectNotAvailable(notAvailableEffect, correctEffect)
    }

    override fun onScoreUpdated(lineSum: Int, lineCount: Int, score: Int, pass: Boolean) {
        view()?.onScoreChanged(lineSum, lineCount, score, pass)
    }

    override fun isReadyState(): Boolean {
        // True only when recordType equals "video"; a null record info gives false.
        return getRecordInfo()?.recordType == "video"
    }

    override fun onStartEvent() {
        recorderManager.onStart()
    }

    override fun onStopEvent() {
        recorderManager.onStop()
    }

    override fun onResumeEvent() {
        recorderManager.getRecordInfo()?.videoInfo?.let {
            // 倒计时按 0 -> 3 -> 6 -> 0 循环切换
            val newCountDown = when (it.countDownTime) {
                0 -> 3
                3 -> 6
                6 -> 0
                else -> 3
            }
            // The new value is written back into videoInfo before the view is told, so the next
            // resume continues the cycle from it.
            it.countDownTime = newCountDown
            view()?.onScore(it.countDownTime)
        }
    }

    override fun onPauseEvent() {
        recorderManager.onPause()
    }

    override fun onRecordStateUpdated() {
        view()?.onFinished()
    }

    override fun onRecordPaused() {
        view()?.onStopped()
    }

    override fun onRecordStarted() {
        view()?.onResumed()
    }

    override fun onEnd() {
        recorderManager.end()
        // Detaching after end keeps later manager callbacks from reaching this presenter.
        recorderManager.setListener(null)
    }

    override fun onBegin() {
        recorderManager.begin()
        // The BGM length is recomputed after begin so progress clamping and getLastPosition use
        // the current trim.
        updateBgmDuration()
    }

    override fun onReady() {
        // Runs destroy through the same pipeline as initialize, reporting the outcome with true or
        // false through onStateChanged.
        val disposable = o_2.b0 {
            recorderManager.destroy()
        }.K0(gm0.a_2.b())
            .p0(yl0.a_2.a())
            .G0(
                { view()?.onStateChanged(true, isRecorderPrepared()) },
                { view()?.onStateChanged(false, isRecorderPrepared()) },
            )
        addDisposable(disposable)
    }

    override fun onIdle(state: Int) {

    }

    override fun onIdleStop() {

    }

    override fun onIdleCancel() {

    }

    override fun onIdleEnd() {

    }

    override fun isRecordingActive(): Boolean {
        return recorderManager.isRecording
    }

    override fun setStartTime(startTime: Long) {
        // On success the segment is recorded with the item's type and name and the item's path
        // goes to the view; on failure a segment with start 0, type 0 and null state is recorded.
        // Both paths go through recordSegment, so the selected stick ids grow either way.
        val disposable = PropsDownloadManager.getPropItems(startTime)
            .K0(gm0.a_2.b())
            .p0(yl0.a_2.a())
            .G0(
                { propItem ->
                    recordSegment(startTime, propItem.type, propItem.name)
                    view()?.onPathChanged(propItem.path)
                },
                {
                    recordSegment(0, 0, null)
                }
            )

        addDisposable(disposable)
    }

    override fun release() {
        recorderManager.release()
    }

    override fun pauseRecording() {
        recordState = RecordStatus.PENDING_RECORD
        recorderManager.startPending()
    }

    override fun resumeRecording() {
        // 是否开启实时评分
        if (!RecordSettings.getInstance().scoreEnabled) {
            return
        }
        // Counts scorable lines for the current mode and multiplies by 100, for example 12 lines
        // give 1200; chorus counts the lines of playRole, defaulting to role 1, and no lyric
        // sentences gives 0.
        val maxNote = if (getRecordInfo()?.lyricInfo?.info?.smLyricSentBeanList.isNullOrEmpty()) {
            0
        } else {
            when {
                getRecordInfo()?.isSoloHook == true -> {
                    (getRecordInfo()?.lyricInfo?.info?.getFloorLineCount((getRecordInfo()?.mediaInfo?.hookStart ?: 0).toInt(), getPosition()) ?: 0).toInt()
                }
                getRecordInfo()?.isChorus == true -> {
                    getRecordInfo()?.lyricInfo?.info?.getPlayerLines(
                        getRecordInfo()?.chorusInfo?.playRole?.toInt() ?: 1
                    )?.size ?: 0
                }
                getRecordInfo()?.isSoloClipMediaType == true -> {
                    (getRecordInfo()?.lyricInfo?.info?.getFloorLineCount(getRecordInfo()?.audioInfo?.audioBGM?.startTime ?: 0L, getPosition()) ?: 0).toInt()
                }
                else -> {
                    (getRecordInfo()?.lyricInfo?.info?.getFloorLineCount(0L, getPosition()) ?: 0).toInt()
                }
            }.let {
                it * 100
            }
        }
        // Floored at 1, so a song with no lyric lines still gets maxScore 1.
        getRecordInfo()?.scoreModel?.maxScore = max(maxNote, 1)
    }

    override fun stopRecording() {
        recorderManager.resume()
    }

    override fun onClose() {
        recordState = RecordStatus.RECORDING_DELAY
    }

    override fun recordSegment(startTime: Long, type: Int, state: String?) {
        recorderManager.recordSegment(startTime, type, state)
        // Every recorded segment start, including 0 from a failed prop lookup, is also added to
        // the record info's selected stick ids.
        getRecordInfo()?.addSelectStickId(startTime)
    }

    override fun cancelRecording() {
        recorderManager.cancel()
    }

    override fun clearState() {
        recorderManager.clear()
    }

    override fun onReset() {
        // FINISH is set before the manager stops, then a SongStopMessage carrying the song id,
        // possibly null, is posted.
        recordState = RecordStatus.FINISH
        recorderManager.stop()
        RxBus.getInstance().post(SongStopMessage(getRecordInfo()?.mediaInfo?.songId))
    }

    override fun loadFile(model: String) {
        val microphoneList = microphoneAdaptiveModel?.microphoneConfigList
        // Nothing happens until the config has loaded; an empty list still records the id but
        // skips persisting and the view.
        if (microphoneList != null) {
            selectedMicrophoneId = model
            if (microphoneList.isNotEmpty()) {
                // The selection and volumes are persisted before the list is shown, so settings
                // already reflect the choice.
                applyMicrophoneVolumes()
                view()?.showMicrophones(microphoneList, model)
            }
        }
    }

    override fun setPlaying(isPlaying: Boolean) {
        // Downgrade is requested exactly when playback is not active.
        val needDowngrade = !isPlaying
        recorderManager.setNeedDowngrade(needDowngrade)
    }

    override fun setController(avController: PlaybackController) {
        recorderManager.setController(avController)
    }

    override fun attachContext(context: Context) {
        val abTest = AbTestHelper.getElement(
            "sing_recording_delay_withoutheadphone",
            AbElement::class.java
        )
        val isOpen = abTest?.open() == true
        // Delay starts only when headsetType is 0, the manager is not already delayed, and the AB
        // element is open; a missing element counts as closed.
        val needDelay = getRecordInfo()?.audioInfo?.headsetType == 0 && !recorderManager.isDelayed && isOpen
        if (needDelay) {
            recorderManager.startDelay()
        }
    }

    override fun setPath(path: String?) {
        recorderManager.setPath(path)
    }

    /**
     * A non-empty option list is serialized into settings; empty, failed and error outcomes do
     * nothing, leaving any earlier stored list in place.
     */
    class MicrophoneListCallback : ResponseCallback<List<MicrophoneOption>>() {
        override fun onMicrophoneLoaded(microphoneList: List<MicrophoneOption>?) {
            if (!microphoneList.isNullOrEmpty()) {
                RecordSettings.getInstance().microphoneList = JsonUtils.toJson(microphoneList)
            }
        }

        override fun onMicrophoneLoadEmpty() {

        }

        override fun onMicrophoneLoadFailed(tr: Throwable) {

        }

        override fun onMicrophoneLoadError(code: Int, message: String?) {

        }
    }
}
