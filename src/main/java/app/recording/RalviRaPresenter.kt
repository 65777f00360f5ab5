/*
 * Prepares a recording session before capture starts. It fills a RalviRaInfo from the media bean,
 * takes the user through the audio and camera permission requests, then fetches the song metadata
 * (plus the chorus file size for chorus joins) and downloads the files through a SongDownloader
 * that reports back to it. Control runs from setMediaInfo, through the permission callbacks into
 * startSongDownload, then to the downloader's onRecordReady, which fills paths and lyrics, checks
 * the files on the I/O scheduler and reports the outcome to the view. A delayed handler message
 * acts as a download timeout, and the ready, error and stop callbacks cancel it. Every step shares
 * recordInfo and userSongResponse, so setMediaInfo and a successful fetch must both happen before
 * onRecordReady.
 */
package app.recording

import app.abtest.AbTestConfigs
import android.Manifest
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import api.RecorderApi
import chorus.ChorusJoinEvent
import com.quasato.app.model.AudioInfoParams
import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.bean.UserSongAndChorusFileSize
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaPreFragment
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.LatencyResponse
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.recorder.RecordStatsReporter
import com.lorrenia.quasato.general.recorder.SongDownloader
import config.RecordConfigUtils
import drafts.LocalDraftStore
import eventbus.EventBus
import eventbus.RxTransformers
import handler.WeakHandler
import latency.LatencyManager
import logging.RecordEventLogger
import net.NetworkState
import network.ResponseCallback
import permission.PermissionHelper
import app.prefs.AppPrefs
import au.PreRecordPresenter
import reactive.Emitter
import reactive.Observable2
import reactive.ObservableSource
import reactiveandroid.RxSchedulers
import recordutil.AvatarUtils
import recordutil.SongRules
import retrofit2.Response
import rxschedulers.IoScheduler
import stats.DownloadStatsLogger
import status.RecordStatus
import li.RecordFileStorage
import store.ErrorTracker
import store.SongCache
import throttle.ClickThrottle
import user.UserManager
import app.session.UserPrefs
import usersong.UserSongStore
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class RalviRaPresenter : PreRecordPresenter(),
    SongDownloader.Listener {

    /**
     * Created by createRecorder once the song metadata arrives and null until then, so a
     * startChorusDownload call made earlier starts no download.
     */
    private var recorder: SongDownloader? = null
    /**
     * Set by either fetch in startSongDownload. Every path, lyric and notes lookup reads it, and
     * while it is null those lookups yield null, empty or false.
     */
    private var userSongResponse: GetUserSongResponse? = null
    /**
     * Set to true by onPrepare and cleared by checkPermissionAndRecord. onStart3 uses it to choose
     * between reporting camera readiness and running the full permission flow.
     */
    private var permissionRequested: Boolean = false
    /**
     * Set when onStop3 adds the camera permission; isFinished returns it.
     */
    private var cameraRequested: Boolean = false
    /**
     * True only when the metadata came from the network in fetchUserSongWithLatencyFor, and false
     * when it came from SongCache. reportVerifyResult writes the response back into the caches
     * only when it is true.
     */
    private var songCached: Boolean = false
    /**
     * Stamped when a download starts; reportVerifyResult subtracts it to log the elapsed download
     * time.
     */
    private var recordStartTime = 0L
    private var permissionHelper: PermissionHelper? = null
    /**
     * Built at construction with a fresh timestamped capture directory, so each presenter instance
     * writes into its own folder.
     */
    private val recordInfo = RalviRaInfo(createCaptureDir())
    private val handler = MessageHandler(this)
    /**
     * Starts at 2 and is overwritten only on the first applyMediaInfo call; isPlaying compares it
     * with 6.
     */
    private var mediaType = 2

    /**
     * True when the stored permission request mode is 1. In that mode checkPermissionAndRecord
     * re-requests the permissions instead of showing the guide.
     */
    private val recordLimited: Boolean
        get() = AppPrefs.getPermissionRequestMode() == 1

    /**
     * Applies only to video chorus joins. getVideoShowType yields 0 or 2. A non-square joined
     * recording gets 540x480 at ratio 3 with the small bitrate, and a square one gets 480x960 at
     * ratio 2 with the large bitrate. The show type is stored last in either case.
     */
    private fun configureVideoEncoding() {
        if (!recordInfo.isVideoChorusJoin) {
            return
        }
        val i = getVideoShowType()
        if (i != 0 && i != 1) {
            if (i == 2 || i == 3) {
                recordInfo.videoInfo.encodeOutputWidth = 480
                recordInfo.videoInfo.encodeOutputHeight = 960
                recordInfo.videoInfo.bitRate = getBitRateForRatio(2)
                recordInfo.videoInfo.ratio = 2
            }
        } else {
            recordInfo.videoInfo.encodeOutputWidth = 540
            recordInfo.videoInfo.encodeOutputHeight = 480
            recordInfo.videoInfo.bitRate = getBitRateForRatio(3)
            recordInfo.videoInfo.ratio = 3
        }
        recordInfo.videoInfo.videoPositionType = i
    }

    /**
     * Re-installs the default callback and clears permissionRequested, so later results go through
     * startRecordingAfterPermission. When no rationale is due and the limited mode is off, the
     * view shows a guide. Otherwise the request is issued again 200 ms later on the main thread
     * through onReset.
     */
    private fun checkPermissionAndRecord() {
        permissionHelper?.setCallback(createPermissionCallback())
        permissionRequested = false
        if (permissionHelper?.shouldShowRationale() != true && !recordLimited) {
            view?.showPermissionGuide()
        } else {
            addDisposable(
                Observable2.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { onReset() }
            )
        }
    }

    /**
     * Reached once every requested permission is granted, either through the callback or directly
     * from onStop3. It tells the view, then starts the metadata fetch and the timeout.
     */
    private fun startRecordingAfterPermission() {
        view?.onPermissionGranted()
        startSongDownload()
    }

    /**
     * With true it downloads the chorus file of the recording being joined; with false it
     * downloads the plain song. It needs userSongResponse, and without it the view shows a
     * download failure at once. The time stamped here is the base for the elapsed time logged
     * after verification.
     */
    private fun startChorusDownload(download: Boolean) {
        recordStartTime = System.currentTimeMillis()
        val response = userSongResponse
        if (response != null) {
            if (download) {
                if (recorder != null) {
                    val mediaInfo = recordInfo.mediaInfo
                    recorder?.downloadChorus(response, mediaInfo?.recording, true)
                }
            } else {
                recorder?.downloadSong(response)
            }
        } else {
            view?.showDownloadFailed()
        }
    }

    /**
     * Called from onRecordReady after the download, so the paths point at local files. A chorus
     * join uses the joined recording's chorus file as backing and gets an empty guide path. Other
     * modes use the song's instrumental and vocal files. The lyric fields are refreshed last.
     */
    private fun prepareRecordInfo() {
        if (recordInfo.isChorus) {
            recordInfo.chorusInfo.chorusRuleId = userSongResponse?.chorusRuleId ?: 0L
            recordInfo.chorusInfo.playList = userSongResponse?.playerList
        }
        recordInfo.setFreeStyle(userSongResponse?.isFreeStyle() == true)
        recordInfo.audioInfo.isDistortionToolEnable = userSongResponse?.isDistortionToolEnable() == true
        recordInfo.audioInfo.isNoiseReductionEnable = userSongResponse?.isNoiseReductionEnable() == true
        if (recordInfo.audioInfo.audioBGM != null) {
            val path = if (this.recordInfo.isChorusJoin) {
                recordInfo.mediaInfo?.recording?.getChorusPath(App.applicationContext)
            } else {
                userSongResponse?.getInstrumentalPath(App.applicationContext)
            }
            recordInfo.audioInfo.audioBGM?.path = path
        }

        if (recordInfo.audioInfo.audioGuide != null) {
            recordInfo.audioInfo.audioGuide?.path = if (recordInfo.isChorusJoin) "" else userSongResponse?.getVocalPath(
                App.applicationContext
            )
        }
        applyLyricInfo()
    }

    /**
     * Copies lyric data from userSongResponse. With no lyric info, the start time falls back to 0
     * and the path to null.
     */
    fun applyLyricInfo() {
        recordInfo.lyricInfo.info = userSongResponse?.getLyricInfo(App.applicationContext)
        recordInfo.lyricInfo.startTime = recordInfo.lyricInfo.info?.start?.toInt() ?: 0
        recordInfo.lyricInfo.lyricPath = recordInfo.lyricInfo.info?.localPath
    }

    /**
     * The previous mediaInfo is read before it is replaced, so type, subtype and mediaType are
     * derived only on the first call and later calls keep them. Subtype becomes 1 when the
     * recommended clip window is non-empty and the media is not poetry. For example, (10000,
     * 40000) gives 1, while (0, 0) or (40000, 10000) gives 0. The backing and guide windows
     * default to the whole track (0 to -1) and are narrowed only for solo hooks.
     */
    private fun applyMediaInfo(model: SMMediaBean) {
        val mediaInfo = recordInfo.mediaInfo
        recordInfo.setMediaInfo(model)
        recordInfo.audioInfo.audioBGM?.reset()
        recordInfo.audioInfo.audioGuide?.reset()
        var startTime = 0L
        var endTime = -1L
        if (mediaInfo == null) {
            val type = RalviRaInfo.getMediaTypeByString(model.getMedia_type())
            recordInfo.setType(type)
            val timeRecommend = model.getClipRecommendTime()
            recordInfo.subtype = if ((timeRecommend?.second
                    ?: 0L) > 0L && (timeRecommend?.second ?: 0L) > (timeRecommend?.first
                    ?: 0L) && !recordInfo.isRecordPoetry
            ) 1 else 0
            mediaType = type
            updateRecordType(recordInfo.type)
        }
        // Outside a chorus join, the backing metadata comes from the song and the current user
        // becomes player A with role 1.
        if (!recordInfo.isChorusJoin) {
            recordInfo.audioInfo.audioBGM?.id = model.song?.id
            recordInfo.audioInfo.audioBGM?.name = model.song?.title
            recordInfo.audioInfo.audioBGM?.coverUrl = model.song?.cover_image
            recordInfo.audioInfo.audioBGM?.artistId = model.song?.artistId
            recordInfo.audioInfo.audioBGM?.artistName = model.song?.artist
            recordInfo.chorusInfo.playerAAvatar = UserManager.getCurrentUser()?.avatar
            recordInfo.chorusInfo.playRole = 1
            if (recordInfo.isSoloHook) {
                startTime = recordInfo.mediaInfo?.hookStart?.toLong() ?: 0L
                endTime = recordInfo.mediaInfo?.hookEnd?.toLong() ?: -1L
            }
        } else {
            recordInfo.audioInfo.audioBGM?.id = model.startRecordingsId
            recordInfo.audioInfo.audioBGM?.name = model.songName
            recordInfo.audioInfo.audioBGM?.coverUrl = model.coverImgUrl
            recordInfo.audioInfo.audioBGM?.artistId = model.song.artistId
            recordInfo.audioInfo.audioBGM?.artistName = model.song.artist
            // In a join, startRecordingPlayer decides the seating. If the starter was player 1,
            // the current user takes slot B with role 2; if the starter was player 2, the current
            // user takes slot A with role 1. The other avatar comes from userInvite when present,
            // otherwise from user.
            if (model.startRecordingPlayer == 1) {
                recordInfo.chorusInfo.playerAAvatar = if (model.userInvite != null) model.userInvite.avatar else model.user?.avatar
                recordInfo.chorusInfo.playerBAvatar = UserManager.getCurrentUser()?.avatar
                recordInfo.chorusInfo.playRole = 2
            } else if (model.startRecordingPlayer == 2) {
                recordInfo.chorusInfo.playerBAvatar = if (model.userInvite != null) model.userInvite.avatar else model.user?.avatar
                recordInfo.chorusInfo.playerAAvatar = UserManager.getCurrentUser()?.avatar
                recordInfo.chorusInfo.playRole = 1
            }
            recordInfo.chorusInfo.inviteUserName = model.startRecordingUserName
        }
        recordInfo.audioInfo.audioBGM?.startTime = startTime
        recordInfo.audioInfo.audioBGM?.endTime = endTime
        recordInfo.audioInfo.audioGuide?.startTime = startTime
        recordInfo.audioInfo.audioGuide?.endTime = endTime
        // Runs after the new mediaInfo is in place, because the encoding choice reads the joined
        // recording's dimensions.
        configureVideoEncoding()
    }

    /**
     * Types 0, 1, 4, 6 and 8 map to "video" and any other type to "audio"; for example, type 5
     * yields "audio". A null type leaves recordType as it was.
     */
    private fun updateRecordType(type: Int?) {
        if (type != null) {
            recordInfo.recordType = when (type) {
                0, 1, 4, 6, 8 -> "video"
                else -> "audio"
            }
        }
    }

    /**
     * Runs the file check and the logging on the I/O scheduler, then hands the code to the view on
     * the main thread. An exception in either step goes to onVerifyError instead.
     */
    private fun verifyLocalFiles() {
        addDisposable(
            Observable2.fromCallable { checkLocalFiles() }
                .map { result -> reportVerifyResult(result) }
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ result -> onVerifyResult(result) }, { error -> onVerifyError(error) })
        )
    }

    // 0: all files valid, 1: chorus file invalid, 2: lyric file missing
    private fun checkLocalFiles(): Int {
        // Outside a chorus join with a recording, an unreadable guide vocal is deleted and its URL
        // blanked. This alone does not change the returned code.
        if (recordInfo.mediaInfo?.recording != null && !recordInfo.isChorusJoin) {
            if (!AudioInfoParams.getInstance(
                    App.applicationContext,
                    userSongResponse?.getGuide_vocal_FileName()
                ).isValid()
            ) {
                userSongResponse?.deleteVocalFile(App.applicationContext)
                userSongResponse?.getGuide_vocal()?.setUrl("")
            }
        }
        var state: Int
        // In a chorus join the chorus file is validated; an invalid one is deleted and sets state
        // 1.
        if (recordInfo.mediaInfo?.recording != null && recordInfo.isChorusJoin) {
            val chorusFileName = recordInfo.mediaInfo?.recording?.getChorusFileName()
            StringBuilder().append("Robin___chorusName = ").append(chorusFileName)
            if (!AudioInfoParams.getInstance(App.applicationContext, chorusFileName).isValid()) {
                recordInfo.mediaInfo?.recording?.deleteChorusFile(App.applicationContext)
                state = 1
            } else {
                state = 0
            }
        } else {
            state = 0
        }
        // The lyric checks run last and override the chorus result. An empty lyric file name sets
        // state 2, and an empty lyric path forces 2 regardless. So a bad chorus file with no lyric
        // path returns 2, and a valid chorus with a lyric path but an empty file name also returns
        // 2.
        if (TextUtils.isEmpty(userSongResponse?.getLyrics_FileName())) {
            userSongResponse?.deleteLyricFile(App.applicationContext)
            state = 2
        }
        var result = 2
        if (TextUtils.isEmpty(userSongResponse?.getLyricPath(App.applicationContext))) {
            userSongResponse?.deleteLyricFile(App.applicationContext)
        } else {
            result = state
        }
        return result
    }

    /**
     * Runs between the check and the view update and passes the code through unchanged. Only code
     * 0 applies the stored record config. Code 0 also caches the response by song id and saves it
     * for the logged-in user, but only for non-join sessions whose metadata came from the network.
     * Every code is logged with the time elapsed since startChorusDownload.
     */
    private fun reportVerifyResult(result: Int): Int {
        val elapsed = System.currentTimeMillis() - recordStartTime
        when (result) {
            0 -> {
                RecordConfigUtils.apply(AppPrefs.getRecordConfig())
                if (!recordInfo.isChorusJoin && songCached) {
                    if (!recordInfo.mediaInfo?.songId.isNullOrEmpty()) {
                        val response = userSongResponse
                        if (response != null) {
                            SongCache.put(recordInfo.mediaInfo?.songId ?: "", response)
                            val userId = UserManager.getCurrentUserId()
                            if (userId != null) {
                                val song = recordInfo.mediaInfo?.song
                                if (song != null) {
                                    UserSongStore.save(userId, song, response)
                                }
                            }
                        }
                    }
                }
                DownloadStatsLogger.logResult(
                    recordInfo.mediaInfo?.songId, elapsed, recordInfo.mediaTypeString, "success"
                )
            }
            1 -> DownloadStatsLogger.logResult(
                recordInfo.mediaInfo?.songId, elapsed, recordInfo.mediaTypeString, "101001003"
            )
            2 -> DownloadStatsLogger.logResult(
                recordInfo.mediaInfo?.songId, elapsed, recordInfo.mediaTypeString, "101001007"
            )
            else -> DownloadStatsLogger.logResult(
                recordInfo.mediaInfo?.songId, elapsed, recordInfo.mediaTypeString, "101001999"
            )
        }
        return result
    }

    /**
     * Code 0 marks the session ready and passes the guide vocal to the view. Codes 1 and 2 show
     * their own error views, and any other code does nothing.
     */
    private fun onVerifyResult(result: Int) {
        when (result) {
            0 -> {
                view?.setRecordStatus(RecordStatus.READY)
                view?.onDownloadComplete()
                view?.setGuideVocal(userSongResponse?.getGuide_vocal())
            }
            1 -> view?.showFileInvalid()
            2 -> view?.showLyricMissing()
        }
    }

    /**
     * Any exception raised during the check is shown to the user as an invalid file.
     */
    private fun onVerifyError(error: Throwable) {
        error.message
        view?.showFileInvalid()
    }

    /**
     * Reached when the downloader reports missing lyrics. Lyrics are shown only if both the lyric
     * file name and its local path are non-empty. Otherwise the lyric file is deleted and the
     * missing-lyric view is shown.
     */
    private fun checkLyricAndShow() {
        if (!TextUtils.isEmpty(userSongResponse?.getLyrics_FileName())) {
            if (!TextUtils.isEmpty(userSongResponse?.getLyricPath(App.applicationContext))) {
                applyLyricInfo()
                view?.showLyric()
                return
            }
        }
        userSongResponse?.deleteLyricFile(App.applicationContext)
        view?.showLyricMissing()
    }

    /**
     * Guards loadRecordModes: only solo audio, solo video, chorus invite and chorus join sessions
     * get a mode list.
     */
    private fun isSoloOrChorusMode(): Boolean {
        return recordInfo.isSoloVideoMediaType || recordInfo.isSoloAudioMediaType ||
            recordInfo.isChorusInvite || recordInfo.isChorusJoin
    }

    /**
     * Invoked when the download timeout fires. It does nothing unless a user is logged in and the
     * new mixing console test is on. In that case it counts local drafts off the main thread and
     * shows a draft tip when the count is above zero.
     */
    private fun checkStorageAndNotify() {
        if (!UserManager.isLoggedIn() || !AbTestConfigs.isNewAudioMixingConsoleEnabled()) {
            return
        }

        Observable2.fromCallable { readStorageSize() }
            .compose(RxTransformers.applySchedulers())
            .subscribe({ size -> onStorageSize(size) }, { ex -> logError(ex) })
    }

    private fun readStorageSize(): Long = LocalDraftStore.count()

    private fun onStorageSize(size: Long) {
        if (size > 0) {
            view?.showDraftTip()
        }
    }

    private fun logError(error: Throwable) {
        error.toString()
    }

    /**
     * A permanently denied permission shows the denied view and resets the helper. Any other
     * result starts the recording flow when everything is granted. Otherwise it shows the denied
     * view, flagged as permanent when no rationale is due.
     */
    private fun createPermissionCallback(): PermissionHelper.Callback {
        return object : PermissionHelper.Callback {

            override fun onDeniedForever() {
                view?.showPermissionDenied(true)
                permissionHelper?.reset()
            }

            override fun onResult(permissions: Set<String>) {
                if (permissionHelper?.isAllGranted() == true) {
                    startRecordingAfterPermission()
                } else {
                    val helper = permissionHelper
                    view?.showPermissionDenied(helper != null && !helper.shouldShowRationale())
                }
            }
        }
    }

    /**
     * Requests only RECORD_AUDIO at first; CAMERA is added later by onStop3 or isLoading.
     */
    private fun createPermissionHelper(fragment: Fragment): PermissionHelper {
        permissionHelper = PermissionHelper.create(
            fragment,
            createPermissionCallback(),
            *getRequiredPermissions()
        )
        return permissionHelper!!
    }

    /**
     * Creates the capture root if needed, then a subfolder named by the current time in
     * milliseconds, and returns that subfolder's absolute path.
     */
    private fun createCaptureDir(): String {
        val file = File(RecordFileStorage.getCaptureDir())
        if (!file.exists()) {
            FileUtils.createDir(file)
        }
        val captureDirFile = File(file, System.currentTimeMillis().toString())
        if (!captureDirFile.exists()) {
            FileUtils.createDir(captureDirFile)
        }
        return captureDirFile.absolutePath
    }

    /**
     * Ratios 0 and 2 use the large-video preference and ratios 1 and 3 the small one, each
     * multiplied by 1024. A result of zero or below falls back to 1048576 for large and 524288 for
     * small, and any other ratio gets 524288. For example, a large preference of 800 gives 819200.
     */
    private fun getBitRateForRatio(ratio: Int): Int {
        if (ratio != 0) {
            return if (ratio != 1) {
                if (ratio != 2) {
                    if (ratio != 3) {
                        524288
                    } else {
                        val aQuality = AppPrefs.getSmallVideoBitRateKb() * 1024
                        if (aQuality <= 0) 524288 else aQuality
                    }
                } else {
                    val bQuality = AppPrefs.getLargeVideoBitRateKb() * 1024
                    if (bQuality <= 0) 1048576 else bQuality
                }
            } else {
                val aQuality = AppPrefs.getSmallVideoBitRateKb() * 1024
                if (aQuality <= 0) 524288 else aQuality
            }
        } else {
            val bQuality = AppPrefs.getLargeVideoBitRateKb() * 1024
            return if (bQuality <= 0) 1048576 else bQuality
        }
    }

    /**
     * Compares the joined recording's stored width and height: equal values give 2, otherwise 0. A
     * missing recording reads as 0x0 and so also gives 2.
     */
    private fun getVideoShowType(): Int {
        val recWidth = recordInfo.mediaInfo?.recording?.recordingWidth ?: 0
        val recHeight = recordInfo.mediaInfo?.recording?.recordingHeight ?: 0
        StringBuilder().append("getVideoShowType: ").append(recWidth).append("<--->").append(recHeight)
        return if (recWidth == recHeight) 2 else 0
    }

    /**
     * Reuses an existing downloader and only points its listener back at this presenter. Otherwise
     * it builds a new one, passing a downloader type string unless the default-downloader
     * preference is set. The low-bitrate switch is re-applied on every call.
     */
    private fun createRecorder() {
        recorder?.let { downloader ->
            downloader.setListener(this)
        } ?: run {
            recorder = if (UserPrefs.isDefaultDownloader()) {
                SongDownloader(App.applicationContext, this)
            } else {
                SongDownloader(App.applicationContext, this, "type_download_for_mixrecorde_song")
            }
        }

        recorder?.setLowBitrate(AbTestConfigs.isInstrumentalLowBitrate())
    }

    /**
     * Subscribes to ChorusJoinEvent and disposes straight away. The flag is true only if the
     * subscriber runs before dispose returns.
     */
    private fun isChatStartDuet(): Boolean {
        var flag = false
        EventBus.getInstance().observe(ChorusJoinEvent::class.java).subscribe { flag = true }.dispose()
        return flag
    }

    private fun getRequiredPermissions(): Array<String> {
        return arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Builds the mode list off the main thread and gives the view the list plus 1 or 0. Joins get
     * 5 and 6. Otherwise, a chat-started duet with the throttle inactive gets 3 and 4; any other
     * case gets 2 and 1, plus 3 and 4 when the throttle is inactive. The second value is 1 only
     * for solo or invite sessions whose song is not clip-blocked, is not poetry and has a duration
     * above 30000. For example, a duration of 45000 gives 1 and 30000 gives 0. Errors are dropped.
     */
    private fun loadRecordModes() {
        if (!isSoloOrChorusMode()) {
            return
        }
        addDisposable(
            Observable2.fromCallable {
                var isSongLong = false
                val duets = ArrayList<Int>()
                if (recordInfo.isChorusJoin) {
                    duets.add(5)
                    duets.add(6)
                } else {
                    if (isChatStartDuet() && !ClickThrottle.isActive()) {
                        duets.add(3)
                        duets.add(4)
                    } else {
                        duets.add(2)
                        duets.add(1)
                        if (!ClickThrottle.isActive()) {
                            duets.add(3)
                            duets.add(4)
                        }
                        if (this@RalviRaPresenter.recordInfo.isSoloMediaType || this@RalviRaPresenter.recordInfo.isChorusInvite) {
                            isSongLong =
                                !SongRules.isClipBlocked(recordInfo.mediaInfo?.songId) && (recordInfo.mediaInfo?.song?.duration ?: 0f) > 30000f && !recordInfo.isRecordPoetry
                        }
                    }
                }
                Pair(duets, if (isSongLong) 1 else 0)
            }
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ model -> view?.onRecordModes(model.first, model.second) })
                { ignoreError(it) }
        )
    }

    private fun ignoreError(error: Throwable) {
    }

    /**
     * Posts the timeout first, so it covers the metadata fetch as well as the download. A chorus
     * join needs both the song metadata and the chorus file size, fetched together. Other sessions
     * with a song id need only the metadata. When neither applies, nothing is fetched and only the
     * timeout remains pending.
     */
    private fun startSongDownload() {
        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_TIMEOUT, SONG_DOWNLOAD_TIMEOUT_MILLIS)
        if (recordInfo.mediaInfo?.recording != null && recordInfo.isChorusJoin) {
            val observer = object : ResponseCallback<UserSongAndChorusFileSize>() {

                // The size comes from the content-length header of the joined recording's media
                // URL. A missing header gives null and a non-numeric one gives 0, and both end in
                // a load error rather than a download. Mode loading starts before this size check.
                override fun onSuccess(model: UserSongAndChorusFileSize) {
                    if (model.response.isSuccessful) {
                        userSongResponse = model.getUserSongResponse
                        userSongResponse?.setSongId(recordInfo.mediaInfo?.songId)
                        recordInfo.mediaInfo?.recording?.mChorusFileSize =
                            getFileLengthFromHeader(model.response)
                        recordInfo.mediaInfo?.song?.songType = userSongResponse?.songType

                        loadRecordModes()
                        if ((recordInfo.mediaInfo?.recording?.mChorusFileSize ?: 0L) > 0L) {
                            view?.setRecordStatus(RecordStatus.DOWNLOADING)
                            createRecorder()
                            startChorusDownload(true)
                        } else {
                            view?.showLoadError(-1, "chorus file size get error!!!")
                        }
                    } else {
                        view?.showLoadError(model.response.code(), model.response.message())
                    }
                }

                override fun onApiError(code: Int, error: String?) {
                    view?.showLoadError(code, error)
                }

                override fun onFinish() {
                }

                override fun onNetworkError(e: Throwable) {
                    view?.showLoadError(-2, "Network error!!!")
                }
            }
            // Fetches the latency first and chains the song request onto its result. The
            // observer's disposable is registered through addDisposable.
            LatencyManager.getInstance().fetchLatency()
                .flatMap { latency -> fetchSongAndHeadInfoFor(latency) }
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer)
            addDisposable(observer.getDisposable())
        } else if (this.recordInfo.mediaInfo?.songId != null) {
            // This branch always downloads the plain song with startChorusDownload(false), and
            // mode loading runs after the download has started.
            val observer = object : ResponseCallback<GetUserSongResponse>() {

                override fun onSuccess(model: GetUserSongResponse) {
                    userSongResponse = model
                    userSongResponse?.setSongId(recordInfo.mediaInfo?.songId)
                    recordInfo.mediaInfo?.song?.songType = userSongResponse?.songType
                    view?.setRecordStatus(RecordStatus.DOWNLOADING)
                    createRecorder()
                    startChorusDownload(false)
                    loadRecordModes()
                }

                override fun onApiError(code: Int, error: String?) {
                    view?.showLoadError(code, error)
                }

                override fun onFinish() {
                }

                override fun onNetworkError(e: Throwable) {
                    view?.showLoadError(-2, "Network error!!!")
                }
            }
            LatencyManager.getInstance().fetchLatency()
                .flatMap { latency -> fetchUserSongWithLatencyFor(latency) }
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer)
            addDisposable(observer.getDisposable())
        }
    }

    /**
     * Zips the song request with a header request for the recording's media URL, so a value is
     * emitted only when both responses arrive.
     */
    private fun fetchSongAndHeadInfoFor(latency: LatencyResponse): ObservableSource<UserSongAndChorusFileSize> {
        val api = RecorderApi
        val service = api.getService()
        val songs = service.getSongs(
            recordInfo.mediaInfo?.songId,
            1,
            recordInfo.mediaInfo?.getMedia_type(),
            recordInfo.mediaInfo?.startRecordingsId,
            1,
            1
        )
        val service1 = api.getService()
        val url = recordInfo.mediaInfo?.recording?.mp4_media_url
        return Observable2.zip(songs, service1.getHeadInfo(url)) { response, header ->
            UserSongAndChorusFileSize(response, header)
        }
    }

    /**
     * When connected, the song is fetched from the API, songCached is set on success, and errors
     * are reported to ErrorTracker with the song id. When offline, the response comes from
     * SongCache instead.
     */
    private fun fetchUserSongWithLatencyFor(latency: LatencyResponse): ObservableSource<GetUserSongResponse> {
        return if (NetworkState.isConnected()) {
            RecorderApi.getService().getSongs(
                recordInfo.mediaInfo?.songId,
                1,
                recordInfo.mediaInfo?.getMedia_type(),
                "",
                1,
                1
            )
                .doOnNext { songCached = true }
                .doOnError { e ->
                    ErrorTracker.trackError(
                        "101001010",
                        "songId:" + recordInfo.mediaInfo?.songId + "-->eMsg:" + e.message,
                        ""
                    )
                }
        } else {
            Observable2.create<GetUserSongResponse> { emitter -> loadCachedSong(emitter) }
        }
    }

    /**
     * Clears songCached so a cached response is not written back later. A cache miss ends the
     * stream with an error that reaches the observer.
     */
    private fun loadCachedSong(emitter: Emitter<GetUserSongResponse>) {
        val songId = recordInfo.mediaInfo?.songId
        val cached = SongCache.get(songId ?: "")
        songCached = false
        if (cached != null) {
            emitter.onNext(cached as GetUserSongResponse)
            emitter.onComplete()
        } else {
            emitter.onError(NullPointerException("not find in cache"))
        }
    }

    /**
     * Converts the byte counts to a rounded percentage; for example, 512 of 2048 gives 25 and 1 of
     * 3 gives 33.
     */
    override fun onDownloadProgress(current: Long, total: Long) {
        val progress = (current * 100.0f / total).roundToInt()
        StringBuilder().append("onDownloadProgress: ").append(current).append("<--->").append(total).append("<--->")
            .append(progress)
        view?.updateDownloadProgress(progress)
    }

    /**
     * Forwards each download event to RecordStatsReporter and to RecordEventLogger, the latter
     * together with the current song id.
     */
    override fun reportRecordEvent(
        downTime: Long,
        recTime: Long,
        recordType: Int,
        result: String?,
        resourceName: String
    ) {
        RecordStatsReporter.report(this, downTime, recTime, recordType, result, resourceName)
        RecordEventLogger.logDownloadEvent(downTime, recTime, recordType, result, recordInfo.mediaInfo?.songId, resourceName)
    }

    override fun onLyricsMissing() {
        checkLyricAndShow()
    }

    /**
     * Cancels the timeout and fills paths and lyrics from the now-local files, then verifies them
     * asynchronously. The notes are sent to the view straight away, before the check finishes.
     */
    override fun onRecordReady() {
        handler.removeMessages(MSG_DOWNLOAD_TIMEOUT)
        prepareRecordInfo()
        verifyLocalFiles()
        view?.setNotes(userSongResponse?.getNotes(App.applicationContext))
    }

    /**
     * Error and stop both cancel the timeout and show the same download failure.
     */
    override fun onRecordError(tips: String?) {
        handler.removeMessages(MSG_DOWNLOAD_TIMEOUT)
        view?.showDownloadFailed()
    }

    override fun onRecordStop() {
        handler.removeMessages(MSG_DOWNLOAD_TIMEOUT)
        view?.showDownloadFailed()
    }

    /**
     * Must run before the permission flow, since startSongDownload reads the song id and recording
     * from the mediaInfo set here.
     */
    override fun setMediaInfo(model: SMMediaBean) {
        applyMediaInfo(model)
        view?.onMediaInfoSet(recordInfo)
    }

    /**
     * Chooses the playback window and writes it to both the backing and the guide track. Solo
     * hooks ignore the arguments and use the hook bounds, solo clips take ss and ee, and other
     * modes keep the current backing window. A chorus invite also puts the user's avatar in slot A
     * for role 1 or slot B for role 2, clearing the other slot.
     */
    override fun seekTo(ss: Long, ee: Long) {
        val start: Long
        val end: Long
        if (recordInfo.isSoloHook) {
            start = recordInfo.mediaInfo?.hookStart?.toLong() ?: 0L
            end = recordInfo.mediaInfo?.hookEnd?.toLong() ?: -1L
        } else if (recordInfo.isSoloClipMediaType) {
            start = ss
            end = ee
        } else if (recordInfo.isChorus) {
            if (recordInfo.isChorusInvite) {
                if (this.recordInfo.chorusInfo.playRole == 1) {
                    recordInfo.chorusInfo.playerAAvatar = AvatarUtils.getMyAvatar()
                    recordInfo.chorusInfo.playerBAvatar = null
                } else if (this.recordInfo.chorusInfo.playRole == 2) {
                    recordInfo.chorusInfo.playerAAvatar = null
                    recordInfo.chorusInfo.playerBAvatar = AvatarUtils.getMyAvatar()
                }
            }
            start = recordInfo.audioInfo.audioBGM?.startTime ?: 0L
            end = recordInfo.audioInfo.audioBGM?.endTime ?: -1L
        } else {
            start = recordInfo.audioInfo.audioBGM?.startTime ?: 0L
            end = recordInfo.audioInfo.audioBGM?.endTime ?: -1L
        }
        recordInfo.audioInfo.audioBGM?.startTime = start
        recordInfo.audioInfo.audioBGM?.endTime = end
        recordInfo.audioInfo.audioGuide?.startTime = start
        recordInfo.audioInfo.audioGuide?.endTime = end
    }

    /**
     * Sets type, subtype and role directly, and re-derives recordType from the new type.
     */
    override fun setSize(type: Int, subtype: Int, role: Int) {
        recordInfo.setType(type)
        recordInfo.subtype = subtype
        updateRecordType(recordInfo.type)
        recordInfo.chorusInfo.playRole = role
    }

    /**
     * Stores the chosen type, then switches to the paired type of the other medium when the choice
     * differs from the current one. Switching to audio maps solo video to 2, video invite to 3,
     * video join to 5 and video free style to 7. Switching to video maps solo audio to 1, audio
     * invite to 4 and audio free style to 8, and maps an audio join to 6 only when mediaType is 6.
     * recordType takes the new value in every case.
     */
    override fun setPath(recordType: String) {
        AppPrefs.setLastRecordType(recordType)
        if (recordType != recordInfo.recordType) {
            if (recordType == "audio") {
                if (recordInfo.isSoloVideoMediaType) {
                    recordInfo.setType(2)
                } else if (recordInfo.isVideoChorusInvite) {
                    recordInfo.setType(3)
                } else if (recordInfo.isVideoChorusJoin) {
                    recordInfo.setType(5)
                } else if (recordInfo.isVideoFreeStyle) {
                    recordInfo.setType(7)
                }
            } else if (recordInfo.isSoloAudioMediaType) {
                recordInfo.setType(1)
            } else if (recordInfo.isAudioChorusInvite) {
                recordInfo.setType(4)
            } else if (recordInfo.isAudioChorusJoin) {
                if (isPlaying()) {
                    recordInfo.setType(6)
                }
            } else if (recordInfo.isAudioFreeStyle) {
                recordInfo.setType(8)
            }
            recordInfo.recordType = recordType
        }
    }

    override fun getRecordInfo(): RalviRaInfo = recordInfo

    /**
     * Creates the helper only once, so later calls keep the helper built for the first fragment.
     */
    override fun attachFragment(fragment: RalviRaPreFragment) {
        if (permissionHelper == null) {
            permissionHelper = createPermissionHelper(fragment)
        }
    }

    override fun onBackPressed() {
        view?.onCancel()
    }

    /**
     * True when audio is granted or has not been requested yet; only an earlier request that was
     * denied returns false.
     */
    override fun isReady(): Boolean {
        if (permissionHelper?.isGranted(Manifest.permission.RECORD_AUDIO) != true) {
            return permissionHelper?.hasRequested() != true
        }
        return true
    }

    /**
     * Adds CAMERA to the helper on every call. Returns false only when the camera is not granted
     * and a request has already been made.
     */
    override fun isLoading(): Boolean {
        permissionHelper?.addPermission(Manifest.permission.CAMERA)
        if (permissionHelper?.isGranted(Manifest.permission.CAMERA) != true) {
            if (permissionHelper?.hasRequested() == true) {
                return false
            }
        }
        return true
    }

    override fun isPlaying(): Boolean {
        return mediaType == 6
    }

    override fun isPaused(): Boolean {
        return recordInfo.recordType == "video"
    }

    override fun isFinished(): Boolean {
        return cameraRequested
    }

    /**
     * After onPrepare, reports camera readiness when the camera check passes. Before onPrepare, it
     * runs the whole permission flow of onStop3.
     */
    override fun onStart3() {
        if (permissionRequested) {
            if (isLoading()) {
                view?.onCameraReady()
            }
        } else {
            onStop3()
        }
    }

    /**
     * CAMERA is added for video record types, or when nothing has been requested yet. With
     * permissions missing, the flow goes through checkPermissionAndRecord; when everything is
     * already granted, recording starts at once.
     */
    override fun onStop3() {
        if (recordInfo.isVideoRecordType || permissionHelper?.hasRequested() != true) {
            permissionHelper?.addPermission(Manifest.permission.CAMERA)
            cameraRequested = true
        }
        permissionHelper?.setCallback(createPermissionCallback())
        val helper = permissionHelper
        if (helper != null && !helper.isAllGranted()) {
            checkPermissionAndRecord()
        } else {
            startRecordingAfterPermission()
        }
    }

    override fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        this.permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Marks the prepared state and installs a camera-focused callback. A full grant reports camera
     * readiness, and a partial grant shows a toast only when the camera check fails. It then
     * re-issues the request. This callback stays until checkPermissionAndRecord or onStop3
     * installs the default one.
     */
    override fun onPrepare() {
        permissionRequested = true
        permissionHelper?.setCallback(object : PermissionHelper.Callback {

            override fun onDeniedForever() {
                view?.showPermissionDenied(true)
            }

            override fun onResult(permissions: Set<String>) {
                if (permissionHelper?.isAllGranted() == true) {
                    view?.onCameraReady()
                } else if (!isLoading()) {
                    ToastUtils.show(R.string.J0)
                }
            }
        })
        onReset()
    }

    /**
     * The only handled message is the download timeout. It triggers the draft check and leaves the
     * download itself running.
     */
    fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_DOWNLOAD_TIMEOUT -> checkStorageAndNotify()
        }
    }

    override fun onReset() {
        permissionHelper?.request()
    }

    /**
     * Toggles the capture between ratio 0 (480x854, large bitrate) and ratio 1 (480x480, small
     * bitrate). Any other ratio is left unchanged.
     */
    override fun onRelease() {
        when (recordInfo.videoInfo.ratio) {
            0 -> {
                recordInfo.videoInfo.ratio = 1
                recordInfo.videoInfo.encodeOutputWidth = 480
                recordInfo.videoInfo.encodeOutputHeight = 480
                recordInfo.videoInfo.bitRate = getBitRateForRatio(1)
            }
            1 -> {
                recordInfo.videoInfo.ratio = 0
                recordInfo.videoInfo.encodeOutputWidth = 480
                recordInfo.videoInfo.encodeOutputHeight = 854
                recordInfo.videoInfo.bitRate = getBitRateForRatio(0)
            }
        }
    }

    /**
     * Passes each message the handler receives to the presenter's handleMessage, through the
     * WeakHandler base class.
     */
    private class MessageHandler(ref: RalviRaPresenter) : WeakHandler<RalviRaPresenter>(ref) {

        override fun handleReferentMessage(msg: Message, referent: RalviRaPresenter) {
            referent.handleMessage(msg)
        }
    }

    companion object {

        private const val MSG_DOWNLOAD_TIMEOUT = 32865

        /**
         * Evaluated once when the companion object is initialized, so a later change to the
         * preference does not affect the timeout. The value is 5000 ms when the short timeout is
         * set, otherwise 20000 ms.
         */
        private val SONG_DOWNLOAD_TIMEOUT_MILLIS = if (AppPrefs.isShortDownloadTimeout()) 5000L else 20000L

        /**
         * A null response or a missing content-length header gives null. An unparsable value is
         * printed and gives 0, which startSongDownload treats as a failure just like null.
         */
        private fun getFileLengthFromHeader(header: Response<Void>?): Long? {
            if (header != null) {
                try {
                    val headerField = header.headers()?.get("content-length")
                    if (headerField != null) {
                        return headerField.toLong()
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return 0L
                }
            }
            return null
        }
    }
}
