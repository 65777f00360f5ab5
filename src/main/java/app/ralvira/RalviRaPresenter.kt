/*
 * Prepares a recording's setup screen. It loads lyrics and a cover image off the main thread and
 * hands them to the attached view, runs an audio engine that measures input latency while the
 * music volume is temporarily changed, and manages a microphone list that comes from the server.
 * setSongInfo has to run first, because loadCover, startAudioEngine and saveLatencyResult all read
 * ralviRaInfo and either do nothing or fall back to defaults while it is null. The engine path
 * starts with startMonitoring, continues through the controller callbacks onRecordProgress and
 * onRecordFinished, and can leave early through stopMonitoring; both ways out restore the saved
 * volume and release the controller and analyzer. loadMicrophoneConfig, buildMicrophoneList,
 * selectMicrophone and applySelectedMicrophone share microphone state through
 * microphoneAdaptiveModel and selectedMicrophoneId.
 */
package app.ralvira

import android.graphics.Bitmap
import android.media.AudioManager
import com.google.gson.reflect.TypeToken
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.bean.MicrophoneAdaptiveModel
import com.lorrenia.recorder.recorderlib.bean.ReportLatencyRequest
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorderinterfacelib.model.RalviRaLyricInfo
import com.lorrenia.quasato.audio.AudioAnalyzer
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.audio.parms.SMAudioServerParam
import com.lorrenia.quasato.controller.AudioController
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.AudioVolumeHelper
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.TextToolkit
import com.lorrenia.quasato.core.toolkit.ext.subscribeIgnoringResult
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import app.prefs.AppPrefs
import appconfig.DeviceInfo
import audioengine.AudioEngineConfig
import audioengine.AudioLatencyReporter
import debugconfig.DebugConfig
import imageloader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import latency.LatencyStats
import microphone.MicrophoneSelectAdapter
import network.ResponseCallback
import recordcontract.BasePresenter
import recordcontract.MvpView
import recorderapi.ApiProvider
import recordsettings.RecordSettings
import retrofit2.Response
import reward.RewardEvent
import rxkit.EmptyObserver
import rxkit.NetworkCall
import rxkit.RxBus
import rxkit.RxSchedulers
import session.UserManager
import songshare.SongInfoShareHelper
import systemvolume.GoogleServices
import java.io.File

class RalviRaPresenter : BasePresenter(), AudioController.Callback {

    /**
     * Music volume captured by startMonitoring or saveSystemVolume. It stays null until one of
     * them runs, and while it is null restoreVolume changes nothing.
     */
    private var lastAudioVolume: Int? = null
    /**
     * Set true only after the engine started and monitoring began; both stopMonitoring and
     * onRecordFinished clear it.
     */
    private var isVolumeAdjusting = false
    /**
     * Non-null only between a successful startAudioEngine and its release in stopMonitoring,
     * onRecordFinished or the init-failure branch.
     */
    private var audioController: AudioController? = null
    /**
     * Created only for audio strategy 1 when the adaptation type is not 2; it is released and
     * nulled on the same paths as audioController.
     */
    private var audioEffect: AudioAnalyzer? = null
    private val microphoneSettings by lazy { RecordSettings.getInstance() }

    private var ralviRaInfo: RalviRaInfo? = null
    /**
     * Last config stored by loadMicrophoneConfig's map step; selectMicrophone does nothing while
     * this is null.
     */
    private var microphoneAdaptiveModel: MicrophoneAdaptiveModel? = null
    /**
     * Starts as the stored selection, can be replaced by buildMicrophoneList or selectMicrophone,
     * and only applySelectedMicrophone writes it back to RecordSettings.
     */
    private var selectedMicrophoneId: String? = null

    override fun attachView(mvpView: MvpView) {
        super.attachView(mvpView)
        // Read before the config request starts so buildMicrophoneList can mark the stored
        // microphone as selected.
        selectedMicrophoneId = RecordSettings.getInstance().selectedMicrophone
        if (AppPrefs.isFeatureUnlocked()) {
            loadMicrophoneConfig()
        }
    }

    /**
     * Parses the lyric file on an IO thread and delivers the result on the main thread. A null
     * lyricInfo, or any exception while reading, ends in onLyricError instead.
     */
    override fun loadLyric(lyricInfo: RalviRaLyricInfo?) {
        if (lyricInfo != null) {
            addDisposable(
                Observable.fromCallable { LyricInfo.fromFile(lyricInfo.lyricPath) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ lyric ->
                        view?.onLyricLoaded(lyric, 0)
                    }) { throwable ->
                        view?.onLyricError()
                    }
            )
        } else {
            view?.onLyricError()
        }
    }

    /**
     * Picks a cover on an IO thread in this order: the vocal audio's cover URL; for video
     * recordings, a cached cover.jpg or a newly extracted first frame; for types 3 and 5, the
     * user's avatar; otherwise the song's cover image. If every source is null, RxJava 2 rejects
     * the null returned from fromCallable, so the view gets onCoverError rather than
     * onCoverLoaded.
     */
    override fun loadCover() {
        ralviRaInfo?.let { data ->
            addDisposable(
                Observable.fromCallable {
                    var cover: String? = null
                    if (!ralviRaInfo?.audioInfo?.audioVocal?.coverUrl.isNullOrBlank()) {
                        cover = ralviRaInfo?.audioInfo?.audioVocal?.coverUrl
                    } else if (data.isVideoRecordType()) {
                        val coverFile = File(ralviRaInfo?.filesDir, "cover.jpg")
                        // Once the frame has been saved, later calls reuse the file instead of
                        // decoding the video again.
                        if (coverFile.exists()) {
                            cover = coverFile.absolutePath
                        } else {
                            val videoPath = ralviRaInfo?.videoInfo?.originVideoOutputPath
                            val bitmap = TextToolkit.getVideoFrame(videoPath, 0)
                            // The cover is set only when the JPEG is written at quality 90; if
                            // saving fails, cover stays null for this branch.
                            if (BitmapUtils.save(bitmap, Bitmap.CompressFormat.JPEG, 90, coverFile)) {
                                cover = coverFile.absolutePath
                                BitmapUtils.recycle(bitmap)
                            }
                        }
                    } else {
                        // Record types 3 and 5 prefer the user's avatar as cover
                        val type = ralviRaInfo?.type
                        if (type == 3 || type == 5) {
                            if (UserManager.isLoggedIn()) {
                                val me = UserManager.getUser()
                                if (me?.avatar?.isNotBlank() == true) {
                                    // Blocks this IO thread until the avatar is available as a
                                    // local file; any exception thrown here ends in onCoverError.
                                    val avatarOriginFile =
                                        ImageLoader.with(App)
                                            .asFile()
                                            .load(UserManager.getUser()?.avatar)
                                            .submit()
                                            .get()
                                    cover = avatarOriginFile.absolutePath
                                }
                            }
                            // If no avatar file was obtained, this falls back to the avatar URL
                            // and then to the song's cover image.
                            cover = cover
                                ?: UserManager.getUser()?.avatar
                                    ?: ralviRaInfo?.mediaInfo?.song?.cover_image
                        } else {
                            cover = ralviRaInfo?.mediaInfo?.song?.cover_image
                        }
                    }
                    cover
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ cover ->
                        view?.onCoverLoaded(cover)
                    }) { throwable ->
                        view?.onCoverError(throwable)
                    }
            )
        }
    }

    /**
     * A null argument is ignored.
     */
    override fun shareSongInfo(ralviRaInfo: RalviRaInfo?) {
        ralviRaInfo?.let {
            SongInfoShareHelper.share(it)
        }
    }

    /**
     * Maps a volume offset onto the music stream's maximum as ceil(max * (volume + 100) * 0.01).
     * With a maximum of 15 and a volume of -40 that is ceil(15 * 60 * 0.01) = 9. A maximum of 0
     * only shows the muted toast.
     */
    fun setSystemVolume(volume: Int) {
        val audioHelper = AudioVolumeHelper(App)
        audioHelper.streamType = AudioManager.STREAM_MUSIC
        if (audioHelper.maxVolume == 0) {
            // 手机静音
            showShortRes(R.string.phone_volume_muted)
        } else {
            val vol = Math.ceil(audioHelper.maxVolume * (volume + 100) * 0.01f.toDouble()).toInt()
            audioHelper.setVolume(vol)
        }
    }

    /**
     * Fetches the post reward in the background and posts RewardEvent on the bus only when the
     * response reports success; the result itself is discarded.
     */
    override fun requestPostReward() {
        ApiProvider.Api.get()
            .getPostReward()
            .doOnNext {
                if (it.isRewardSuccess()) {
                    RxBus.get().post(RewardEvent())
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribeIgnoringResult()
    }

    fun startAudioEngine() {
        // Any previous controller is released before a new one is built.
        audioController?.release()
        val audioEngineConfig = AudioEngineConfig.getInstance()
        try {
            val adaptationType = ralviRaInfo?.audioInfo?.audioAdaptationType ?: 0
            // Without song info, adaptation type 0 and input stream type 3 are used.
            val inputStreamType = ralviRaInfo?.audioInfo?.inputStreamType ?: 3
            var sampleRate = audioEngineConfig.defaultSampleRate
            var channelCount = audioEngineConfig.defaultChannelCount
            // Adaptation type 2 always runs at 44.1 kHz mono
            if (adaptationType == 2) {
                sampleRate = 44100
                channelCount = 1
            }
            val serverParam = SMAudioServerParam.builder()
                .sampleRate(sampleRate)
                .sampleBits(2)
                .channelCount(channelCount)
                .modeId(audioEngineConfig.modeId)
                .adaptationType(adaptationType)
                .inputStreamType(inputStreamType)
                .hardwareLatency(ralviRaInfo?.audioInfo?.hardwareLatency ?: 0)

            // The analyzer is used only with strategy 1 and never with adaptation type 2. It is
            // initialised with the same rate and channel count as the engine.
            if ((ralviRaInfo?.audioInfo?.audioStrategy ?: 0) == 1 && adaptationType != 2) {
                audioEffect = AudioAnalyzer()
                audioEffect?.init(sampleRate, channelCount)
            }
            audioController = AudioController()
            audioController?.setCallback(this)
            audioController?.start(serverParam)
        } catch (e: SMAudioException) {
            e.printStackTrace()
            audioController?.release()
            audioController = null
            showShort(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.audio_init_failed))
        }
    }

    override fun startMonitoring() {
        // The volume is saved before the engine starts, so both exits can restore it even when the
        // engine fails to start.
        lastAudioVolume = GoogleServices.getVolume(App.applicationContext)
        GoogleServices.setVolumeScale(App.applicationContext, 1.0f)
        view?.onVolumeAdjustStart()
        startAudioEngine()
        // A local copy keeps the null check and the startMonitor call on the same controller.
        val s = audioController
        if (s != null) {
            isVolumeAdjusting = true
            s.startMonitor()
        }
    }

    /**
     * Early exit. It restores the volume, stops monitoring before releasing the controller, then
     * frees the analyzer.
     */
    override fun stopMonitoring() {
        restoreVolume(lastAudioVolume)
        isVolumeAdjusting = false
        audioController?.stopMonitor()
        audioController?.release()
        audioController = null
        audioEffect?.release()
        audioEffect = null
    }

    override fun onRecordProgress(position: Long, duration: Long) {
        // Percentage done, using integer division: position 3000 of 12000 gives 25, and 11999 of
        // 12000 gives 99.
        view?.onRecordProgressUpdate((position * 100 / duration).toInt())
    }

    override fun onRecordFinished(latency: Int) {
        restoreVolume(lastAudioVolume)
        isVolumeAdjusting = false
        // A latency of 0 is neither saved nor reported, but the view still receives it.
        if (latency != 0) {
            saveLatencyResult(latency)
        }
        view?.onRecordFinishedResult(latency)
        audioController?.release()
        audioController = null
        audioEffect?.release()
        audioEffect = null
    }

    /**
     * Saves and reports the latency on an IO thread and records it in LatencyStats for the current
     * mode. Only with debug enabled does it also post a ReportLatencyRequest. Missing song values
     * fall back to the engine config defaults, unlike startAudioEngine, which uses 0 and 3.
     */
    private fun saveLatencyResult(latencyResult: Int) {
        val userId = UserManager.getCurrentUserId()
        val audioEngineConfig = AudioEngineConfig.getInstance()
        val adaptationType =
            ralviRaInfo?.audioInfo?.audioAdaptationType ?: audioEngineConfig.defaultAdaptationType
        val sampleRate =
            ralviRaInfo?.audioInfo?.sampleRate ?: audioEngineConfig.defaultSampleRate
        val channelCount =
            ralviRaInfo?.audioInfo?.recorderChannelCount ?: audioEngineConfig.defaultChannelCount
        val inputStreamType =
            ralviRaInfo?.audioInfo?.inputStreamType ?: audioEngineConfig.defaultInputStreamType
        // Both calls run in order on one IO subscription; the local save happens before the
        // report.
        Observable.create<Any> { emitter ->
            // 保存本次延迟数据到本地
            AudioLatencyReporter.getInstance()
                .saveLatency(adaptationType, sampleRate, channelCount, inputStreamType, latencyResult)
            AudioLatencyReporter.getInstance()
                .reportLatency(adaptationType, sampleRate, channelCount, inputStreamType, latencyResult)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe(EmptyObserver())
        LatencyStats.setLatency(audioEngineConfig.modeId, latencyResult)
        // Everything below runs only when the debug config is enabled.
        if (!DebugConfig.isEnabled()) return
        val reportLatencyRequest = ReportLatencyRequest(
            DeviceInfo.getDeviceId(),
            userId,
            sampleRate,
            channelCount,
            inputStreamType,
            latencyResult,
            audioEngineConfig.modeId,
            adaptationType,
            false
        )
        val callback: NetworkCall<Response<Void>> = object : ResponseCallback<Response<Void>>() {
            override fun onError(code: Int, message: String) = Unit

            override fun onSuccess(voidResponse: Response<Void>) {
                // Only a successful HTTP response updates the latency config for that adaptation,
                // rate, channel and stream combination; errors and failures are ignored.
                if (voidResponse.isSuccessful) {
                    AudioLatencyReporter.getInstance().updateLatencyConfig(
                        reportLatencyRequest.specialAdaptationType,
                        reportLatencyRequest.curSamplerate,
                        reportLatencyRequest.curChannelCount,
                        reportLatencyRequest.curStreamType
                    )
                }
            }

            override fun onFinish() = Unit
            override fun onFailure(tr: Throwable) = Unit
        }
        ApiProvider.Api.reportLatency(reportLatencyRequest)
            .subscribeOn(Schedulers.io())
            .subscribe(callback)
        // The request's disposable is tracked through addDisposable like the presenter's other
        // subscriptions.
        addDisposable(callback.disposable)
    }

    private fun restoreVolume(volume: Int?) {
        if (volume != null) {
            GoogleServices.setVolume(App.applicationContext, volume)
        }
    }

    /**
     * Fetches the microphone config through a cache keyed by MICROPHONE_CONFIG_API_KEY. The
     * IO-thread map step stores the model and builds the list. On the main thread, a non-empty
     * list is saved as JSON, and the selected microphone's systemVolumeIncreased, if positive,
     * goes to setSystemVolume. An empty list or any error leaves settings and volume untouched.
     */
    private fun loadMicrophoneConfig() {
        val callback = object : ResponseCallback<List<MicrophoneSelectAdapter.MicrophoneListItem>>() {
            override fun onSuccess(data: List<MicrophoneSelectAdapter.MicrophoneListItem>?) {
                if (!data.isNullOrEmpty()) {
                    RecordSettings.getInstance().saveMicrophoneList(GsonUtils.toJson(data))
                    (microphoneAdaptiveModel?.microphoneConfigList?.find { it.model == selectedMicrophoneId }
                        ?.systemVolumeIncreased
                        ?: 0).let {
                        if (it > 0) {
                            setSystemVolume(it)
                        }
                    }
                }
            }

            override fun onFailure(tr: Throwable) = Unit

            override fun onFinish() = Unit

            override fun onError(code: Int, message: String?) = Unit

        }
        ApiProvider.Api.get()
            .getMicrophoneConfig()
            .compose(RxSchedulers.getCacheValue(MICROPHONE_CONFIG_API_KEY, object : TypeToken<MicrophoneAdaptiveModel>() {}.type))
            .map { model ->
                microphoneAdaptiveModel = model
                buildMicrophoneList(model, selectedMicrophoneId)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * Drops entries with no model id. An entry is selected when it equals the current selection,
     * or when nothing is selected and it comes first after filtering. For example, null with [A,
     * B] marks A and sets selectedMicrophoneId to A, while "C" missing from the list marks nothing
     * and keeps "C". A null config gives an empty list.
     */
    private fun buildMicrophoneList(
        config: MicrophoneAdaptiveModel?,
        selected: String?
    ): List<MicrophoneSelectAdapter.MicrophoneListItem> {
        if (config == null) return emptyList()
        return config.microphoneConfigList
            .filterNot { it.model.isNullOrEmpty() }
            .mapIndexed { index, item ->
                val isSelected = (selected.isNullOrEmpty() && index == 0) || item.model == selected
                if (isSelected) {
                    selectedMicrophoneId = item.model
                }
                MicrophoneSelectAdapter.MicrophoneListItem(
                    item.model ?: "",
                    item.iconUrl,
                    item.name,
                    isSelected
                )
            }
    }

    /**
     * Persists the selection only when it differs from the stored one. It then sets the ST flag
     * (false when the id has no config entry) and pushes that entry's music and voice volumes,
     * possibly null, to the view.
     */
    private fun applySelectedMicrophone() {
        val modelId = selectedMicrophoneId ?: return
        if (modelId == RecordSettings.getInstance().selectedMicrophone) {
            return
        }
        RecordSettings.getInstance().selectedMicrophone = selectedMicrophoneId
        val config = microphoneAdaptiveModel?.microphoneConfigList?.find { it.model == modelId }
        RecordSettings.getInstance().setSTMicrophone(config?.isSTMicrophone == true)
        view?.onVolumeChanged(VOLUME_LYRIC, config?.musicVolume)
        view?.onVolumeChanged(VOLUME_VOCAL, config?.voiceVolume)
    }

    override fun setSongInfo(ralviRaInfo: RalviRaInfo) {
        this.ralviRaInfo = ralviRaInfo
    }

    /**
     * Does nothing until a config has loaded. With an empty config list the id is still stored in
     * memory, but the view is not updated and nothing is persisted. The view receives the raw
     * config list, not the built items.
     */
    override fun selectMicrophone(model: String) {
        microphoneAdaptiveModel?.microphoneConfigList?.let { list ->
            selectedMicrophoneId = model
            if (list.isNotEmpty()) {
                view?.onMicrophoneListLoaded(list, model)
                applySelectedMicrophone()
            }
        }
    }

    /**
     * Captures the current volume so a later stopMonitoring or onRecordFinished restores it.
     */
    override fun saveSystemVolume() {
        lastAudioVolume = GoogleServices.getVolume(App.applicationContext)
    }

    companion object {
        /**
         * Ids passed to onVolumeChanged for the music and voice volumes.
         */
        private const val VOLUME_LYRIC = 1
        private const val VOLUME_VOCAL = 2
        /**
         * Cache key for the microphone config response.
         */
        private const val MICROPHONE_CONFIG_API_KEY = "record_mic_config"
    }
}
