/*
 * Drives a sing-along recording screen: it gates the start on microphone permission, and on camera
 * permission for video, then fetches the song description and downloads the song or chorus files
 * through SongDownloader. It then checks the files on disk and hands capture and playback to a
 * RecordController. The usual order is initPermissionHelper, checkPermissionAndStart,
 * onPermissionReady, loadSong, the downloader callbacks, checkDownloadedResource and finally
 * READY. After that, startRecord, pauseRecord, resumeRecord and stopRecord move recordStatus.
 * recordStatus, userSongResponse and bgmDuration are shared by the download, scoring and progress
 * paths. A delayed handler message armed in loadSong runs a latency check unless a download
 * callback removes it first.
 */
package app.recording

import abmanager.AbTestHolder
import account.UserManager
import app.session.UserPrefs
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import androidx.fragment.app.Fragment
import api.ApiServiceHolder
import app.prefs.AppPrefs
import audiodelay.AudioDelayHelper
import callback.RecordCallback
import chat.ChatConfig
import chorus.ChorusJoinEvent
import com.google.gson.reflect.TypeToken
import com.quasato.app.model.AudioInfoParams
import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.bean.MicrophoneAdaptiveModel
import com.lorrenia.recorder.recorderlib.bean.UserSongAndChorusFileSize
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.controller.PlaybackSpeedController
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.LatencyResponse
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.recorder.RecordStatsReporter
import com.lorrenia.quasato.general.recorder.SongDownloader
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.video.model.RecordFilterBean
import downloadstats.ReportHelper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import latency.LatencyRepository
import microphone.MicrophoneAdapter
import network.NetworkState
import props.PropsRepository
import app.abtest.AbTestConfigs
import recordbase.BaseRecordPresenter
import recordcore.RecordController
import recordevents.RecordStartEvent
import recordevents.RecordStartEventWrapper
import recordevents.RecordStopEvent
import recordhelper.SongCache
import recordhelper.StatsHelper
import recordsource.RecordSourceTracker
import recordstatus.RecordStatus
import recordsupport.PermissionHelper
import recordsupport.RecordSettings
import recordutils.RecordDurationConfig
import recordutils.UserAvatarHelper
import retrofit2.Response
import rxsupport.EventBus
import rxsupport.RxTransformers
import songstore.DownloadedSongStore
import li.RecordFileStorage
import tracking.ResourceLoadTracker
import vl0.o_2
import weakhandler.WeakHandler

/**
 * Implements RecordController.Callback so the controller's playback, progress, score and note
 * events reach the view, and SongDownloader.Listener so download results flow into the resource
 * check; most view actions are forwarded straight to recordController.
 */
class RecordPresenter : BaseRecordPresenter(), RecordController.Callback, SongDownloader.Listener {
    /**
     * Created once per presenter by initPermissionHelper; every permission path is a no-op while
     * it is null, so initPermissionHelper must run before any start or camera request.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Set true when the song description comes from the network in fetchSongForLatency and false
     * when it comes from SongCache; reportResourceStatus writes the song back to the caches only
     * while this is true, so a cache-served song is not stored again.
     */
    private var chorusSongCached = false
    /**
     * Filled by the loadSong success callbacks; startDownload shows a download failure while it is
     * null, and the lyric and resource checks read file names and paths from it.
     */
    private var userSongResponse: GetUserSongResponse? = null
    /**
     * Set to null by onDestroy and rebuilt by the next initDownloader.
     */
    private var songDownloader: SongDownloader? = null
    /**
     * Position reported by getRecordPosition and getDisplayTime instead of the controller's
     * position while the status is RECORDING_DELAY.
     */
    private var delayedPosition = -1L
    /**
     * End time minus start time of the background track, recomputed by updateBgmDuration;
     * onProgress clamps to it, and chorus invites use it as their recording limit.
     */
    private var bgmDuration = 0L
    /**
     * Last microphone config delivered by initMicrophoneConfig; selectMicrophone does nothing
     * while it is null.
     */
    private var microphoneConfig: MicrophoneAdaptiveModel? = null
    /**
     * Stamped when a download starts, so reportResourceStatus can report the load time as now
     * minus this value.
     */
    private var recordStartTime = 0L
    /**
     * True after requestCameraPermission, so the next onStartClick only checks and opens the
     * camera instead of running the full start flow; requestPermissionsIfNeeded clears it.
     */
    private var pendingStart = false
    /**
     * Set by checkPermissionAndStart when the camera permission is added, and by setSurface.
     */
    private var cameraReady = false

    companion object {
        /**
         * Delay before the loadSong timeout message fires: 5000 ms in test mode, 20000 ms
         * otherwise.
         */
        private val TIMEOUT_DELAY = if (AppPrefs.isTestMode()) 5000L else 20000L
        /**
         * Message code armed by loadSong and removed by onDownloadSuccess, onDownloadCanceled and
         * onDownloadFailed; handleMessage matches on it.
         */
        private const val TIMEOUT_WHAT = 32865
    }

    /**
     * Property initializers and the init block run in textual order, so handler and
     * recordController must stay declared above the init block, which already uses
     * recordController.
     */
    private val handler = RecordHandler(this)
    private val recordController = RecordController()
    /**
     * Starts at INIT; the download, recording and setRecordStatus methods move it, and
     * isRecording, isRecordStarted, cancelDownload and getRecordPosition read it.
     */
    private var recordStatus: RecordStatus = RecordStatus.INIT
    /**
     * Seeded from the saved selection; buildMicrophoneItems overwrites it with the item it marks
     * selected, and selectMicrophone overwrites it with the user's choice.
     */
    private var selectedMicrophoneId: String? = RecordSettings.getInstance().getSelectedMicrophoneId()
    /**
     * Holds 0, 3 or 6 and starts at 3; switchLyricDisplayMode cycles it.
     */
    private var lyricDisplayMode = 3

    /**
     * Routes handler messages back to the presenter through WeakHandler, which passes the
     * presenter to handleMessage as referent. Being a nested class, not an inner one, it holds no
     * implicit reference to the presenter.
     */
    private class RecordHandler(referent: RecordPresenter) :
        WeakHandler<RecordPresenter>(referent) {
        override fun handleMessage(
            msg: Message,
            referent: RecordPresenter
        ) {
            referent.handleMessage(msg)
        }
    }

    /**
     * Order matters here. The downloader is built first. initRecordInfo then registers this
     * presenter as controller callback and gives the controller a record info with a fresh capture
     * directory. Only after that does the microphone config request start.
     */
    init {
        initDownloader()
        initRecordInfo()
        initMicrophoneConfig()
    }


    /**
     * Runs when the loadSong timeout fires. For a logged-in user with the latency check switched
     * on, it asks AudioDelayHelper for the latency and shows the latency tip when the value is
     * above zero. A zero or negative latency, or any error, shows nothing.
     */
    private fun checkAndRecordLatency() {
        if (UserManager.isLoggedIn() && AbTestConfigs.isLatencyCheckEnabled()) {
            o_2.b0 { AudioDelayHelper.getLatency() }
                .p(RxTransformers.applySchedulers())
                .G0({ latency ->
                    if (latency > 0L) {
                        getView()?.showLatencyTip()
                    }
                }, { e ->
                    e.toString()
                })
        }
    }

    /**
     * Callback for the record-start flow. When every requested permission is granted it continues
     * with onPermissionReady; otherwise it shows the denied view, passing true when the helper
     * reports that no rationale should be shown. An outright denial shows the view with true and
     * resets the helper.
     */
    private fun createPermissionCallback(): PermissionHelper.Callback {
        return object : PermissionHelper.Callback {
            override fun onPermissionDenied() {
                getView()?.showPermissionDenied(true)
                permissionHelper?.reset()
            }

            override fun onPermissionResult(permissions: Set<String>) {
                // A null helper counts as not granted.
                if (permissionHelper?.isAllGranted() ?: false) {
                    onPermissionReady()
                } else {
                    val showRationale = permissionHelper?.shouldShowRationale() == false
                    getView()?.showPermissionDenied(showRationale)
                }
            }
        }
    }

    /**
     * Stores the new helper in permissionHelper and also returns it. The record permissions are
     * spread as varargs, so only RECORD_AUDIO is requested at first; CAMERA is added later by
     * checkPermissionAndStart or checkCameraPermission.
     */
    private fun createPermissionHelper(fragment: Fragment): PermissionHelper {
        val callback = createPermissionCallback()
        val recordPermissions = getRecordPermissions()
        permissionHelper = PermissionHelper.create(
            fragment,
            callback,
            *recordPermissions
        )
        return permissionHelper!!
    }

    /**
     * Makes sure the shared record directory exists, then creates a subdirectory named after the
     * current time in milliseconds and returns its absolute path. Two calls in the same
     * millisecond get the same directory, because an existing one is reused rather than treated as
     * an error.
     */
    private fun createCaptureDir(): String {
        val recordDir = File(RecordFileStorage.getRecordDir()).apply {
            if (this.exists().not()) {
                FileUtils.createDirectory(this)
            }
        }
        return File(recordDir, System.currentTimeMillis().toString())
            .apply { if (this.exists().not()) FileUtils.createDirectory(this) }
            .absolutePath
    }

    /**
     * Returns the recording limit, with every branch value multiplied by 1000. A free-style chorus
     * invite uses its own configured length first. Otherwise chorus invites use bgmDuration, hooks
     * the hook length, clips the clip length and everything else the max length. Example: a
     * configured hook length of 30 gives 30000.
     */
    private fun getRecordDurationMs(): Long {
        if (getRecordInfo()?.isFreeStyle() == true && getRecordInfo()?.isChorusInvite() == true) {
            return RecordDurationConfig.getFreeStyleChorusDuration().toLong() * 1000
        }
        val maxDuration = when {
            getRecordInfo()?.isChorusInvite() == true ->
                bgmDuration

            getRecordInfo()?.isSoloHook() == true ->
                RecordDurationConfig.getHookDuration().toLong()

            getRecordInfo()?.isSoloClipMediaType() == true ->
                RecordDurationConfig.getClipDuration().toLong()

            else ->
                RecordDurationConfig.getMaxDuration().toLong()
        }
        return maxDuration * 1000
    }

    /**
     * Creates the downloader only once; a second call keeps it and re-attaches this presenter as
     * listener, which loadSong's success callbacks rely on. The non-default mode passes an extra
     * type string. The parallel-download switch is reapplied on every call, so a changed A/B value
     * takes effect at the next load.
     */
    private fun initDownloader() {
        if (songDownloader == null) {
            songDownloader = if (UserPrefs.useDefaultSongDownload()) {
                SongDownloader(
                    App.INSTANCE.getApplicationContext(),
                    this
                )
            } else {
                SongDownloader(
                    App.INSTANCE.getApplicationContext(),
                    this,
                    "type_download_for_mixrecorde_song"
                )
            }
        } else {
            songDownloader?.setListener(this)
        }
        songDownloader?.setParallelDownload(AbTestConfigs.isParallelDownloadEnabled())
    }

    /**
     * The controller callback is set before the record info, so events raised while the info is
     * applied already reach this presenter.
     */
    private fun initRecordInfo() {
        recordController.setCallback(this)
        recordController.setRecordInfo(RalviRaInfo(createCaptureDir()))
    }

    /**
     * Returns true only if the lambda given a ChorusJoinEvent runs before dispose is called in the
     * same chain; nothing else sets the flag.
     */
    private fun isChatStartDuet(): Boolean {
        var isStartDuet = false
        EventBus.getInstance()
            .toObservable(ChorusJoinEvent::class.java)
            .F0 { isStartDuet = true }
            .dispose()
        return isStartDuet
    }

    /**
     * Mode value 1 makes requestPermissionsIfNeeded ask again even when no rationale is wanted.
     */
    private fun isForceRequestPermission() = AppPrefs.getPermissionRequestMode() == 1

    private fun isPlaybackReady(): Boolean {
        return recordController.isPlaybackReady()
    }

    /**
     * Fetches the microphone model list only when the pref enables it. The response goes through
     * RxTransformers.cache under the key "record_mic_config". It is stored in microphoneConfig
     * and, as JSON, in RecordSettings, then mapped by buildMicrophoneItems, which also updates
     * selectedMicrophoneId. The callback ignores every outcome, and its disposable is handed to
     * addDisposable.
     */
    private fun initMicrophoneConfig() {
        if (!AppPrefs.isMicConfigEnabled()) {
            return
        }
        val callback = object : RecordCallback<List<MicrophoneAdapter.PropItem>>() {
            override fun onApiError(code: Int, message: String?) {}

            override fun onNetworkError(tr: Throwable) {}

            override fun onSuccess(model: List<MicrophoneAdapter.PropItem>) {}

            override fun onFinish() {}
        }
        ApiServiceHolder.getApiService().getMicrophoneConfig()
            .p(
                RxTransformers.cache(
                    "record_mic_config",
                    object : TypeToken<MicrophoneAdaptiveModel>() {}.type
                )
            )
            .K0(gm0.a_2.b())
            .J {
                microphoneConfig =
                    it
                RecordSettings.getInstance().setMicrophoneConfig(JsonUtils.toJson(it))
            }
            .l0 { buildMicrophoneItems(it, selectedMicrophoneId) }
            .d(callback)
        this.addDisposable(callback.getDisposable())
    }

    /**
     * Only RECORD_AUDIO is needed to start an audio recording; CAMERA is added to the helper on
     * demand.
     */
    private fun getRecordPermissions(): Array<String> {
        return listOf(
            "android.permission.RECORD_AUDIO"
        ).toTypedArray()
    }

    /**
     * Returns the microphone process types to show and, as the second value, the position whose
     * tip should appear. Chorus joins get [5, 6]. A chat-started duet with headset types visible
     * gets [3, 4]. Everything else gets [2, 1], plus [3, 4] unless headset types are hidden.
     * Example: a solo song lasting 45000 whose tip was not yet shown yields ([2, 1, 3, 4], 1); a
     * 30000 song stays at 0, because the check is strictly greater.
     */
    private fun loadMicrophoneList(): Pair<ArrayList<Int>, Int> {
        var mShowTipsPosition = 0
        val list = ArrayList<Int>()
        when {
            // Branches are tried in order, so a chorus join never reaches the chat duet check even
            // when a ChorusJoinEvent arrives.
            getRecordInfo()?.isChorusJoin() == true -> {
                list.add(5)
                list.add(6)
            }

            isChatStartDuet() && !ChatConfig.isHideHeadsetTypes() -> {
                list.add(3)
                list.add(4)
            }

            else -> {
                list.add(2)
                list.add(1)
                if (!ChatConfig.isHideHeadsetTypes()) {
                    list.add(3)
                    list.add(4)
                }
                if (getRecordInfo()?.isSoloMediaType() == true ||
                    getRecordInfo()?.isChorusInvite() == true
                ) {
                    val songId = getRecordInfo()?.getMediaInfo()?.getSongId()
                    if (!RecordDurationConfig.isTipsShown(songId)) {
                        val duration =
                            getRecordInfo()?.getMediaInfo()?.song?.duration ?: 0f
                        if (duration > 30 * 1000f) {
                            mShowTipsPosition = 1
                        }
                    }
                }
            }
        }

        return Pair(list, mShowTipsPosition)
    }

    /**
     * With a network, it requests the song description; a lambda on that request sets
     * chorusSongCached, and the lambda that receives an error reports it with the song id and
     * message. Offline, it serves the description from SongCache and clears chorusSongCached. When
     * nothing is cached, the emitter gets a NullPointerException carrying "not find in cache",
     * which loadSong's callback turns into a load error.
     */
    private fun fetchSongForLatency(delay: LatencyResponse): o_2<GetUserSongResponse> {
        if (NetworkState.isConnected()) {
            return ApiServiceHolder.getApiService()
                .getSongs(
                    getRecordInfo()?.getMediaInfo()?.getSongId(),
                    1,
                    getRecordInfo()?.getMediaInfo()?.getMedia_type(),
                    "",
                    1,
                    1
                )
                .J { chorusSongCached = true }
                .H { e ->
                    StatsHelper.report(
                        "101001010",
                        "songId:" + getRecordInfo()?.getMediaInfo()?.getSongId() + "-->eMsg:" + e.message,
                        ""
                    )
                }
        } else {
            return o_2.v<GetUserSongResponse> { emitter ->
                val cachedSong =
                    SongCache.get(getRecordInfo()?.getMediaInfo()?.getSongId() ?: "") as GetUserSongResponse?
                chorusSongCached = false
                if (cachedSong != null) {
                    emitter.c(cachedSong)
                    emitter.f()
                } else {
                    emitter.a(NullPointerException("not find in cache"))
                }
            }
        }
    }

    /**
     * Builds the two requests a chorus join needs: the song description, which also passes the
     * start recording id, and head info for the chorus video URL. That head-info response later
     * gives the chorus file size through its content-length header. The final lambda pairs both
     * results into one UserSongAndChorusFileSize for loadSong.
     */
    private fun fetchSongAndFileSize(delay: LatencyResponse): o_2<UserSongAndChorusFileSize> {
        val songsObservable = ApiServiceHolder.getApiService()
            .getSongs(
                getRecordInfo()?.getMediaInfo()?.getSongId(),
                1,
                getRecordInfo()?.getMediaInfo()?.getMedia_type(),
                getRecordInfo()?.getMediaInfo()?.getStartRecordingsId(),
                1,
                1
            )

        val fileSizeObservable = ApiServiceHolder.getApiService()
            .getHeadInfo(getRecordInfo()?.getMediaInfo()
                ?.recording?.mp4_media_url)

        return o_2.c1(
            songsObservable,
            fileSizeObservable
        ) { userSongResponse: GetUserSongResponse, response: Response<Void> ->
            UserSongAndChorusFileSize(userSongResponse, response)
        }
    }


    /**
     * Called while some permission is still missing. It clears pendingStart, then asks again 200
     * ms later when the helper wants a rationale or the forced mode is on; otherwise it sends the
     * user to the permission settings view.
     */
    private fun requestPermissionsIfNeeded() {
        permissionHelper?.setCallback(createPermissionCallback())
        pendingStart = false
        if (permissionHelper?.shouldShowRationale() == true || isForceRequestPermission()) {
            addDisposable(o_2.W0(200L, TimeUnit.MILLISECONDS)
                .p0(yl0.a_2.a())
                .F0 { requestPermissions() })
        } else {
            getView()?.showPermissionSettings()
        }
    }

    /**
     * The controller is prepared and the view told before loadSong starts the fetch, download and
     * timeout chain.
     */
    private fun onPermissionReady() {
        recordController.prepare()
        getView()?.onPermissionGranted()
        loadSong()
    }

    /**
     * Stamps recordStartTime for the load-time report, then downloads either the chorus recording
     * along with the song (chorus join) or the song alone. Without a song description it shows a
     * download failure and starts no download.
     */
    private fun startDownload(download: Boolean) {
        recordStartTime = System.currentTimeMillis()
        val response = userSongResponse
        if (response != null) {
            if (download) {
                songDownloader?.downloadChorus(
                    response,
                    getRecordInfo()?.getMediaInfo()?.recording,
                    true
                )
            } else {
                songDownloader?.downloadSong(response)
            }
        } else {
            getView()?.showDownloadFailed()
        }
    }

    private fun applySongResponse() {
        recordController.setSongResponse(userSongResponse)
    }

    private fun applyLyricResponse() {
        recordController.setLyricResponse(userSongResponse)
    }

    /**
     * Returns no items when no config is loaded. Entries with a null or empty model are dropped
     * before indexing, so index 0 is the first usable model. With no saved selection that item is
     * selected; otherwise only items whose model equals the saved id are. Each selected item
     * writes its model back to selectedMicrophoneId. If the saved id matches no entry, nothing is
     * selected and the id stays unchanged.
     */
    private fun buildMicrophoneItems(
        config: MicrophoneAdaptiveModel?,
        selectMicId: String?
    ): List<MicrophoneAdapter.PropItem> {
        if (config == null) {
            return emptyList()
        }
        return config.microphoneConfigList.filter {
            !(it.model.isNullOrEmpty())
        }.mapIndexed { index, item ->
            val selected = if ((selectMicId.isNullOrEmpty())) {
                index == 0
            } else {
                item.model == selectMicId
            }
            if (selected) {
                this.selectedMicrophoneId = item.model
            }
            MicrophoneAdapter.PropItem(item.model ?: "", item.iconUrl, item.name, selected)
        }
    }

    /**
     * A missing start or end counts as 0. Example: start 15000 and end 75000 give 60000. With no
     * background track the result is 0, which makes onProgress report 0 for every non-negative
     * position.
     */
    private fun updateBgmDuration() {
        val start = getRecordInfo()?.getAudioInfo()?.getAudioBGM()?.getStartTime()?.toLong() ?: 0L
        val end = getRecordInfo()?.getAudioInfo()?.getAudioBGM()?.getEndTime()?.toLong() ?: 0L
        bgmDuration = end - start
    }

    /**
     * Saves only a non-null selection that differs from the stored one. The matching config entry
     * supplies the music volume for slot 1 and the voice volume for slot 2, each left unchanged
     * when absent. It also supplies the ST microphone flag, which is saved as false when no entry
     * matches.
     */
    private fun saveMicrophoneSelection() {
        val microphoneId = selectedMicrophoneId
        if (microphoneId != null && microphoneId != RecordSettings.getInstance().getSelectedMicrophoneId()) {
            RecordSettings.getInstance().setSelectedMicrophoneId(selectedMicrophoneId)
            val microphoneItem = microphoneConfig?.microphoneConfigList?.firstOrNull {
                it.model == selectedMicrophoneId
            }
            microphoneItem?.musicVolume?.let {
                RecordSettings.getInstance().setVolume(1, it.toInt())
            }
            microphoneItem?.voiceVolume?.let {
                RecordSettings.getInstance().setVolume(2, it.toInt())
            }
            RecordSettings.getInstance().setSTMicrophone(microphoneItem?.isSTMicrophone == true)
        }
    }

    /**
     * The lyric counts as present only when both the lyric file name and its local path are
     * non-empty; otherwise any partial lyric file is deleted and the lyric error is shown.
     */
    private fun checkLyric() {
        val hasLocal =
            !TextUtils.isEmpty(userSongResponse?.getLyrics_FileName()) &&
                    !TextUtils.isEmpty(userSongResponse?.getLyricPath(App.INSTANCE.getApplicationContext()))
        if (hasLocal) {
            applyLyricResponse()
            getView()?.onLyricReady()
        } else {
            userSongResponse?.deleteLyricFile(App.INSTANCE.getApplicationContext())
            getView()?.showLyricError()
        }
    }

    /**
     * Runs checkResourceStatus, passes its result through reportResourceStatus, and lets
     * handleResourceStatus act on it; the error lambda shows the resource error instead.
     */
    private fun checkDownloadedResource() {
        addDisposable(
            o_2.b0 { checkResourceStatus() }
                .l0 { reportResourceStatus(it) }
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .G0({ status ->
                    handleResourceStatus(status)
                }, { e ->
                    e.message
                    getView()?.showResourceError()
                })
        )
    }

    // 0: resources ready, 1: audio file invalid, 2: lyric missing
    private fun checkResourceStatus(): Int {
        // Status starts at 1 and becomes 0, unless a chorus join with a recording has a chorus
        // file that fails validation; that file is then deleted and 1 stays. An invalid guide
        // vocal on a non-join record is deleted and its URL blanked without touching the status. A
        // missing lyric name or local lyric path overrides everything with 2. Example: chorus
        // join, valid chorus file, empty lyric path gives 2.
        val context = App.INSTANCE.getApplicationContext()
        var status = 1
        if (getRecordInfo()?.getMediaInfo()?.recording != null && getRecordInfo()?.isChorusJoin() != true) {
            if (!AudioInfoParams.getInstance(context, userSongResponse?.getGuide_vocal_FileName()).isValid()) {
                userSongResponse?.deleteVocalFile(context)
                userSongResponse?.getGuide_vocal()?.setUrl("")
            }
        }
        if (getRecordInfo()?.getMediaInfo()?.recording != null && getRecordInfo()?.isChorusJoin() == true) {
            val chorusFileName = getRecordInfo()?.getMediaInfo()?.recording?.getChorusFileName()
            if (!AudioInfoParams.getInstance(context, chorusFileName).isValid()) {
                getRecordInfo()?.getMediaInfo()?.recording?.deleteChorusFile(context)
            } else {
                status = 0
            }
        } else {
            status = 0
        }
        if (TextUtils.isEmpty(userSongResponse?.getLyrics_FileName())) {
            userSongResponse?.deleteLyricFile(context)
            status = 2
        }
        return if (TextUtils.isEmpty(userSongResponse?.getLyricPath(context))) {
            userSongResponse?.deleteLyricFile(context)
            2
        } else {
            status
        }
    }

    /**
     * Reports the load time (now minus recordStartTime) with the outcome, and returns the status
     * unchanged so the next step still sees it. On success for a network-fetched, non-join song,
     * the description is also stored in SongCache, which fetchSongForLatency reads offline. For a
     * logged-in user with song info it is stored in DownloadedSongStore too. Statuses other than
     * 0, 1 and 2 are reported under a catch-all code.
     */
    private fun reportResourceStatus(status: Int): Int {
        val cost = System.currentTimeMillis() - recordStartTime
        when (status) {
            0 -> {
                RecordSourceTracker.setSource(AppPrefs.getRecordSource())
                if (getRecordInfo()?.isChorusJoin() != true && chorusSongCached) {
                    val songId = getRecordInfo()?.getMediaInfo()?.getSongId()
                    if (!songId.isNullOrEmpty()) {
                        val response = userSongResponse
                        if (response != null) {
                            SongCache.put(getRecordInfo()?.getMediaInfo()?.getSongId() ?: "", response)
                            val userId = UserManager.getUserId()
                            if (userId != null) {
                                val song = getRecordInfo()?.getMediaInfo()?.song
                                if (song != null) {
                                    DownloadedSongStore.save(userId, song, response)
                                }
                            }
                        }
                    }
                }
                ResourceLoadTracker.report(
                    getRecordInfo()?.getMediaInfo()?.getSongId(),
                    cost,
                    getRecordInfo()?.getMediaTypeString(),
                    "success"
                )
            }

            1 -> ResourceLoadTracker.report(
                getRecordInfo()?.getMediaInfo()?.getSongId(),
                cost,
                getRecordInfo()?.getMediaTypeString(),
                "101001003"
            )

            2 -> ResourceLoadTracker.report(
                getRecordInfo()?.getMediaInfo()?.getSongId(),
                cost,
                getRecordInfo()?.getMediaTypeString(),
                "101001007"
            )

            else -> ResourceLoadTracker.report(
                getRecordInfo()?.getMediaInfo()?.getSongId(),
                cost,
                getRecordInfo()?.getMediaTypeString(),
                "101001999"
            )
        }
        return status
    }

    /**
     * Only 0 moves the status to READY; 1 and 2 show their errors and leave the status as it is,
     * and any other value does nothing.
     */
    private fun handleResourceStatus(status: Int) {
        when (status) {
            0 -> {
                setRecordStatus(RecordStatus.READY)
                getView()?.onResourceReady()
            }

            1 -> getView()?.showResourceError()

            2 -> getView()?.showLyricError()
        }
    }


    override fun getLyricDisplayMode(): Int {
        return lyricDisplayMode
    }

    /**
     * Cycles 3 to 6 to 0 and back to 3; any other value is kept, and the view is told in every
     * case.
     */
    override fun switchLyricDisplayMode() {
        lyricDisplayMode = when (lyricDisplayMode) {
            0 -> 3
            3 -> 6
            6 -> 0

            else -> lyricDisplayMode
        }
        getView()?.showLyricDisplayMode(lyricDisplayMode)
    }

    /**
     * False while no helper exists.
     */
    override fun isPermissionGranted() = permissionHelper?.isAllGranted() ?: false

    override fun switchCamera() {
        recordController.switchCamera()
    }

    /**
     * True when the controller's record info has a non-empty guide vocal path.
     */
    override fun hasGuideVocal(context: Context?): Boolean {
        val guidePath = recordController.getRecordInfo()?.getAudioInfo()?.getAudioGuide()?.getPath()
        return !guidePath.isNullOrEmpty()
    }

    override fun setHeadsetEnabled(headsetEnable: Boolean) {
        recordController.setHeadsetEnabled(headsetEnable)
    }

    /**
     * Only the first fragment creates the helper; later calls keep the existing one.
     */
    override fun initPermissionHelper(fragment: Fragment) {
        if (permissionHelper == null) {
            permissionHelper = createPermissionHelper(fragment)
        }
    }

    /**
     * bgmDuration is recomputed right after the controller takes the new clip times, from the
     * record info's background track start and end.
     */
    override fun setClipTime(clipStartTme: Long?, clipEndTime: Long?) {
        recordController.setClipTime(clipStartTme, clipEndTime)
        updateBgmDuration()
    }

    /**
     * Sends the same download stats to RecordStatsReporter and to ReportHelper, the latter tagged
     * with the current song id.
     */
    override fun onDownloadStats(
        time: Long, bgm: Long, duration: Int, error: String?, resourceName: String
    ) {
        RecordStatsReporter.onDownloadStats(this, time, bgm, duration, error, resourceName)
        val songId = recordController.getRecordInfo()?.getMediaInfo()?.getSongId()
        ReportHelper.reportDownload(
            time,
            bgm,
            duration,
            error,
            songId,
            resourceName
        )
    }

    /**
     * Loads props for the given local id. On success it applies the sticker with the props'
     * duration and effect path and shows the props list. On failure it applies a sticker with id
     * 0, duration 0 and no path, which also records id 0 through applySticker.
     */
    override fun initProps(localID: Long) {
        addDisposable(
            PropsRepository.loadProps(localID)
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .G0(
                    { props ->
                        applySticker(localID, props.getDuration(), props.getEffectPath())
                        getView()?.showProps(props.getProps())
                    },
                    { e: Throwable ->
                        applySticker(0L, 0, null)
                        e.message
                    })
        )
    }

    override fun resumePreview() {
        recordController.resumePreview()
    }

    /**
     * Cancels any download for the previous media first, which only happens while the status is
     * DOWNLOADING, then reloads the microphone process types for the new media.
     */
    override fun setMediaInfo(mediaBean: SMMediaBean) {
        cancelDownload()
        recordController.setMediaInfo(mediaBean)
        loadMicrophoneProcessTypes()
    }

    override fun pausePreview() {
        recordController.pausePreview()
    }

    override fun isRecordingDelay() =
        recordStatus === RecordStatus.RECORDING_DELAY

    override fun setStartTime(
        vocalStartTime: Int, musicStartTime: Int
    ) {
        recordController.setStartTime(vocalStartTime, musicStartTime)
    }

    override fun isGuideOpened() = recordController.isGuideOpened()

    override fun setRecordType(recordType: String) {
        AppPrefs.setRecordType(recordType)
        recordController.setRecordType(recordType)
    }

    override fun onLyricDownloaded() {
        checkLyric()
    }

    override fun isEarbackOpened() = recordController.isEarbackOpened()

    /**
     * Order: the timeout is removed, the controller gets the song response before loadResource,
     * bgmDuration is refreshed, and only then are the downloaded files validated.
     */
    override fun onDownloadSuccess() {
        handler.removeMessages(TIMEOUT_WHAT)
        applySongResponse()
        recordController.loadResource()
        updateBgmDuration()
        checkDownloadedResource()
    }

    override fun onDurationChanged(duration: Int) {
        getView()?.onDurationChanged(duration)
    }

    /**
     * Clearing the timeout here and in onDownloadFailed keeps the latency check from firing after
     * the load has already ended.
     */
    override fun onDownloadCanceled() {
        handler.removeMessages(TIMEOUT_WHAT)
        getView()?.showDownloadFailed()
    }

    override fun isAudioRecord() = !isVideoRecord()

    override fun isVideoRecord() =
        getRecordInfo()?.getRecordType() == "video"

    /**
     * Only the timeout message is handled; other codes are ignored.
     */
    fun handleMessage(msg: Message) {
        when (msg.what) {
            TIMEOUT_WHAT -> {
                checkAndRecordLatency()
            }
        }
    }

    override fun isRecording() =
        recordStatus === RecordStatus.RECORDING

    /**
     * Only these four states count as started; INIT, READY, DOWNLOADING and PENDING_RECORD, the
     * other states this class sets, do not.
     */
    override fun isRecordStarted() =
        recordStatus === RecordStatus.RECORDING ||
                recordStatus === RecordStatus.PAUSE ||
                recordStatus === RecordStatus.FINISH ||
                recordStatus === RecordStatus.RECORDING_DELAY

    /**
     * The listener is detached before the reference is dropped, so the cancelled downloader keeps
     * no link to this presenter; a later initDownloader builds a new one.
     */
    override fun onDestroy() {
        songDownloader?.cancel()
        songDownloader?.setListener(null)
        songDownloader = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun isCameraReady() = cameraReady

    override fun onRecordProgress(recordProgress: Int, totalProgress: Int) {
        getView()?.onRecordProgress(recordProgress, totalProgress)
    }

    /**
     * Does nothing unless the status is DOWNLOADING.
     */
    override fun cancelDownload() {
        if (recordStatus === RecordStatus.DOWNLOADING) {
            songDownloader?.cancel()
        }
    }

    /**
     * Each recording command sets recordStatus first and then forwards to the controller;
     * resetRecord and restartRecord change no status.
     */
    override fun pauseRecord() {
        recordStatus = RecordStatus.PAUSE
        recordController.pauseRecord()
    }

    override fun resetRecord() {
        recordController.resetRecord()
    }

    /**
     * PENDING_RECORD is not counted by isRecordStarted, so the record is not yet considered
     * started.
     */
    override fun prepareRecord() {
        recordStatus = RecordStatus.PENDING_RECORD
        recordController.prepareRecord()
    }

    /**
     * Skipped when scoring is off. For hooks, clips and plain records, it counts the lyric lines
     * reached by the current time with getFloorLineCount, starting from the hook start, the clip
     * start or 0. A chorus counts all lines of the player's role, defaulting to role 1. Each line
     * is worth 100, and the stored maximum is at least 1. Example: 7 lines reached gives 700; no
     * lyrics gives 1.
     */
    override fun initMaxScore() {
        if (!RecordSettings.getInstance().isScoreEnabled()) {
            return
        }
        var max = 0
        if (!getRecordInfo()?.getLyricInfo()?.getInfo()?.getSmLyricSentBeanList().isNullOrEmpty()) {
            val lineCount = when {
                getRecordInfo()?.isSoloHook() == true -> {
                    getRecordInfo()?.getLyricInfo()?.getInfo()
                        ?.getFloorLineCount(
                            getRecordInfo()?.getMediaInfo()?.getHookStart()?.toInt() ?: 0,
                            getCurrentTime()
                        )?.toInt() ?: 0
                }

                getRecordInfo()?.isChorus() == true -> {
                    (getRecordInfo()?.getLyricInfo()?.getInfo()?.getPlayerLines(
                        getRecordInfo()?.getChorusInfo()?.getPlayRole() ?: 1
                    )?.size ?: 0)
                }

                getRecordInfo()?.isSoloClipMediaType() == true -> {
                    getRecordInfo()?.getLyricInfo()?.getInfo()?.getFloorLineCount(
                        getRecordInfo()?.getAudioInfo()?.getAudioBGM()?.getStartTime()?.toLong() ?: 0L,
                        getCurrentTime()
                    )?.toInt() ?: 0
                }

                else -> {
                    getRecordInfo()?.getLyricInfo()?.getInfo()?.getFloorLineCount(0L, getCurrentTime())
                        ?.toInt() ?: 0
                }
            }
            max = lineCount * 100
        }
        getRecordInfo()?.getScoreModel()?.setMaxScore(max(max, 1))
    }

    /**
     * Arms the timeout first, so it is pending even when no request starts (no song id). A chorus
     * join with a recording fetches latency, then the song plus the chorus file size. Every other
     * case fetches latency, then the song, online or from cache. Both successes store
     * userSongResponse with the song id, move to DOWNLOADING and start the download. Network
     * errors show code -2.
     */
    override fun loadSong() {
        handler.sendEmptyMessageDelayed(TIMEOUT_WHAT, TIMEOUT_DELAY)
        val recording = getRecordInfo()?.getMediaInfo()?.recording
        if (recording != null && getRecordInfo()?.isChorusJoin() == true) {
            val callback = object : RecordCallback<UserSongAndChorusFileSize>() {
                override fun onApiError(errCode: Int, message: String?) {
                    getView()?.showLoadSongError(errCode, message)
                }

                override fun onFinish() {
                }

                override fun onNetworkError(tr: Throwable) {
                    getView()?.showLoadSongError(
                        -2,
                        "Network error!!!"
                    )
                }

                override fun onSuccess(model: UserSongAndChorusFileSize) {
                    // An unsuccessful head response shows its HTTP code and message; a successful
                    // one still needs a positive content-length, or code -1 is shown.
                    if (model.response.isSuccessful) {
                        this@RecordPresenter.userSongResponse = model.getUserSongResponse
                        this@RecordPresenter.userSongResponse?.setSongId(
                            getRecordInfo()?.getMediaInfo()?.getSongId()
                        )
                        getRecordInfo()?.getMediaInfo()?.recording?.mChorusFileSize =
                            getFileSize(model.response)
                        val size =
                            getRecordInfo()?.getMediaInfo()?.recording?.mChorusFileSize
                                ?: 0L
                        if (size > 0L) {
                            recordStatus = RecordStatus.DOWNLOADING
                            initDownloader()
                            startDownload(true)
                        } else {
                            getView()?.showLoadSongError(
                                -1,
                                "chorus file size get error!!!"
                            )
                        }
                    } else {
                        getView()?.showLoadSongError(model.response.code(), model.response.message())
                    }
                }

                // A missing response or header gives null, and an unparsable header gives 0; both
                // make the size check fail. Example: a content-length of 2048 gives 2048.
                private fun getFileSize(response: Response<Void>?): Long? {
                    if (response != null) {
                        try {
                            val contentLength = response.headers()?.get("content-length")
                            if (contentLength != null) {
                                return contentLength.toLong()
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            return 0L
                        }
                    }
                    return null
                }
            }
            // Latency is fetched first, and the song and file size requests are built from its
            // result; the callback's disposable is handed to addDisposable.
            LatencyRepository.getInstance().fetchLatency()
                .R { r: LatencyResponse ->
                    fetchSongAndFileSize(r)
                }
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .d(callback)
            this.addDisposable(callback.getDisposable())
        } else {
            val songId =
                getRecordInfo()?.getMediaInfo()?.getSongId()
            // With no song id, no request is made and the view is not told.
            if (songId != null) {
                val callback = object : RecordCallback<GetUserSongResponse>() {
                    override fun onApiError(errCode: Int, message: String?) {
                        getView()?.showLoadSongError(errCode, message)
                    }

                    override fun onFinish() {}
                    override fun onNetworkError(tr: Throwable) {
                        getView()?.showLoadSongError(-2, "Network error!!!")
                    }

                    override fun onSuccess(model: GetUserSongResponse) {
                        this@RecordPresenter.userSongResponse = model
                        this@RecordPresenter.userSongResponse?.setSongId(getRecordInfo()?.getMediaInfo()?.getSongId())
                        recordStatus = RecordStatus.DOWNLOADING
                        initDownloader()
                        startDownload(false)
                    }
                }
                LatencyRepository.getInstance().fetchLatency()
                    .R { r: LatencyResponse ->
                        fetchSongForLatency(r)
                    }
                    .K0(gm0.a_2.b())
                    .p0(yl0.a_2.a())
                    .d(callback)
                this.addDisposable(callback.getDisposable())
            }
        }
    }

    override fun requestPermissions() {
        permissionHelper?.request()
    }

    /**
     * Only solo audio, solo video, chorus invite and chorus join records show process types. The
     * list and tip position come from loadMicrophoneList, and the empty error lambda means a
     * failure shows nothing.
     */
    fun loadMicrophoneProcessTypes() {
        if (isSupportMicProcess()) {
            addDisposable(
                o_2.b0 { loadMicrophoneList() }
                    .K0(gm0.a_2.b())
                    .p0(yl0.a_2.a())
                    .G0({ types ->
                        getView()?.showMicrophoneProcessTypes(types.first, types.second)
                    }, {
                    })
            )
        }
    }

    override fun restartRecord() {
        recordController.restartRecord()
    }

    override fun resumeRecord() {
        recordStatus = RecordStatus.RECORDING
        recordController.resumeRecord()
    }

    /**
     * Always adds CAMERA to the helper's set. Returns false only when the camera is not granted
     * and a request has already been made; if it is not granted and was never requested, it
     * returns true.
     */
    override fun checkCameraPermission(): Boolean {
        permissionHelper?.addPermission("android.permission.CAMERA")
        if (permissionHelper?.isGranted("android.permission.CAMERA") != true) {
            if (permissionHelper?.isPermissionRequested() == true) {
                return false
            }
        }
        return true
    }

    override fun resumeRecordFrom(time: Long) {
        recordStatus = RecordStatus.RECORDING
        recordController.resumeRecordFrom(time)
    }

    /**
     * Enables the controller delay once, when the headset type is 0, the delay is not yet on, and
     * the A/B element for recording delay is open.
     */
    override fun checkRecordingDelay(context: Context) {
        val abTest = AbTestHolder.getElement("sing_recording_delay_withoutheadphone",
            AbElement::class.java)?.open() == true
        val isHeadset =
            getRecordInfo()?.getAudioInfo()?.getHeadsetType() == 0
        if (isHeadset && !recordController.isDelayEnabled() && abTest) {
            recordController.enableDelay()
        }
    }

    override fun setOutputPath(filePath: String?) {
        recordController.setOutputPath(filePath)
    }

    override fun setPlayRange(start: Long, end: Long) {
        recordController.setPlayRange(start, end)
    }

    override fun onDownloadError(error: Int) {
        StatsHelper.report(
            "101001016",
            "",
            ""
        )
        getView()?.showDownloadError(error)
    }

    override fun onPlayerStarted() {
        getView()?.onPlayerStarted()
    }

    override fun onPlayerStopped() {
        getView()?.onPlayerStopped()
    }

    /**
     * Ignored until a microphone config has loaded. With an empty list the id is still updated,
     * but nothing is saved or shown.
     */
    override fun selectMicrophone(model: String) {
        val microphoneConfigList = microphoneConfig?.microphoneConfigList ?: return
        selectedMicrophoneId = model
        if (microphoneConfigList.isNotEmpty()) {
            saveMicrophoneSelection()
            getView()?.showMicrophoneList(
                microphoneConfigList,
                model
            )
        }
    }

    /**
     * loadSong already sets DOWNLOADING before the download begins; this callback sets it again
     * and shows the downloading state.
     */
    override fun onDownloadStart() {
        setRecordStatus(RecordStatus.DOWNLOADING)
        getView()?.showDownloading()
    }

    /**
     * After requestCameraPermission, a start click only re-checks the camera and opens it when
     * allowed; otherwise it runs the full start flow.
     */
    override fun onStartClick() {
        if (pendingStart) {
            if (checkCameraPermission()) {
                getView()?.openCamera()
            }
        } else {
            checkPermissionAndStart()
        }
    }

    override fun setAvController(avController: PlaybackSpeedController) {
        recordController.setAvController(avController)
    }

    override fun onResourceError(error: Int) {
        StatsHelper.report(
            "101001016",
            "",
            ""
        )
        getView()?.showDownloadError(error)
    }

    /**
     * Adds CAMERA when the record is a video or no request has been made yet, and marks the camera
     * ready. The start-flow callback is re-installed because requestCameraPermission may have
     * replaced it. Missing permissions go to requestPermissionsIfNeeded. A granted set, or a null
     * helper (whose check yields null, not false), goes straight to onPermissionReady.
     */
    override fun checkPermissionAndStart() {
        if (recordController.getRecordInfo()?.isVideoRecordType() == true ||
            permissionHelper?.isPermissionRequested() != true
        ) {
            permissionHelper?.addPermission("android.permission.CAMERA")
            cameraReady = true
        }
        permissionHelper?.setCallback(createPermissionCallback())
        if (permissionHelper?.isAllGranted() == false) {
            requestPermissionsIfNeeded()
        } else {
            onPermissionReady()
        }
    }

    override fun setAudioEffect(bean: SMAudioEffectBean?) {
        recordController.setAudioEffect(bean)
    }

    override fun onEffectNotAvailable(
        notAvailableEffect: SMAudioEffectBean,
        correctEffect: SMAudioEffectBean
    ) {
        getView()?.showEffectNotAvailable(notAvailableEffect, correctEffect)
    }

    /**
     * True at position 0 or while the position is below the limit from getRecordDurationMs.
     * Example: with a limit of 60000, position 59999 gives true and 60000 gives false.
     */
    override fun canContinueRecord() =
        getRecordPosition() == 0L || getRecordPosition() < getRecordDurationMs()

    override fun setBeauty(beauty: RecordFilterBean) {
        RecordSettings.getInstance().setBeauty(beauty)
        recordController.setBeauty(beauty)
    }

    fun setRecordStatus(status: RecordStatus) {
        recordStatus = status
    }

    /**
     * Example: 512 of 2048 gives 25.
     */
    override fun onDownloadProgress(progress: Long, total: Long) {
        val percentage = (progress * 100.0f / total).roundToInt()
        getView()?.showDownloadProgress(percentage)
    }

    /**
     * Both outcomes report isPlaybackReady to the view; the success lambda passes true and the
     * error lambda false. resetAudioEngine follows the same pattern.
     */
    override fun initAudioEngine() {
        addDisposable(
            o_2.b0 { recordController.initAudioEngine() }
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .G0({
                    getView()?.onAudioEngineResult(true, isPlaybackReady())
                }, {
                    getView()?.onAudioEngineResult(false, isPlaybackReady())
                })
        )
    }

    override fun setVideoRatio(radio: Int) {
        recordController.setVideoRatio(radio)
    }

    /**
     * The callback is cleared after release, so later controller events no longer reach this
     * presenter.
     */
    override fun release() {
        recordController.release()
        recordController.setCallback(null)
    }

    override fun setEffectEnabled(needEffect: Boolean) {
        recordController.setEffectEnabled(needEffect)
    }

    /**
     * Only the status changes; getRecordPosition and getDisplayTime then report delayedPosition.
     */
    override fun startRecordingDelay() {
        recordStatus = RecordStatus.RECORDING_DELAY
    }

    override fun setFilter(filterBean: RecordFilterBean) {
        RecordSettings.getInstance().setFilter(filterBean)
        recordController.setFilter(filterBean)
    }

    override fun resetPlayer() {
        recordController.resetPlayer()
    }

    /**
     * Read only while the status is RECORDING_DELAY, or when the controller reports a time as
     * inside its delay.
     */
    override fun setDelayedPosition(position: Long) {
        delayedPosition = position
    }

    override fun isSupportMicProcess(): Boolean {
        return getRecordInfo()?.isSoloVideoMediaType() == true ||
            getRecordInfo()?.isSoloAudioMediaType() == true ||
            getRecordInfo()?.isChorusInvite() == true ||
            getRecordInfo()?.isChorusJoin() == true
    }

    /**
     * A plugged headphone turns speaker mode off, and unplugging turns it on.
     */
    override fun setPlugHeadphone(enable: Boolean) {
        recordController.setSpeakerMode(enable.not())
    }

    /**
     * The stop event carries the song id and is posted after the controller stops.
     */
    override fun stopRecord() {
        recordStatus = RecordStatus.FINISH
        recordController.stop()
        EventBus.getInstance()
            .post(RecordStopEvent(getRecordInfo()?.getMediaInfo()?.getSongId()))
    }

    /**
     * For chorus invites only, the current user's avatar goes on the chosen side. Role 1 sets
     * player A and clears B, and role 2 does the reverse; other roles leave both avatars
     * unchanged. For other record types only the role is stored.
     */
    override fun setPlayRole(role: Int) {
        getRecordInfo()?.getChorusInfo()?.setPlayRole(role)
        if (getRecordInfo()?.isChorusInvite() == true) {
            if (getRecordInfo()?.getChorusInfo()?.getPlayRole() == 1) {
                getRecordInfo()?.getChorusInfo()?.setPlayerAAvatar(
                    UserAvatarHelper.getAvatar()
                )
                getRecordInfo()?.getChorusInfo()?.setPlayerBAvatar(null)
            } else if (getRecordInfo()?.getChorusInfo()?.getPlayRole() == 2) {
                getRecordInfo()?.getChorusInfo()?.setPlayerAAvatar(null)
                getRecordInfo()?.getChorusInfo()?.setPlayerBAvatar(
                    UserAvatarHelper.getAvatar()
                )
            }
        }
    }

    override fun onNoteChanged(note: Int, isOn: Boolean) {
        getView()?.onNoteChanged(note, isOn)
    }

    override fun onPlayEnd() {
        getView()?.onPlayEnd()
    }

    /**
     * Clamps the position to bgmDuration. Example: with bgmDuration 60000, position 60250 is
     * reported as 60000.
     */
    override fun onProgress(position: Long) {
        getView()?.onProgress(
            if (position > bgmDuration) bgmDuration else position,
            bgmDuration
        )
    }

    override fun onScoreChanged(
        dyTotalScore: Int, dyLyricProgress: Int, dyPlayProgress: Int
    ) {
        getView()?.onScoreChanged(
            dyTotalScore,
            dyLyricProgress,
            dyPlayProgress
        )
    }


    override fun getCurrentTime(): Long {
        return recordController.getCurrentTime()
    }

    override fun setScore(score: Int) {
        getRecordInfo()?.getScoreModel()?.setScore(score)
    }

    override fun getDuration(): Long {
        return recordController.getDuration()
    }

    override fun setDelay(delay: Int) {
        recordController.setDelay(delay)
    }

    /**
     * Handled like a cancellation: the timeout is cleared and the failure shown.
     */
    override fun onDownloadFailed(errorMesage: String?) {
        handler.removeMessages(TIMEOUT_WHAT)
        getView()?.showDownloadFailed()
    }

    override fun getRecordStatus(): RecordStatus = recordStatus

    override fun setVolume(
        leftProgress: Int,
        rightProgress: Int
    ) {
        recordController.setVolume(leftProgress, rightProgress)
    }

    /**
     * While RECORDING_DELAY, the controller's position is not consulted.
     */
    override fun getRecordPosition(): Long {
        return if (recordStatus === RecordStatus.RECORDING_DELAY) {
            delayedPosition
        } else recordController.getRecordPosition()
    }

    /**
     * Sets pendingStart and replaces the helper's callback with one that opens the camera when all
     * permissions are granted, or shows a toast when checkCameraPermission returns false.
     * checkPermissionAndStart and requestPermissionsIfNeeded re-install the start-flow callback.
     */
    override fun requestCameraPermission() {
        pendingStart = true

        permissionHelper?.setCallback(object : PermissionHelper.Callback {
            override fun onPermissionDenied() {
                getView()?.showPermissionDenied(true)
            }

            override fun onPermissionResult(permissions: Set<String>) {
                if (permissionHelper?.isAllGranted() ?: false) {
                    getView()?.openCamera()
                } else if (checkCameraPermission().not()) {
                    ToastUtils.show(R.string.record_camera_permission_tip)
                }
            }
        })

        requestPermissions()
    }

    override fun getTotalDuration(): Long {
        return recordController.getTotalDuration()
    }

    /**
     * Returns a stored positive maximum as is. Otherwise it counts scorable lines: hooks and clips
     * use the line index at the end time minus the index at the start time, a chorus uses the
     * role's lines, and other records use all lines. Each line is worth 100. The stored value is
     * at least 1, but the returned value can be 0 when there are no lyrics. Example: hook start
     * index 4 and end index 10 give 6 lines, so 600.
     */
    override fun getMaxScore(): Int {
        val scoreModel = getRecordInfo()?.getScoreModel()
        if (scoreModel != null) {
            val maxScore = scoreModel.getMaxScore()
            if (maxScore > 0) {
                return maxScore
            }
        }
        var max = 0
        if (!getRecordInfo()?.getLyricInfo()?.getInfo()?.getSmLyricSentBeanList().isNullOrEmpty()) {
            val lineCount = when {
                getRecordInfo()?.isSoloHook() == true -> {
                    val endIndex = getRecordInfo()?.getLyricInfo()?.getInfo()?.getLineIndexByTime(
                        getRecordInfo()?.getMediaInfo()?.getHookEnd()?.toInt() ?: 0
                    )?.toInt() ?: 0
                    val startIndex = getRecordInfo()?.getLyricInfo()?.getInfo()?.getLineIndexByTime(
                        getRecordInfo()?.getMediaInfo()?.getHookStart()?.toInt() ?: 0
                    )?.toInt() ?: 0
                    endIndex - startIndex
                }

                getRecordInfo()?.isChorus() == true -> {
                    getRecordInfo()?.getLyricInfo()?.getInfo()?.getPlayerLines(
                        getRecordInfo()?.getChorusInfo()?.getPlayRole() ?: 1
                    )?.size ?: 0
                }

                // Every non-clip record lands here; only clip records fall through to the index
                // range below.
                getRecordInfo()?.isSoloClipMediaType() != true -> {
                    getRecordInfo()?.getLyricInfo()?.getInfo()?.getSmLyricSentBeanList()?.size ?: 0
                }

                else -> {
                    val endIndex = getRecordInfo()?.getLyricInfo()?.getInfo()?.getLineIndexByTime(
                        getRecordInfo()?.getAudioInfo()?.getAudioBGM()?.getEndTime()?.toLong() ?: 0L
                    )?.toInt() ?: 0
                    val startIndex = getRecordInfo()?.getLyricInfo()?.getInfo()?.getLineIndexByTime(
                        getRecordInfo()?.getAudioInfo()?.getAudioBGM()?.getStartTime()?.toLong() ?: 0L
                    )?.toInt() ?: 0
                    endIndex - startIndex
                }
            }
            max = lineCount * 100
        }
        getRecordInfo()?.getScoreModel()?.setMaxScore(max(max, 1))
        return max
    }

    /**
     * A delivered surface also counts as the camera being ready.
     */
    override fun setSurface(surface: Surface, width: Int, height: Int) {
        cameraReady = true
        recordController.setSurface(surface, width, height)
    }

    override fun getRecordInfo() = recordController.getRecordInfo()

    /**
     * The start event is posted after the controller starts and carries the record type,
     * defaulting to 2 when there is no record info.
     */
    override fun startRecord() {
        recordStatus = RecordStatus.RECORDING
        recordController.start()
        EventBus.getInstance()
            .post(
                RecordStartEventWrapper(
                    RecordStartEvent(
                        getRecordInfo()?.getMediaInfo()?.getSongId(),
                        getRecordInfo()?.getType() ?: 2,
                        getRecordInfo()?.getMediaInfo()?.getSongName(),
                        getRecordInfo()?.getMediaInfo()?.user?.name,
                        getRecordInfo()?.getMediaInfo()?.getSongerName(),
                        false,
                        true
                    )
                )
            )
    }

    override fun releaseSurface(surface: Surface) {
        recordController.releaseSurface()
    }

    /**
     * Returns delayedPosition during RECORDING_DELAY, or whenever the controller says the time
     * falls in its delay; otherwise it returns the time unchanged.
     */
    override fun getDisplayTime(
        time: Long,
        needCovertTime: Boolean
    ): Long {
        return if (recordStatus === RecordStatus.RECORDING_DELAY
            || recordController.isInDelay(time, needCovertTime)
        ) {
            delayedPosition
        } else {
            time
        }
    }

    override fun removeSticker() {
        recordController.removeSticker()
    }

    override fun getBgmDuration() = bgmDuration

    override fun resetAudioEngine() {
        addDisposable(
            o_2.b0 { recordController.resetAudioEngine() }
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .G0({
                    getView()?.onAudioEngineResult(true, isPlaybackReady())
                }, {
                    getView()?.onAudioEngineResult(false, isPlaybackReady())
                })
        )
    }

    /**
     * Returns 0 when there is no video info or ratio.
     */
    override fun getVideoRatio(): Int {
        return getRecordInfo()?.getVideoInfo()?.ratio?.toInt() ?: 0
    }

    /**
     * Every applied sticker id, including 0 from a failed props load, is added to the record
     * info's selected ids.
     */
    override fun applySticker(
        stickerId: Long,
        durantion: Int,
        effectPath: String?
    ) {
        recordController.applySticker(
            stickerId,
            durantion,
            effectPath
        )
        getRecordInfo()?.addSelectStickId(stickerId)
    }

    /**
     * The engine lifecycle callbacks need no action in this presenter.
     */
    override fun onEngineCreated() {}
    override fun onEngineDestroyed() {}
    override fun onEngineResumed() {}
    override fun onEnginePaused() {}
    override fun onEngineError(error: Int) {}

}
