/*
 * Presenter for the song edit screen that loads cover art, lyrics, templates and microphone
 * options into the attached view and drives one audio recording session. Background work runs
 * through Observable chains on the I/O executor and returns to the main thread before touching the
 * view, with most subscriptions registered via addDisposable. A session has a set order:
 * startRecord saves the system volume and builds and starts an AudioRecorder. Then either
 * stopRecord or the recorder's onRecordFinished callback restores that volume and releases the
 * recorder and processor. A finished recording with a nonzero latency result is logged locally
 * and, if enabled, reported to the server.
 */
package com.lorrenia.recorder.recorderlib.preview.presenter

import android.graphics.Bitmap
import android.media.AudioManager
import ca0.AppSettings
import ca0.DeviceInfo
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.general.ui.component.MicrophoneHorizontalItemComponent
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.manager.AudioDeviceManager
import com.lorrenia.baserecord.model.MicrophoneAdaptiveModel
import com.lorrenia.baserecord.model.ReportLatencyRequest
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.RalviRaLyricInfo
import com.lorrenia.baserecord.utils.DraftUtils
import com.lorrenia.quasato.audio.AudioProcessor
import com.lorrenia.quasato.audio.RecordTemplate
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.audio.parms.SMAudioServerParam
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.VideoFrameUtils
import com.lorrenia.quasato.core.toolkit.VolumeManager
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyCollection
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.stvideosdk.core.DeepLinkHelper
import k80.AudioRecorder
import l90.LatencySettings
import n71.Observable
import ra0.EventBus
import ra0.ResponseObserver
import ra0.RxSchedulers
import retrofit2.Response
import s30.BucketViewModel
import s30.SvgaCallback
import t90.ApiSubscriber
import q71.Schedulers
import z71.BackgroundExecutor
import w80.TranslateDefaults
import eo.ApiManager
import ki0.LatencyEventBus
import un.RewardEvent

class SongEditFragmentPresenterImpl : BucketViewModel(), AudioRecorder.Listener {
    /**
     * Created by startAudioRecorder and set back to null on stop, on finish or when prepare fails,
     * so null means no recording is possible right now.
     */
    private var audioRecorder: AudioRecorder? = null
    /**
     * Exists only when the record's audio strategy is 1 and its adaptation type is not 2. It is
     * released together with the recorder.
     */
    private var audioProcessor: AudioProcessor? = null
    private var ralviRaInfo: RalviRaInfo? = null
    private var recording = false
    private var microphoneModel: MicrophoneAdaptiveModel? = null
    private var selectedMicrophoneId: String? = null

    /**
     * Volume captured before recording so it can be restored afterwards. It stays null until
     * loadVolume or startRecord runs, and restoreSystemVolume does nothing while it is null.
     */
    private var savedVolume: Int? = null

    private val recordDataUtils by lazy {
        SMRecordDataUtils.getInstance()
    }

    /**
     * Does nothing when no record info has been set. The view receives the chosen path or URL, or
     * showError if the background work throws.
     */
    override fun loadCoverUrl() {
        ralviRaInfo?.let { record ->
            addDisposable(
                    Observable.fromCallable {
                        // 混音封面 > 视频录制选取的封面 > 歌曲封面
                        if(!ralviRaInfo?.audioInfo?.audioVocal?.coverUrl.isNullOrBlank()) {
                            ralviRaInfo?.audioInfo?.audioVocal?.coverUrl
                        }else if (record.isVideoRecordType) {
                            val file =  File(ralviRaInfo?.filesDir,"cover.jpg")
                            if (file.exists()) {
                                file.absolutePath
                            }else {
                                val videoFrame = VideoFrameUtils.getFrameAtTime(ralviRaInfo?.videoInfo?.originVideoOutputPath,0L)
                                if(BitmapUtils.saveToFile(videoFrame, Bitmap.CompressFormat.JPEG,90,file)) {
                                    file.absolutePath.apply {
                                        BitmapUtils.recycle(videoFrame)
                                    }
                                }else {
                                    null
                                }
                            }

                        } else {
                            ralviRaInfo?.mediaInfo?.song?.cover_image
                        }
                    }
                            .subscribeOn(BackgroundExecutor.io())
                            .observeOn(Schedulers.mainThread())
                            .subscribe({
                                view?.setCoverUrl(it)
                            }, {
                                view?.showError(it)
                            })
            )
        }
    }

    /**
     * A null record is ignored. Otherwise the draft's files are removed by draft id and directory.
     */
    override fun deleteDraft(info:RalviRaInfo?) {
        if (info != null) {
            DraftUtils.deleteDraftFiles(info.draftId, info.filesDir)
        }
    }

    /**
     * Fire-and-forget request whose only effect is posting a RewardEvent when the response reports
     * a successful reward.
     */
    override fun loadPostReward() {
        ApiManager.getApi().getPostReward()
            .doOnNext { res ->
                if (res.isRewardSuccess) {
                    EventBus.getDefault().post(RewardEvent())
                }
            }
            .subscribeOn(BackgroundExecutor.io())
            .subscribeQuietly()
    }

    /**
     * Only a successful response reaches the view. API and network errors are silently ignored.
     */
    override fun loadLatestTemplate() {
        val apiSubscriber = object : ApiSubscriber<LatestTemplateBean>() {
            override fun onSuccess(latestTemplate: LatestTemplateBean) {
                view?.showLatestTemplate(latestTemplate)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(throwable: Throwable) {
            }

            override fun onFinish() {

            }
        }
        ApiManager.getApi().getLatestTemplate(DeepLinkHelper.getInstance().getTemplateParam(11))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(apiSubscriber)
        addDisposable(apiSubscriber.disposable)
    }

    /**
     * A response with a null or empty template list shows nothing. API errors show -2 and network
     * errors show -1, which lets the view tell the two apart.
     */
    override fun loadTemplates(replaceLatestTemplate: Boolean) {
        val apiSubscriber = object : ApiSubscriber<RecordTemplate>() {
            override fun onSuccess(recordTemplate: RecordTemplate) {
                if (!recordTemplate.getTemplates().isNullOrEmptyCollection()) {
                    view?.showTemplates(recordTemplate.getTemplates() ?: listOf(), replaceLatestTemplate,  recordTemplate.getTemplateType())
                }
            }

            override fun onApiError(code: Int, message: String) {
                view?.showTemplateError(-2)
            }

            override fun onNetError(throwable: Throwable) {
                view?.showTemplateError(-1)
            }

            override fun onFinish() {

            }
        }
        // Chorus invites and chorus joins both request the "chorus" template set. Every other
        // record passes an empty string.
        ApiManager.getApi().getRalviRaTemplates(
                when {
                    ralviRaInfo?.isAudioChorusInvite == true -> {
                        "chorus"
                    }
                    ralviRaInfo?.isAudioChorusJoin == true -> {
                        "chorus"
                    }
                    else -> {
                        ""
                    }
                }
        )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(apiSubscriber)
        addDisposable(apiSubscriber.disposable)
    }

    override fun setRalviRaInfo(ralviRaInfo: RalviRaInfo) {
        this.ralviRaInfo = ralviRaInfo
    }

    /**
     * The lyric file is parsed off the main thread. A null lyric info calls showLyricError right
     * away without starting any background work.
     */
    override fun loadLyric(lyricInfo: RalviRaLyricInfo?) {
        lyricInfo?.let {
            addDisposable(
                    Observable.fromCallable {
                        LyricInfo.fromFile(it.lyricPath)
                    }
                            .subscribeOn(BackgroundExecutor.io())
                            .observeOn(Schedulers.mainThread())
                            .subscribe({
                                view?.showLyric(it, 0)
                            }, {
                                view?.showLyricError()
                            })
            )
        } ?: view?.showLyricError()
    }



    /**
     * The response is cached under "record_mic_config". The map step stores the model and builds
     * the items before the subscriber runs. That order matters, because buildMicrophoneItems may
     * rewrite selectedMicrophoneId, and onSuccess then looks up the volume boost for that updated
     * id.
     */
    private fun loadMicrophoneData() {
        val apiSubscriber = object : ApiSubscriber<List<MicrophoneHorizontalItemComponent.Model>>() {
            override fun onNetError(throwable: Throwable) {
            }

            override fun onSuccess(data: List<MicrophoneHorizontalItemComponent.Model>) {
                if (!data.isNullOrEmptyCollection()) {
                    // Items are stored as JSON only when the list is non-empty. An empty list also
                    // skips the volume boost.
                    SMRecordDataUtils.getInstance().setMicrophoneItemComponentData(JsonUtils.toJson(data))
                    val increaseVolumeValue = microphoneModel?.microphoneConfigList?.firstOrNull { it.model == selectedMicrophoneId }?.systemVolumeIncreased ?: 0
                    if (increaseVolumeValue > 0) {
                        increaseSystemVolume(increaseVolumeValue)
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {

            }

        }
        ApiManager.getApi().getMicrophoneConfig()
                .compose(RxSchedulers.withCache<MicrophoneAdaptiveModel>("record_mic_config", object : TypeToken<MicrophoneAdaptiveModel?>() {}.type))
                .map {
                    this.microphoneModel = it
                    buildMicrophoneItems(it, selectedMicrophoneId)
                }
                .subscribeOn(BackgroundExecutor.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(apiSubscriber)
        addDisposable(apiSubscriber.disposable)
    }

    /**
     * Entries with a null or empty model id are dropped first, so index 0 means the first usable
     * entry. With a stored id, exactly the matching entries are selected. For example, stored id
     * "B" with models [A, B] selects B. With no stored id, the first entry is selected. If the
     * stored id matches nothing, no item is selected and the field keeps its old value.
     */
    private fun buildMicrophoneItems(microphoneConfig: MicrophoneAdaptiveModel?, selectMicrophoneId: String?): List<MicrophoneHorizontalItemComponent.Model> {
        if (microphoneConfig == null) return emptyList()
        val microphones = microphoneConfig.microphoneConfigList
        return microphones
                .filter { !it.model.isNullOrEmpty() }
                .mapIndexed { index, it ->
                    val currentSelectedId = when {
                        !selectMicrophoneId.isNullOrEmpty() -> {

                            it.model == selectMicrophoneId
                        }
                        index == 0 -> {

                            true
                        }
                        else -> {

                            false
                        }
                    }
                    if (currentSelectedId) {
                        // Side effect: the presenter's selection follows the last selected item,
                        // so a default pick on index 0 becomes the stored selection.
                        this@SongEditFragmentPresenterImpl.selectedMicrophoneId = it.model
                    }
                    MicrophoneHorizontalItemComponent.Model(
                            it.model ?: "",
                            it.iconUrl,
                            it.name,
                            currentSelectedId
                    )
                }
    }


    /**
     * Works on the music stream. At volume 0 it only shows a toast and leaves the volume
     * unchanged.
     */
    fun increaseSystemVolume(systemVolumeIncreasePercent: Int) {
        // 获取系统音量管理器
        val volumeManager = VolumeManager(AppContextHolder.getApp()).also {
            it.setStreamType(AudioManager.STREAM_MUSIC)
        }
        if (volumeManager.getStreamVolume() == 0) {
            // 音量为0时只提示，不调整音量
            ToastUtils.showToast(R.string.I40)
        } else {
            // 增加音量
            val targetVolume = Math.ceil(volumeManager.getStreamVolume() * (systemVolumeIncreasePercent + 100) * 0.01f.toDouble()).toInt()
            volumeManager.setStreamVolume(targetVolume)
        }
    }

    private fun restoreSystemVolume(savedVolume: Int?) {
        //系统铃声恢复到原来录制前的大小
        if (savedVolume != null) {
            TranslateDefaults.restoreVolume(AppContextHolder.getApp().getApplicationContext(), savedVolume)
        }
    }

    /**
     * The saved microphone id is read before the config loads so that buildMicrophoneItems can
     * mark it selected. The config is fetched only when the microphone setting is enabled.
     */
    override fun attachView(view: SvgaCallback) {
        super.attachView(view)
        selectedMicrophoneId = SMRecordDataUtils.getInstance().getSelectedMicrophoneId()
        if (AppSettings.isMicrophoneConfigEnabled()) loadMicrophoneData()
    }

    override fun loadVolume() {
        savedVolume = TranslateDefaults.getVolume(AppContextHolder.getApp().getApplicationContext())
    }

    /**
     * The previous volume is saved before the volume scale is forced to 1.0. The view is told
     * recording started before the recorder is built. If startAudioRecorder fails and leaves the
     * recorder null, recording stays false and nothing starts.
     */
    override fun startRecord() {
        savedVolume = TranslateDefaults.getVolume(AppContextHolder.getApp().getApplicationContext())
        TranslateDefaults.setVolumeScale(AppContextHolder.getApp().getApplicationContext(), 1.0F)
        view?.onRecordStart()
        startAudioRecorder()
        audioRecorder?.let {
            recording = true
            it.start()
        }
    }


    /**
     * Manual stop. It restores the volume and tears down the recorder and processor in the same
     * way as onRecordFinished, but reports no latency.
     */
    override fun stopRecord() {
        restoreSystemVolume(savedVolume)
        //停止录音
        recording = false
        audioRecorder?.stop()
        audioRecorder?.release()
        audioRecorder = null
        audioProcessor?.release()
        audioProcessor = null
    }

    /**
     * The previous recorder is released before a new one is built. Values from the record's audio
     * info take precedence, with the device config or fixed defaults as fallback.
     */
    fun startAudioRecorder() {
        audioRecorder?.release()
        val deviceConfig = AudioDeviceManager.getConfig()
        try {
            val audioAdaptationType = ralviRaInfo?.audioInfo?.audioAdaptationType ?: 0
            val inputStreamType = ralviRaInfo?.audioInfo?.inputStreamType ?: 3
            var samplerate = deviceConfig.getSampleRate()
            var recorderChannelCount = deviceConfig.getRecorderChannelCount()
            // 适配类型为2时使用固定的采样率和单声道
            if (audioAdaptationType == 2) {
                samplerate = 44100
                recorderChannelCount = 1
            }


            val param = SMAudioServerParam.build()
                    .setSamplerate(samplerate)
                    .setChannelCount(2)
                    .setRecorderChannelCount(recorderChannelCount)
                    .setBufferSize(ralviRaInfo?.audioInfo?.bufferSize ?: deviceConfig.getBufferSize())
                    .setAudioAdaptationType(audioAdaptationType)
                    .setInputStreamType(inputStreamType)
                    .setEnableMMap(ralviRaInfo?.audioInfo?.mmapEnable ?: false)
                    .setHardwareLatency(ralviRaInfo?.audioInfo?.hardwareLatency ?: 0)

            val strategyType = ralviRaInfo?.audioInfo?.audioStrategy ?: 0

            if (strategyType == 1 && audioAdaptationType != 2) {
                audioProcessor = AudioProcessor().apply {
                    prepare(samplerate, recorderChannelCount)
                }
            }


            // The presenter registers itself as listener so that progress and finish callbacks
            // come back to onProgress and onRecordFinished.
            audioRecorder = AudioRecorder().also {
                it.setListener(this@SongEditFragmentPresenterImpl)
            }
            audioRecorder?.prepare(param)
        } catch (e: SMAudioException) {
            e.printStackTrace()
            audioRecorder?.release()
            audioRecorder = null

            ToastUtils.showToastText(ResourceUtils.getString(R.string.B50))
        }
    }

    /**
     * Integer percentage of elapsed time. For example, 30000 of 120000 gives 30000 × 100 / 120000
     * = 25.
     */
    override fun onProgress(time: Long, duration: Long) {
        view?.updateProgress((time * 100 / duration).toInt())
    }

    /**
     * Volume is restored and the flag cleared before the view is notified. A latency result of 0
     * skips reporting entirely.
     */
    override fun onRecordFinished(latencyResult: Int) {
        restoreSystemVolume(savedVolume)
        recording = false

        if (latencyResult != 0) {
            reportLatency(latencyResult)
        }
        view?.onRecordFinished(latencyResult)


        audioRecorder?.release()
        audioRecorder = null
        audioProcessor?.release()
        audioProcessor = null
    }

    /**
     * Each parameter prefers the record's audio info and falls back to the device config. Here the
     * adaptation type falls back to the device value, while startAudioRecorder falls back to 0.
     */
    private fun reportLatency(latencyResult: Int) {
        val uid = UserManager.getUserId()
        val deviceConfig = AudioDeviceManager.getConfig()
        val audioAdaptationType = ralviRaInfo?.audioInfo?.audioAdaptationType ?: deviceConfig.getAudioAdaptationType()
        val sampleRate = ralviRaInfo?.audioInfo?.sampleRate ?: deviceConfig.getSampleRate()
        val recorderChannelCount = ralviRaInfo?.audioInfo?.recorderChannelCount ?: deviceConfig.getRecorderChannelCount()
        val inputStreamType = ralviRaInfo?.audioInfo?.inputStreamType ?: deviceConfig.getInputStreamType()

        // The local latency update and log always run on the I/O executor, whether or not server
        // reporting is enabled.
        Observable.create<Boolean> {
            LatencyEventBus.getInstance().updateLatency(audioAdaptationType, sampleRate, recorderChannelCount, inputStreamType, latencyResult)
            LatencyEventBus.getInstance().logLatency(audioAdaptationType, sampleRate, recorderChannelCount, inputStreamType, latencyResult)
            it.onComplete()
        }
                .subscribeOn(BackgroundExecutor.io())
                .subscribe(ResponseObserver<Boolean>())
        // The server report is sent only when latency reporting is enabled in settings.
        if (!LatencySettings.isLatencyReportEnabled()) return
        val latencyRequest = ReportLatencyRequest(DeviceInfo.deviceCapabilities(), uid, sampleRate, recorderChannelCount, inputStreamType, latencyResult, deviceConfig.getBufferSize(), audioAdaptationType, false)
        val callback = LatencyReportCallback(latencyRequest)
        ApiManager.reportLatency(latencyRequest)
                .subscribeOn(BackgroundExecutor.io())
                .subscribe(callback)
        addDisposable(callback.disposable)
    }


    /**
     * Marks the latency as reported for the request's adaptation type, sample rate, channel count
     * and stream type, but only when the HTTP response is successful. Errors are ignored, so a
     * failed report is not marked.
     */
    private class LatencyReportCallback(private val request: ReportLatencyRequest) : ApiSubscriber<Response<Void>>() {

        override fun onSuccess(voidResponse: Response<Void>) {
            if (voidResponse.isSuccessful) {
                LatencyEventBus.getInstance().markLatencyReported(request.specialAdaptationType, request.curSamplerate, request.curChannelCount, request.curStreamType)
            }
        }

        override fun onApiError(code: Int, message: String) {
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
        }
    }

    companion object
}
