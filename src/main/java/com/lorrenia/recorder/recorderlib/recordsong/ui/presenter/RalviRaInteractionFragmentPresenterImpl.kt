/*
 * Presenter for the sing-recording screen that creates one RecordController, registers itself as
 * its callback, forwards camera, playback, audio and recording commands to it, and passes the
 * controller's events on to the MVP view. It keeps its own RecordStatus, always set before the
 * matching engine call, and that status drives isRecording, isRecordStarted, getRecordTime and
 * convertRecordTime. On construction it fetches the microphone config, keeps it in memory, marks
 * one microphone as active and saves the list; selectMicrophone later applies that microphone's
 * volumes. Time limits come from the RalviRaInfo held by the controller: updateMaxRecordTime
 * computes the backing-track span that caps onProgress, and getMinRecordTimeMs decides
 * isRecordTimeTooShort.
 */
package com.lorrenia.recorder.recorderlib.recordsong.ui.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import apicallback.ApiCallback
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.general.ui.component.MicrophoneHorizontalItemComponent
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.model.MicrophoneAdaptiveModel
import com.lorrenia.baserecord.model.RecordingPracticeReportReq
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorder.recorderlib.utils.RecordTimeUtils
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.parms.SMCiEffect
import com.lorrenia.quasato.audio.parms.SMMultiAllScoreContainer
import com.lorrenia.quasato.core.toolkit.DebugLog
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeIgnoreResult
import com.lorrenia.quasato.core.toolkit.ext.toTimeString
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.shared.abtest.AbTestManager
import com.lorrenia.quasato.shared.analytics.AnalyticsReporter
import com.lorrenia.stvideosdk.core.filter.FilterListener
import com.lorrenia.stvideosdk.core.filter.FilterParam
import devicelevel.DeviceLevelUtils
import errorreport.ErrorReporter
import httpapi.ApiManager
import n71.o_2
import recordengine.RecordController
import recordevent.RecordFinishEvent
import recordevent.RecordSongInfo
import recordevent.RecordStartEvent
import recordinteraction.SongRecordInteractionPresenter
import recordsettings.RecordSettings
import recordstate.RecordStatus
import rxutils.RxBus
import rxutils.RxTransformers
import z71.a_2

/**
 * 录制演唱业务 Presenter，负责录制流程中的交互逻辑、
 * 引擎协调及站内打点
 */
class RalviRaInteractionFragmentPresenterImpl : SongRecordInteractionPresenter(), RecordController.Callback {
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Span of the backing track computed by updateMaxRecordTime. It stays 0 until setSongNotes or
     * stopRecord runs, and onProgress clamps to it.
     */
    private var mMaxRecordTime = 0L
    /**
     * Latest microphone config from loadMicrophoneData. While it is null, selectMicrophone does
     * nothing and applySelectedMicrophone applies no volumes.
     */
    private var mMicrophoneModel: MicrophoneAdaptiveModel? = null
    /**
     * Starts from the saved microphone model. getMicrophoneItems overwrites it with whichever item
     * it activates, and selectMicrophone sets it directly.
     */
    private var mSelectedMicrophone: String? = SMRecordDataUtils.getInstance().getMicrophoneModel()


    /**
     * Last step of loadMicrophoneData's chain. It saves the mapped items as JSON only when the
     * list is non-empty, so an empty result keeps the list saved earlier. Errors are not shown to
     * the view.
     */
    class MicrophoneListCallback : ApiCallback<List<MicrophoneHorizontalItemComponent.Model>>() {
        override fun onSuccess(models: List<MicrophoneHorizontalItemComponent.Model>) {
            if (models.isNotEmpty()) {
                SMRecordDataUtils.getInstance().setMicrophoneList(JsonUtils.toJson(models))
            }
        }

        override fun onApiError(code: Int, message: String) {
            DebugLog
        }

        override fun onNetError(tr: Throwable) {
            DebugLog
        }

        override fun onFinish() {
        }

    }

    override fun restartPlayer() {
        mEngineProcessor.restartPlayer()
    }

    /**
     * Returns at once when RecordSettings turns microphone config off. The request is wrapped by
     * RxTransformers.cacheFirst under the key record_mic_config with the model's Gson type. Each
     * response is first stored by saveMicrophoneConfig and then turned into item models by
     * mapMicrophoneItems, and that list reaches MicrophoneListCallback.
     */
    private fun loadMicrophoneData() {
        if (!RecordSettings.isMicrophoneConfigEnabled()) {
            return
        }
        val next = MicrophoneListCallback()
        ApiManager.getService().microphoneConfig.q(
            RxTransformers.cacheFirst(
                "record_mic_config",
                object : TypeToken<MicrophoneAdaptiveModel>(){}.type
            )
        )
            .T0(a_2.b())
            .P { saveMicrophoneConfig(this, it) }
            .s0 { mapMicrophoneItems(this, it) }
            .a(next)
        // The callback's disposable is handed to addDisposable along with the presenter's other
        // subscriptions.
        addDisposable(next.disposable)

    }

    /**
     * Receives the presenter as an argument instead of using this. It keeps the model for
     * selectMicrophone and applySelectedMicrophone and also saves it as JSON.
     */
    private fun saveMicrophoneConfig(impl: RalviRaInteractionFragmentPresenterImpl, crashMicMode: MicrophoneAdaptiveModel) {
        impl.mMicrophoneModel = crashMicMode
        SMRecordDataUtils.getInstance().setMicrophoneAdaptiveConfig(JsonUtils.toJson(crashMicMode))
    }

    /**
     * Uses the current mSelectedMicrophone, so the item that gets activated follows the saved
     * choice or a later selectMicrophone call.
     */
    private fun mapMicrophoneItems(impl: RalviRaInteractionFragmentPresenterImpl, it: MicrophoneAdaptiveModel) : List<MicrophoneHorizontalItemComponent.Model> {
        return impl.getMicrophoneItems(it, impl.mSelectedMicrophone)
    }

    /**
     * Returns an empty list for a null config. Entries with a null or empty model are dropped
     * before indexing, so index 0 is the first usable entry. If the selected id matches no entry,
     * no item is active and mSelectedMicrophone keeps its value.
     */
    private fun getMicrophoneItems(microphoneList: MicrophoneAdaptiveModel?, selectMicrophoneId: String?): List<MicrophoneHorizontalItemComponent.Model> {
        if (microphoneList == null) {
            return listOf()
        }
        val filterMicList = microphoneList.microphoneConfigList.filter { !it.model.isNullOrEmpty() }

        return filterMicList.mapIndexed { index, item ->
            val isActivated = if (selectMicrophoneId.isNullOrEmpty() && index == 0) {
                true
            } else {
                item.model == selectMicrophoneId
            }
            if (isActivated) {
                // This side effect is how a default choice gets stored when nothing was selected
                // before.
                mSelectedMicrophone = item.model
            }
            MicrophoneHorizontalItemComponent.Model(
                item.model ?: "",
                item.iconUrl,
                item.name,
                isActivated
            )
        }
    }

    /**
     * Starts at INIT and changes only through setRecordStatus. Every check against it compares by
     * identity.
     */
    private var mRecordStatus: RecordStatus =
        RecordStatus.INIT //视频录制流程控制

    private val mEngineProcessor: RecordController = RecordController() //业务执行层

    /**
     * Holds -1 until setDelayRecordTime is called. While the status is RECORDING_DELAY,
     * getRecordTime and convertRecordTime return this value.
     */
    private var mDelayRecordTime: Long = -1

    /**
     * Kotlin runs initializers in source order, so this block must stay below mEngineProcessor's
     * declaration; otherwise registerCallback would reach an uninitialised field.
     */
    init {
        // 注册录制控制器回调
        registerCallback()
        // 获取麦克风数据
        loadMicrophoneData()
    }

    override fun reopenCamera(isForceSwitchFrontCamera: Boolean) {
        mEngineProcessor.reopenCamera(isForceSwitchFrontCamera)
    }

    override fun onRecordPrepared() {
    }

    override fun setCaptureSource(captureSource: String?) {
        mEngineProcessor.setCaptureSource(captureSource)
    }

    /**
     * Does nothing until the config has loaded and its list is non-null. With an empty list the
     * new id is stored but neither applied nor shown. The choice is applied before the view is
     * updated, so the saved volumes are already in place.
     */
    override fun selectMicrophone(model: String) {
        val microphoneConfig = mMicrophoneModel
        if (microphoneConfig != null) {
            val mircoes = microphoneConfig.microphoneConfigList
            if (mircoes != null) {
                mSelectedMicrophone = model
                if (mircoes.isNotEmpty()) {
                    applySelectedMicrophone()

                    // 更新状态
                    getMvpView()?.updateMicrophoneList(mircoes, model)
                }
            }
        }
    }

    override fun onVideoInviteRatio(videoInviteRatio: Int) {
        getMvpView()?.updateVideoInviteRatio(videoInviteRatio)
    }

    override fun stopPlayer() {
        mEngineProcessor.stopPlayer()
    }


    override fun onVideoRatioChanged(widthRatio: Int, heightRatio: Int) {
        getMvpView()?.updateVideoRatio(widthRatio, heightRatio)
    }


    /**
     * Skips the work when the selection is null or equals the saved model, so picking the current
     * microphone again does not reset the volumes. Otherwise it saves the model, copies the
     * matching entry's musicVolume to volume type 1 and voiceVolume to type 2, truncating each
     * with toInt.
     */
    private fun applySelectedMicrophone() {
        val audioSetting = mSelectedMicrophone
        if (audioSetting != null && audioSetting != SMRecordDataUtils.getInstance().getMicrophoneModel()) {
            SMRecordDataUtils.getInstance().setMicrophoneModel(mSelectedMicrophone)
            val microphoneConfig = mMicrophoneModel
            val audioSetting1 = if (microphoneConfig != null) {
                microphoneConfig.microphoneConfigList?.firstOrNull { it.model == mSelectedMicrophone }
            } else {
                null
            }

            if (audioSetting1 != null) {
                audioSetting1.musicVolume?.let {
                    SMRecordDataUtils.getInstance()
                        .setVolume(1, it.toInt())
                }
                audioSetting1.voiceVolume?.let {
                    SMRecordDataUtils.getInstance()
                        .setVolume(2, it.toInt())
                }
            }
            // When no entry matches the selection, the ST flag is saved as false.
            SMRecordDataUtils.getInstance().setSTMicrophone(audioSetting1?.isSTMicrophone == true)
        }
    }


    override fun onCameraStatusChanged(cameraStatus: Int) {
    }

    /**
     * Engine errors and record errors report the same code and show the same error screen.
     */
    override fun onEngineError(errcode: Int) {
        ErrorReporter.report("101001016", "", "")
        getMvpView()?.showRecordError(errcode)
    }

    override fun onRecordError(errorCode: Int) {
        ErrorReporter.report("101001016", "", "")
        getMvpView()?.showRecordError(errorCode)
    }

    override fun onRecordFailed(errorCode: Int?, errorMessage: String?) {
        getMvpView()?.showRecordFailed(errorCode, errorMessage)
    }

    override fun onRecordStarted() {

    }

    override fun onRecordStopped() {

    }

    override fun onAudioEffectNotAvailable(
        notAvailableEffect: SMAudioEffectBean,
        correctEffect: SMAudioEffectBean
    ) {
        getMvpView()?.showAudioEffectNotAvailable(notAvailableEffect, correctEffect)
    }

    /**
     * 注册控制器回调
     */
    private fun registerCallback() {
        mEngineProcessor.setCallback(this)
    }

    private fun isFrontCamera(): Boolean {
        return mEngineProcessor.isFrontCamera()
    }

    /**
     * 释放控制器并移除回调
     */
    override fun release() {
        // The callback stays set while the controller releases and is cleared only afterwards.
        // After that, no controller event reaches the view.
        mEngineProcessor.release()
        //移除控制器
        mEngineProcessor.setCallback(null)
    }

    /**
     * 资源回收
     */
    override fun destroy() {
        mEngineProcessor.destroy()
    }

    /**
     * The camera call sits inside a stream with two handlers: the first reports true and the
     * second false to onCameraResult, each with the current facing. The subscription goes to
     * addDisposable.
     */
    override fun openCamera() {
        addDisposable(o_2.h0 {
            mEngineProcessor.openCamera()
        }.T0(a_2.b()).w0(q71.a_2.a()).P0({
            getMvpView()?.onCameraResult(true, isFrontCamera())
        }, {
            getMvpView()?.onCameraResult(false, isFrontCamera())
        }))
    }

    /**
     * The tone shift is applied while the engine is stopped, and the status is set to RECORDING
     * before recording starts again.
     */
    override fun restartRecord(toneShift: Int?) {
        //先停止录制，设置变调后重新开始录制
        mEngineProcessor.stopRecord()
        mEngineProcessor.setToneShift(toneShift)
        setRecordStatus(RecordStatus.RECORDING)
        mEngineProcessor.startRecord()
    }

    override fun setNeedDownGrade(isNeedDownGrade: Boolean) {
        // The flag is inverted, so a true downgrade request turns high quality off.
        mEngineProcessor.setHighQualityEnabled(!isNeedDownGrade)
        DebugLog
    }

    /**
     * Same reporting pattern as openCamera, but it switches between cameras.
     */
    override fun switchCamera() {
        addDisposable(o_2.h0 {
            mEngineProcessor.switchCamera()
        }.T0(a_2.b()).w0(q71.a_2.a()).P0({
            getMvpView()?.onCameraResult(true, isFrontCamera())
        }, {
            getMvpView()?.onCameraResult(false, isFrontCamera())
        }))
    }


    /**
     * 开始录制：设置耳机状态、分段重录的音调，并发送开始录制事件
     */
    override fun onRecordBegin() {
        // The status is set before any engine call. The pitch is applied only for a segment
        // re-record and defaults to 0. The event type defaults to 2 when no info is present, and
        // the two trailing flags are fixed as false and true.
        setRecordStatus(RecordStatus.RECORDING)
        mEngineProcessor.setPlugHeadphone(
            getRalviRaInfo()?.audioInfo?.isPlugHeadphone
        )
        if (getRalviRaInfo()?.isSegmentReRecord == true) {
            mEngineProcessor.setPitch(getRalviRaInfo()?.audioInfo?.audioBGM?.pitch ?: 0)
        }
        val eventBean = RecordSongInfo(
            getRalviRaInfo()?.mediaInfo?.songId,
            getRalviRaInfo()?.type ?: 2,
            getRalviRaInfo()?.mediaInfo?.songName,
            getRalviRaInfo()?.mediaInfo?.user?.name,
            getRalviRaInfo()?.mediaInfo?.songerName,
            false,
            true
        )
        RxBus.getDefault().post(RecordStartEvent(eventBean))
    }

    /**
     * Stops recording and playback, recomputes the maximum time and sends the behavior reports.
     * mRecordStatus is not changed here.
     */
    override fun stopRecord() {
        mEngineProcessor.stopRecord()
        mEngineProcessor.stopPlay()
        updateMaxRecordTime()
        reportRecordBehavior()
    }

    /**
     * A re-record uses the span of audioBGMReRecord, and any other take uses audioBGM. Missing
     * times count as 0. Example: start 15000 and end 75000 give 60000. A non-positive result, such
     * as when both times are missing, is reported with the regular audioBGM times, even for a
     * re-record.
     */
    private fun updateMaxRecordTime() {
        // 计算最大录制时长，小于等于0时上报
        val maxRecordTime =
            if (getRalviRaInfo()?.songReRecordInfo?.isReRecord == true) (getRalviRaInfo()?.songReRecordInfo?.audioBGMReRecord?.endTime
                ?: 0L) - (getRalviRaInfo()?.songReRecordInfo?.audioBGMReRecord?.startTime ?: 0L) else (getRalviRaInfo()?.audioInfo?.audioBGM?.endTime
                ?: 0L) - (getRalviRaInfo()?.audioInfo?.audioBGM?.startTime ?: 0L)

        this.mMaxRecordTime = maxRecordTime

        if (maxRecordTime <= 0) {
            AnalyticsReporter.report(
                "dev_app_song_record_time",
                AnalyticsReporter.Params().putLong(
                    "user_record_max_time_ms",
                    mMaxRecordTime
                ).putLong(
                    "audio_bgm_start_time",
                    getRalviRaInfo()?.audioInfo?.audioBGM?.startTime
                ).putLong(
                    "audio_bgm_end_time",
                    getRalviRaInfo()?.audioInfo?.audioBGM?.endTime
                ).putString(
                    "song_id",
                    getRalviRaInfo()?.mediaInfo?.songId
                ).putString(
                    "time",
                    System.currentTimeMillis().toTimeString()
                )
            )

        }
    }

    override fun releasePreviewSurface(surface: Surface) {
        mEngineProcessor.releasePreviewSurface()
    }

    /**
     * Turns on delay recording only when headsetType is 0, the engine does not have it on yet, and
     * the AB element sing_recording_delay_withoutheadphone is open. A missing element counts as
     * closed.
     */
    override fun checkDelayRecord(context: Context) {
        val mDelayRecordEnable =
            AbTestManager.getElement(
                "sing_recording_delay_withoutheadphone",
                AbElement::class.java
            )?.open() == true
        val isHeadsetEnable = getRalviRaInfo()?.audioInfo?.headsetType == 0

        if (isHeadsetEnable && !mEngineProcessor.isDelayRecordEnabled() && mDelayRecordEnable) {
            mEngineProcessor.enableDelayRecord()
        }
    }

    override fun setDelayRecordTime(time: Long) {
        this.mDelayRecordTime = time
    }

    private fun reportVideoPerformance() {

        // With no performance data from the engine, nothing is reported. This is called only from
        // finishRecord, for reportable video takes.
        val qualityInfo = mEngineProcessor.getVideoPerformance()
            ?: return

        AnalyticsReporter.report(
            "sing_recordingpage_videoperformance_backend",
            AnalyticsReporter.Params().putFloat(
                "camera_avgfps",
                qualityInfo.cameraFps
            ).putFloat(
                "render_avgfps",
                qualityInfo.renderFps
            ).putFloat(
                "encoder_avgfps",
                qualityInfo.cameraFps
            ).putInt(
                "camera_width",
                qualityInfo.cameraWidth
            ).putInt(
                "camera_height",
                qualityInfo.cameraHeight
            ).putInt(
                "device_level",
                RecordSettings.getDeviceLevel()
            ).putInt(
                "sm_device_level",
                DeviceLevelUtils.getLevel().value
            )
        )
    }


    /**
     * Sends a transcribe behavior report and ignores the result. It then takes the pending
     * practice record saved under SingLockPractice, if there is one. It reports the unlock and
     * resends the record with the same course and practice ids, -1 and true.
     */
    private fun reportRecordBehavior() {
        ApiManager.getService()
            .recordingBehaviorReport("transcribe")
            .q(RxTransformers.applySchedulers())
            .subscribeIgnoreResult()
        val json = RecordSettings.getString(
            "SingLockPractice", null
        )
        if (!json.isNullOrEmpty()) {
            // The key is cleared before parsing, so a malformed value is dropped and not parsed
            // again on every stop.
            RecordSettings.putString(
                "SingLockPractice", ""
            )
            val recordingPracticeReportReq: RecordingPracticeReportReq
            try {
                recordingPracticeReportReq =
                    Gsons.getGson().m(
                        json,
                        RecordingPracticeReportReq::class.java
                    )
                        ?: return
            } catch (exception: java.lang.Exception) {
                return
            }
            AnalyticsReporter.report(
                "sing_unlockadvanced_unlocksuccess_backend",
                AnalyticsReporter.Params().putString(
                    "unlocktype",
                    "sing"
                ).putString(
                    "tool_type",
                    if (recordingPracticeReportReq.getCourseId() == 5) "breath" else if (recordingPracticeReportReq.getCourseId() == 6) "rhythm" else ""
                )
            )
            ApiManager.getService().recordingPracticeReport(
                RecordingPracticeReportReq(
                    recordingPracticeReportReq.getCourseId(),
                    recordingPracticeReportReq.getPracticeId(),
                    -1,
                    true
                )
            ).q(RxTransformers.applySchedulers())
                .subscribeIgnoreResult()
        }
    }


    /**
     * On success the loaded filter type and path are applied before the props info is shown. On
     * failure applyProps is called with id 0, type 0 and no file.
     */
    override fun loadProps(propsId: Long) {
        addDisposable(
            PropsHelper.loadProps(propsId)
                .T0(a_2.b())
                .w0(q71.a_2.a())
                .P0({
                    applyProps(propsId, it.filterType, it.filePath)
                    getMvpView()?.showPropsInfo(it.propsInfo)
                }, {
                    applyProps(0L, 0, null)
                    DebugLog
                })
        )


    }


    /**
     * The maximum time is recomputed before the notes are handed to the engine and prepare is
     * called, so onProgress has a cap from this point on.
     */
    override fun setSongNotes(
        songNoteList: List<SMSongNote>?,
        songNoteLyricList: List<String>?
    ) {
        updateMaxRecordTime()

        mEngineProcessor.setSongNotes(songNoteList, songNoteLyricList)
        mEngineProcessor.prepare()
    }

    override fun pauseRecord() {
        // Only PAUSE counts as paused, and isRecordStarted still treats this state as started.
        setRecordStatus(RecordStatus.PAUSE)
        mEngineProcessor.pause()
    }

    /**
     * Does nothing when scoring is off. The first matching branch picks where line counting
     * starts: the hook start, the chorus lines for playRole (default 1), the re-record start, the
     * clip start, or 0. Counting runs to getPlayDuration. Each line is worth 100, so 12 lines give
     * 1200.
     */
    override fun updateMaxScore() {
        if (!SMRecordDataUtils.getInstance().isScoreEnabled()) {
            return
        }
        // 按可演唱的歌词行数计算最大分数
        val floorCount =
            if (getRalviRaInfo()?.lyricInfo?.info?.smLyricSentBeanList.isNullOrEmpty()) {
                0
            } else {
                when {
                    getRalviRaInfo()?.isSoloHook == true -> {
                        getRalviRaInfo()?.lyricInfo?.info?.getFloorLineCount(
                            getRalviRaInfo()?.mediaInfo?.hookStart ?: 0,
                            getPlayDuration()
                        ) ?: 0
                    }
                    getRalviRaInfo()?.isChorus == true -> {
                        val playRole = getRalviRaInfo()?.chorusInfo?.playRole ?: 1
                        getRalviRaInfo()?.lyricInfo?.info?.getPlayerLines(playRole)?.size ?: 0
                    }
                    getRalviRaInfo()?.songReRecordInfo?.isReRecord == true -> {
                        getRalviRaInfo()?.lyricInfo?.info?.getFloorLineCount(
                            getRalviRaInfo()?.songReRecordInfo?.audioBGMReRecord?.startTime ?: 0L, getPlayDuration()
                        ) ?: 0
                    }
                    getRalviRaInfo()?.isSoloClipMediaType() == true -> {
                        getRalviRaInfo()?.lyricInfo?.info?.getFloorLineCount(
                            getRalviRaInfo()?.audioInfo?.audioBGM?.startTime ?: 0L, getPlayDuration()
                        ) ?: 0
                    }
                    else -> {
                        getRalviRaInfo()?.lyricInfo?.info?.getFloorLineCount(0L, getPlayDuration()) ?: 0
                    }
                } * 100
            }


        // A re-record writes to its own scoreModel and other takes write to the main one. If there
        // are no sentences the count is 0, so maxScore is raised to 1.
        if (getRalviRaInfo()?.songReRecordInfo?.isReRecord == true) {
            getRalviRaInfo()?.songReRecordInfo?.scoreModel
        } else {
            getRalviRaInfo()?.scoreModel
        }?.let {
            it.maxScore = Math.max(floorCount, 1)
        }
    }

    override fun resumeRecord() {
        // Only the engine is resumed; mRecordStatus is not changed here.
        mEngineProcessor.resume()
    }

    override fun preparePendingRecord() {
        // PENDING_RECORD is not counted as started by isRecordStarted.
        setRecordStatus(RecordStatus.PENDING_RECORD)
        mEngineProcessor.preparePendingRecord()
    }


    override fun restartPlay() {
        mEngineProcessor.restartPlay()
    }

    override fun startRecordWithDelay(delayVideoRecordTime: Long) {
        setRecordStatus(RecordStatus.RECORDING)
        mEngineProcessor.startRecordWithDelay(
            delayVideoRecordTime
        )
    }

    override fun seekPlay(playSeekTime: Long, recordDelayTimeToPlay: Long) {
        mEngineProcessor.seekPlay(playSeekTime, recordDelayTimeToPlay)
    }

    override fun seekToRecord(
        seekTimeMs: Long,
        delayTimeMsToRecode: Long,
        minVocalTimeThreshold: Long,
        outRecordTimeThresholdOnlySeekPrelude: Long
    ) {
        mEngineProcessor.seekToRecord(
            seekTimeMs,
            delayTimeMsToRecode,
            minVocalTimeThreshold,
            outRecordTimeThresholdOnlySeekPrelude
        )
    }

    override fun startRecord() {
        setRecordStatus(RecordStatus.RECORDING)
        mEngineProcessor.startRecord()
    }

    /**
     * 录制结束
     */
    override fun finishRecord(reportable: Boolean) {
        // The status becomes FINISH first. Performance is read only for reportable video takes,
        // and before the engine's finishRecord call. The finish event carries the song id, which
        // may be null.
        setRecordStatus(RecordStatus.FINISH)
        if (reportable && isVideoRecord()) reportVideoPerformance()
        mEngineProcessor.finishRecord()
        RxBus.getDefault().post(
            RecordFinishEvent(
                getRalviRaInfo()?.mediaInfo?.songId
            )
        )
    }


    /**
     * 进入延时录制状态
     */
    override fun startRecordDelay() {
        // Only the status changes, with no engine call. From now on getRecordTime returns
        // mDelayRecordTime.
        setRecordStatus(RecordStatus.RECORDING_DELAY)
    }


    override fun setRecordStatus(status: RecordStatus) {
        this.mRecordStatus = status
    }

    override fun getRecordStatus(): RecordStatus {
        return mRecordStatus
    }

    override fun onRecordReady() {
        getMvpView()?.onRecordReady()
    }

    override fun onRecordComplete() {
        getMvpView()?.onRecordComplete()
    }

    override fun onEnvNoiseStatusDetect(status: Int) {
        getMvpView()?.onEnvNoiseStatusDetect(status)
    }

    override fun onSentenceScore(
        curSentenceIndex: Int,
        curSentenceScore: Int,
        allScore: Int,
        isCurrentPlayer: Boolean
    ) {
        getMvpView()?.showSentenceScore(curSentenceIndex, curSentenceScore, allScore, isCurrentPlayer)
    }

    override fun isRecording() = mRecordStatus === RecordStatus.RECORDING

    override fun isRecordStarted(): Boolean {
        // INIT and PENDING_RECORD are the only states treated as not started.
        return mRecordStatus === RecordStatus.RECORDING || mRecordStatus === RecordStatus.PAUSE || mRecordStatus === RecordStatus.FINISH || mRecordStatus === RecordStatus.RECORDING_DELAY
    }

    override fun setPreviewSurface(
        surface: Surface,
        width: Int,
        height: Int
    ) {
        mEngineProcessor.setPreviewSurface(surface, width, height)
    }

    override fun applyProps(
        propsId: Long,
        filterType: Int,
        filePath: String?
    ) {
        mEngineProcessor.applyProps(propsId, filterType, filePath)
        // The props id is also added to RalviRaInfo, including the 0 from loadProps' failure path.
        getRalviRaInfo()?.addSelectStickId(propsId)
    }

    /**
     * 混响的变化
     */
    override fun setAudioEffect(audioEffect: SMAudioEffectBean?) {
        mEngineProcessor.setAudioEffect(audioEffect)
    }

    override fun setFilter(
        filterParam: FilterParam,
        listener: FilterListener?
    ) {
        mEngineProcessor.setFilter(filterParam, listener)
    }

    override fun setVolume(type: Int, volume: Int) {
        mEngineProcessor.setVolume(type, volume)
    }

    override fun setDenoiseLevel(denoiseLevel: Int) {
        mEngineProcessor.setDenoiseLevel(denoiseLevel)
    }

    override fun setMonitorEnabled(enable: Boolean) {
        mEngineProcessor.setMonitorEnabled(enable)
    }

    override fun setGuideMuted(isMuteGuideVolume: Boolean) {
        mEngineProcessor.setGuideMuted(isMuteGuideVolume)
    }

    override fun setPitch(pitch: Int) {
        mEngineProcessor.setPitch(pitch)
    }

    override fun getPlayDuration() = mEngineProcessor.getPlayDuration()

    override fun getCiEffect(bpm: Int): SMCiEffect? {
        return mEngineProcessor.getCiEffect(bpm)
    }

    override fun getMultiAllScore(level: Int) = mEngineProcessor.getMultiAllScore(level)

    override fun setToneShift(toneShift: Int?) {
        mEngineProcessor.setToneShift(toneShift)
    }



    override fun getRecordTime(): Long {
        // During RECORDING_DELAY the stored delay time replaces the engine's clock.
        return if (mRecordStatus === RecordStatus.RECORDING_DELAY) {
            mDelayRecordTime
        } else mEngineProcessor.getRecordTime()
    }

    override fun isRecordTimeTooShort(): Boolean {
        // A time of zero always counts as too short. Example: a minimum of 30000 makes 29999 too
        // short and 30000 long enough.
        return getRecordTime() == 0L || getRecordTime() < getMinRecordTimeMs()
    }

    override fun getRecordDuration(): Long {
        return mEngineProcessor.getRecordDuration()
    }



    override fun getPlayPosition(): Long {
        return mEngineProcessor.getPlayPosition()
    }


    //获取录制信息
    override fun getRalviRaInfo() = mEngineProcessor.getRalviRaInfo()

    //重新设置录制信息
    override fun setRalviRaInfo(ralviRaInfo: RalviRaInfo) {
        mEngineProcessor.setRalviRaInfo(ralviRaInfo)
    }

    override fun initialize() {
        mEngineProcessor.initialize()
    }


    private fun getMinRecordTimeMs(): Long {
        // The first matching case wins. Freestyle chorus invite must come before plain chorus
        // invite, or it would never be chosen. A chorus invite uses mMaxRecordTime. A solo take
        // passes the song duration, or -1 when it is missing.
        val delayTime = when {
            getRalviRaInfo()?.isSegmentReRecord == true
            -> 1L
            getRalviRaInfo()?.isRecordPoetry == true
            -> RecordTimeUtils.getPoetryMinTime()
            getRalviRaInfo()?.isFreeStyle == true && getRalviRaInfo()?.isChorusInvite == true
            -> RecordTimeUtils.getFreeStyleChorusMinTime()
            getRalviRaInfo()?.isChorusInvite == true -> mMaxRecordTime
            getRalviRaInfo()?.isSoloHook == true
            -> RecordTimeUtils.getSoloHookMinTime()
            getRalviRaInfo()?.isSoloClipMediaType() == true
            -> RecordTimeUtils.getSoloClipMinTime()
            else -> RecordTimeUtils.getSoloMinTime(getRalviRaInfo()?.mediaInfo?.song?.duration?.toLong() ?: -1L)
        }.toLong()
        // Each case's value is multiplied by 1000 before getRecordTime compares against it. For
        // example, a segment re-record gives 1000.
        return delayTime * 1000
    }

    override fun convertRecordTime(time: Long, needCovertTime: Boolean): Long {
        // This parses as delay OR (engine check AND flag), so the engine is asked only when the
        // status is not RECORDING_DELAY. Example: status RECORDING with the flag false returns
        // time unchanged.
        return if (mRecordStatus === RecordStatus.RECORDING_DELAY ||
            mEngineProcessor.needConvertTime(
                time,
                needCovertTime
            ) && needCovertTime
        ) {
            mDelayRecordTime
        } else time
    }

    override fun isPlayerReady() = mEngineProcessor.isPlayerReady()

    override fun isRecorderReady() = mEngineProcessor.isRecorderReady()

    override fun isAudioRecord() = !isVideoRecord()

    /**
     * Only an exact "video" counts as video. A null info means false, so isAudioRecord is then
     * true.
     */
    override fun isVideoRecord() = getRalviRaInfo()?.recordType == "video"


    override fun getMaxRecordTime() = mMaxRecordTime

    override fun isRecordDelay() = mRecordStatus === RecordStatus.RECORDING_DELAY

    /**
     * 是否存在导唱音频
     */
    override fun hasGuideAudio(context: Context?): Boolean {

        val guideAudioPath = getRalviRaInfo()?.audioInfo?.audioGuide?.path
        // True only when the guide audio has a non-empty path.
        return !guideAudioPath.isNullOrEmpty()
    }


    override fun onPlayEnd() {
        getMvpView()?.onPlayEnd()
    }

    override fun onNoteChanged(pitch: Int, hit: Boolean) {
        getMvpView()?.onNoteChanged(pitch, hit)
    }

    override fun onProgress(progress: Long) {
        // Progress past the maximum is clamped. Example: a maximum of 60000 and a progress of
        // 60250 show 60000. While the maximum is still 0, any positive progress shows as 0.
        var currentTime = progress
        if (currentTime > mMaxRecordTime) {
            currentTime = mMaxRecordTime
        }
        getMvpView()?.onProgress(currentTime, mMaxRecordTime)
    }

    override fun onVolume(volume: Int) {
        getMvpView()?.onVolume(volume)
    }

}
