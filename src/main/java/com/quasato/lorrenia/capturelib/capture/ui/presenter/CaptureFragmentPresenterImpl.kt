/*
 * Drives the capture screen by turning view requests into calls on one CaptureController and
 * receiving the controller's callbacks as its listener. Blocking controller work runs on the io
 * scheduler, and results reach getView() on the main thread; several callbacks are reposted there
 * through mainHandler. The integer recordState is shared by most methods: startRecord sets 2,
 * pauseRecord 3, stopRecord 4, and discarding or emptying the segments sets 0. applyBgmTiming
 * recomputes maxDurationMs whenever the record mode, music or group template changes, and
 * startRecord and onProgress test against it. Subscriptions go through addDisposable, and the prop
 * search is also kept in disposable so cancelPropsLoading can stop it.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.fragment.app.Fragment
import capture.BaseCapturePresenter
import capture.CaptureController
import capture.CaptureView
import com.google.gson.reflect.TypeToken
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureRecordMode
import com.quasato.lorrenia.capturelib.CaptureException
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.lorrenia.baserecord.RecordFilterManager
import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ignoreResult
import com.lorrenia.quasato.general.base.CollectionModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.video.model.RecordFilterBean
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import locale.TranslateDefaults
import network.CaptureHttpClient
import record.AnalyticsTracker
import record.LocalUri
import rxutil.RxCacheManager
import rxutil.RxHelper
import template.PlaceholderLayout
import template.TemplateLayout
import versioncheck.VersionChecker
import java.io.File

/**
 * 拍摄页 presenter：录制、背景音乐、道具、滤镜与合拍模板
 */
class CaptureFragmentPresenterImpl : BaseCapturePresenter(), CaptureController.Listener {

    /**
     * The one controller for camera, recorder, audio and capture info. init registers this
     * presenter as its listener, release and detach remove it, and startPreview and resumeCapture
     * put it back when it is null.
     */
    private val captureController = CaptureController()
    /**
     * Holds only the prop-list subscription made in loadPropsById, so cancelPropsLoading can stop
     * that search; the same subscription is also in the presenter's disposable set.
     */
    private var disposable: Disposable? = null

    /**
     * Upper limit for progress. startRecord and onProgress compare against it, and applyBgmTiming
     * replaces it with the music span, the group duration or segmentDurationLimitMs.
     */
    private var maxDurationMs = 30000L
    /**
     * Positions below this count as too short in isRecordTooShort; updateMinDuration sets 0 for
     * mode 2 and 5000 for every other mode.
     */
    private var minDurationMs = 5000L
    /**
     * Requested length handed to applyBgmTiming: 60000 for modes 2, 4 and 6 and 30000 for the
     * rest, as set by updateSegmentLimit.
     */
    private var segmentDurationLimitMs = 30000L

    /**
     * 0 when no material is kept, 2 while recording, 3 when paused with material, 4 after
     * stopRecord; startPreview turns 4 back into 3.
     */
    private var recordState = 0
    /**
     * Countdown setting cycled 0, 3, 6 and back to 0 by switchCountdownMode.
     */
    private var countdownMode = 3
    /**
     * Set by onProgress the first time progress reaches maxDurationMs, so onMaxDurationReached
     * fires once. While it is set, startRecord refuses and isRecordTooShort is false.
     * onSegmentChanged, resumeSegment and discardRecording clear it.
     */
    private var maxReached = false
    /**
     * Written only by applyBgmTiming: true when the music span becomes the limit. Its only read is
     * the first argument of onBgmDurationChanged, computed as its negation right after it is
     * assigned.
     */
    private var bgmLooping = false

    /**
     * Moves controller callbacks onto the main thread before they touch the view or the state
     * fields.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created in initPermission; as a lateinit property, onRequestPermissionsResult and
     * requestPermissions throw if they run before it.
     */
    private lateinit var permissionHelper: PermissionHelper

    /**
     * True while the io call started by setSurfaceHolder runs, and reset on both success and
     * error.
     */
    private var surfaceBusy = false
    /**
     * The first deleteLastSegment only asks the view to confirm and sets this; the second call
     * deletes. startRecord and onSegmentChanged reset it, so each new take needs a fresh
     * confirmation.
     */
    private var hintShown = false
    /**
     * Progress at which onProgress calls onMarkerReached; -1 disables the marker, and clearMarker
     * restores that value.
     */
    private var markerMs = -1L
    /** The group position being filmed (selectSegment), the props applied last, and whether the ditto video is still loading. */
    private var segmentNum = 0
    /**
     * Changes only after the controller reports success, so getPropsId returns the last props that
     * actually applied.
     */
    private var appliedPropsId = 0L
    /**
     * Set by setDittoSurface and cleared by onVideoSizeChanged or releaseDitto.
     */
    private var dittoPreparing = false

    init {
        // Registered at construction so every controller callback from the start reaches this
        // presenter.
        captureController.setListener(this)
    }

    override fun pauseCamera() {
        captureController.pauseCamera()
    }

    override fun cancelPropsLoading() {
        // Disposes the stored prop search only while it is live and then drops the reference; a
        // finished or missing subscription is left alone.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }

    override fun initPermission(fragment: Fragment) {
        // Asks for audio, camera and storage permissions. In the grant callback and in the check
        // below, success needs the storage permission plus LocationHelper.isAvailable for the
        // fragment's context; audio and camera are not checked on that path.
        permissionHelper = PermissionHelper.create(fragment, object : PermissionHelper.Callback {
            override fun onPermissionsDenied() {
                getView()?.onPermissionDenied()
                permissionHelper.clear()
            }

            override fun onPermissionsGranted(permissionsGranted: Set<String>) {
                // A grant that lacks storage or location availability is reported as denied only
                // while some requested permission is still missing; otherwise the view hears
                // nothing.
                if (permissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && LocationHelper.isAvailable(fragment.context)) {
                    getView()?.onPermissionGranted()
                } else if (!permissionHelper.hasAllPermissions()) {
                    getView()?.onPermissionDenied()
                }
            }

        },
                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE")
        // Reports the current state at once, without waiting for a request, so a page whose
        // storage is already granted can go on; every other case reports denied, even before any
        // request.
        if (permissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && LocationHelper.isAvailable(fragment.context)) {
            getView()?.onPermissionGranted()
        } else {
            getView()?.onPermissionDenied()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun requestPermissions() {
        permissionHelper.requestPermissions()
    }

    override fun loadRecommendCameraPosition(preferenceTemplateUserPosition: Boolean) {
        // The group's recommendation is computed off the main thread. A positive position is
        // reported as a user position; any other value reports none with -1. The error handler is
        // empty, so failures change nothing in the view.
        addDisposable(Observable.fromCallable {
            getCaptureInfo()?.videoInfo?.groupInfo?.getRecommendCameraPosition(preferenceTemplateUserPosition)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ position ->
                    if (position!! > 0) {
                        getView()?.onUserPositionChanged(true, position)
                    } else {
                        getView()?.onUserPositionChanged(false, -1)
                    }
                }, {
                }))
    }

    override fun initCapture(captureInfo: CaptureInfo?, bgmModel: CaptureAudioModel?, groupModel: CaptureGroupModel?, captureSource: String?, promoteId: String?) {
        // When no info is passed, a new one is built on a fresh folder from createCaptureFilePath,
        // with the given music selected and the vocal track deselected. The group model, source
        // and promote id are applied in both cases before the controller gets the info. An
        // SMMediaException with code 100001 goes to onMediaError; every other code goes to
        // onRecorderError.
        try {
            val newInfo = captureInfo ?: CaptureInfo(createCaptureFilePath()).also { newInfo ->
                bgmModel?.let {
                    // Music is attached only to a freshly built info; a passed captureInfo keeps
                    // its own music.
                    newInfo.videoInfo.setAudioBGM(bgmModel)
                    newInfo.videoInfo.audioBGM?.isSelected = true
                    newInfo.videoInfo.audioVocal?.isSelected = false
                }
            }
            groupModel?.let {
                newInfo.videoInfo.setGroupInfo(it)
            }
            newInfo.captureSource = captureSource
            newInfo.captureExtraInfo.promoteId = promoteId

            captureController.setCaptureInfo(newInfo)
        } catch (e: SMMediaException) {
            if (e.errorCode == 100001) {
                getView()?.onMediaError(e)
            } else {
                getView()?.onRecorderError(e)
            }
        }
    }

    override fun onCameraClosed() {

    }

    /** The camera is open: the page puts back its mode's music (its report under the page's name). */
    override fun onCameraOpened() {
        getView()?.restoreBgm()
    }

    /**
     * 读取缓存的 ditto 数据
     */
    private fun getCacheDittoData() {
        // Reads the cached ditto list under the language-specific key. The callback's disposable
        // is read after subscribe and then registered with the presenter.
        val observer = DittoListCallback(Ref.BooleanRef(), this)
        RxHelper.fromCache<List<DittoBean>>(dittoCacheKey(), object : TypeToken<List<DittoBean>>() {}.type)
                .compose(RxHelper.applySchedulers())
                .subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 刷新 ditto 数据
     */
    fun refreshDittoCache(needRefresh: Boolean) {
        // Fetches ditto data from the network; needRefresh is only passed on to
        // DittoRefreshCallback.
        val observer = DittoRefreshCallback(needRefresh, this)
        CaptureHttpClient.getApi().ditto()
                .compose(RxHelper.applySchedulers())
                .subscribe(observer)
        addDisposable(observer.disposable)
    }

    private fun getCacheGroupData() {
        val observer = GroupTplListCallback(Ref.BooleanRef(), this)
        // Keeps only templates whose tplVersion passes VersionChecker.check, with a missing
        // version checked as an empty string; null items give an empty list.
        RxHelper.fromCache<CollectionModel<GroupTplBean>>(groupCacheKey(), object : TypeToken<CollectionModel<GroupTplBean>>() {}.type)
                .map { model ->
                    model.items?.filter { VersionChecker.check((it as GroupTplBean).tplVersion ?: "") }
                            ?: emptyList()
                }
                .compose(RxHelper.applySchedulers())
                .subscribe(observer)
        addDisposable(observer.disposable)
    }

    fun refreshGroupTemplates(needRefresh: Boolean) {
        val observer = GroupTplRefreshCallback(needRefresh, this)
        // Requests the "official_full" set. The unfiltered model is cached before filtering, so a
        // later getCacheGroupData filters it again with the checker in effect at that point.
        CaptureHttpClient.getApi().getGroupTemplates("official_full")
                .map { model ->
                    // 缓存完整数据，返回过滤后的模板
                    RxCacheManager.getInstance().put(groupCacheKey(), model).ignoreResult()
                    model.items?.filter { VersionChecker.check((it as GroupTplBean).tplVersion ?: "") }
                            ?: emptyList()
                }
                .compose(RxHelper.applySchedulers())
                .subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * The ditto cache is keyed per language, so each language reads its own entry; the group key
     * below is the same for every language.
     */
    fun dittoCacheKey() = "capture_ditto_cache_key" + TranslateDefaults.getLanguage()

    private fun groupCacheKey() = "capture_group_cache_key"

    override fun setTopic(topic: TopicModel) {

    }

    override fun onViewDetached() {

    }

    override fun getRecordedDuration(): Long {
        return captureController.getRecordedDuration()
    }

    override fun onVideoSizeChanged(duration: Long, videoWidth: Int, videoHeight: Int) {
        // Ends ditto preparation, clearing the flag set by setDittoSurface, and passes the
        // duration and size to the view.
        dittoPreparing = false
        getView()?.onDittoPrepared(duration, videoWidth, videoHeight)
    }


    override fun release() {
        // Releases the controller and then removes the listener; startPreview and resumeCapture
        // register it again if the presenter is used afterwards.
        captureController.release()
        captureController.setListener(null)
    }


    override fun stopAudioPlayback() {
        try {
            // Music is left alone while recording (state 2); otherwise it is stopped and the audio
            // is released. Audio errors are ignored.
            if (recordState != 2) {
                captureController.stopAudioPlayback()
                captureController.releaseAudio()
            }
        } catch (e: SMAudioException) {
        }
    }

    override fun startRecord(): Boolean {
        try {
            // Refuses once the controller position reaches maxDurationMs or maxReached is set:
            // with a limit of 30000 and position 30000, it reports onMaxDurationReached and
            // returns false. An SMAudioException reports a failed start and returns false.
            if (captureController.currentPosition() < maxDurationMs && !maxReached) {
                recordState = 2
                captureController.startRecord()
                // A new take needs a fresh delete confirmation.
                hintShown = false
                getView()?.onRecordStarted(true)
                return true
            } else {
                getView()?.onMaxDurationReached()
                return false
            }
        } catch (e: SMAudioException) {
            getView()?.onRecordStarted(false)
            return false
        }
    }

    override fun pauseRecord(requestGhostPicture: Boolean) {
        // Only a running recording can pause. The view is also told whether the material so far is
        // still below minDurationMs.
        if (recordState == 2) {
            recordState = 3
            captureController.pauseRecord(requestGhostPicture)
            getView()?.onRecordPaused(true, isRecordTooShort())
        }
    }

    override fun isFrontCamera(): Boolean {
        return captureController.isFrontCamera()
    }

    override fun switchFlash() {
        captureController.switchFlash()
        // Reads the flash state back from the controller after toggling, so the view shows the
        // controller's actual state.
        getView()?.onFlashChanged(true, captureController.isFlashOn())
    }

    override fun setRecordMode(@CaptureRecordMode recordMode: Int, isInit: Boolean) {
        // Order matters: the segment limit must be set before applyBgmTiming uses it to recompute
        // maxDurationMs. Outside initialization, setBgm then removes the music from the recorder,
        // which recomputes the timing again and hides the lyric.
        updateSegmentLimit(recordMode)
        applyBgmTiming(segmentDurationLimitMs)
        updateMinDuration(recordMode)
        if (!isInit) {
            setBgm(null, false)
        }
    }

    override fun saveVideoForPreview() {
        getView()?.showLoading(true)
        // Saves on io behind a loading indicator. Only success opens the preview; a failure just
        // hides the loading.
        addDisposable(Observable.fromCallable { captureController.saveVideo() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.showLoading(false)
                    getView()?.goToPreview()
                }, {
                    getView()?.showLoading(false)
                }))
    }

    override fun saveVideoForExport() {
        getView()?.showLoading(true)
        // Same flow as saveVideoForPreview, but success reports onVideoSavedForExport.
        addDisposable(Observable.fromCallable { captureController.saveVideo() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.showLoading(false)
                    getView()?.onVideoSavedForExport()
                }, {
                    getView()?.showLoading(false)
                }))
    }

    override fun updateSurface(surface: Surface, width: Int, height: Int) {
        captureController.updateSurface(surface, width, height)
    }

    override fun startPreview(surface: Surface, width: Int, height: Int) {
        // Re-attaches the listener that release or detach removed.
        if (captureController.getListener() == null) {
            captureController.setListener(this)
        }
        captureController.startPreview(surface, width, height)

        // A stopped recording (4) becomes paused material (3) once preview restarts.
        if (recordState == 4) {
            recordState = 3
        }
    }

    override fun setSurface(surface: Surface, width: Int, height: Int) {
        // Surface setup runs on io; its result and errors are both ignored.
        addDisposable(Observable.fromCallable { captureController.setSurface(surface, width, height) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { }))
    }

    override fun setSurfaceHolder(holder: SurfaceHolder) {
        // In state 4 it returns without touching the controller or surfaceBusy. Otherwise
        // surfaceBusy stays true until the io call ends, and only success calls onSurfaceReady.
        if (recordState == 4) {
            return
        }
        surfaceBusy = true
        addDisposable(Observable.fromCallable { captureController.setSurfaceHolder(holder) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.onSurfaceReady()
                    surfaceBusy = false
                }, {
                    surfaceBusy = false
                }))
    }

    override fun detach() {
        // Calls stop rather than release on the controller; startPreview or resumeCapture
        // re-attach the listener later.
        captureController.stop()
        captureController.setListener(null)
    }

    override fun finishRecord(@CaptureRecordMode mode: Int) {
        // Mode 2 stops and saves at once with no length check, matching its minimum of 0. Mode 6
        // finishes on io only when paused and otherwise completes directly. Every other mode saves
        // only when isRecordTooShort is false. Saves finish through onVideoSaved or
        // onVideoSaveFailed, which hide the loading.
        when (mode) {
            2 -> {
                stopRecord()
                getView()?.showLoading(true)
                captureController.saveRecord()
            }
            6 -> {
                if (recordState == 3) {
                    getView()?.showLoading(true)
                    addDisposable(Observable.fromCallable { finishRecording() }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                getView()?.showLoading(false)
                                getView()?.onRecordComplete(true)
                            }, {
                                getView()?.showLoading(false)
                                // Code 1 is the too-short exception thrown by
                                // finalizeRecordingDuration; any other error only hides the
                                // loading.
                                if (it is CaptureException && it.errorCode == 1) {
                                    getView()?.onRecordTimeTooShort(captureController.currentPosition())
                                }
                            }))
                } else {
                    getView()?.onRecordComplete(true)
                }
            }
            else -> {
                val progress = captureController.currentPosition()
                if (!isRecordTooShort()) {
                    stopRecord()
                    getView()?.showLoading(true)
                    captureController.saveRecord()
                } else {
                    getView()?.onRecordTimeTooShort(progress)
                }
            }
        }
    }

    override fun switchCountdownMode() {
        // Values other than 0, 3 and 6 stay as they are.
        countdownMode = when (countdownMode) {
            0 -> 3
            3 -> 6
            6 -> 0
            else -> countdownMode
        }
        getView()?.updateCountDownTime(countdownMode)
    }

    override fun clearMarker() {
        markerMs = -1L
    }

    override fun startAudioPlayback() {
        try {
            // As in stopAudioPlayback: nothing happens while recording, and audio errors are
            // ignored.
            if (recordState != 2) {
                captureController.startAudioPlayback()
            }
        } catch (e: SMAudioException) {
        }
    }

    override fun resumeCapture() {
        if (captureController.getListener() == null) {
            captureController.setListener(this)
        }
        // After resuming, the stored music is applied again with enable true and no tip, so the
        // recorder has it back; setBgm also refreshes maxDurationMs and the lyric.
        captureController.resume()
        val audioBGM = getCaptureInfo()?.videoInfo?.audioBGM
        if (audioBGM != null) {
            setBgm(audioBGM, true, false)
        }
    }

    override fun onPlayStarted() {
        mainHandler.post {
            getView()?.onPlaybackStarted()
        }
    }

    override fun onCameraSwitched() {
        getView()?.onCameraSwitched()
    }

    override fun onSurfaceSize(surface: Any?, width: Int, height: Int) {
        mainHandler.post {
            getView()?.onSurfaceSize(surface, width, height)
        }
    }

    override fun onRecordLimit() {
        // Counts as reaching the maximum only while recording: onProgress is fed maxDurationMs,
        // which sets maxReached and notifies the view once.
        mainHandler.post {
            if (recordState == 2) {
                onProgress(maxDurationMs)
            }
        }
    }

    override fun onPreviewFileReady(path: String?) {
        // Hides the loading and reports the preview 300 ms after the callback.
        mainHandler.postDelayed({
            getView()?.showLoading(false)
            getView()?.onPreviewReady(true)
        }, 300L)
    }

    override fun setGroupModel(groupModel: CaptureGroupModel?) {
        // The controller prepares the group on io and returns a pair of a success flag and the
        // prepared group. The map turns the template into a TemplateLayout with one
        // PlaceholderLayout per placeholder. A placeholder is marked filled when a selected
        // material's id equals its num: placeholder 2 with selected material id 2 gives true.
        // Without templateInfo the layout is null.
        addDisposable(Observable.fromCallable {
            captureController.prepareGroup(groupModel)
        }
                .map { result ->
                    val group = result.second
                    if (group?.templateInfo != null) {
                        val width = group.templateInfo?.width ?: 0
                        val height = group.templateInfo?.height ?: 0
                        val placeholder = group.templateInfo?.placeholderList?.map { info ->
                            val select = group.materialList?.find { audio -> audio.id.toInt() == info.num && audio.isSelected }
                            PlaceholderLayout(info.num, info.x, info.y, info.width, info.height, info.isUserPosition, false, false, select != null)
                        } ?: emptyList()
                        Pair<Boolean, TemplateLayout?>(result.first, TemplateLayout(width, height, placeholder))
                    } else {
                        Pair<Boolean, TemplateLayout?>(result.first, null)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A non-null model that failed to prepare is reported as a failure. Success,
                    // or clearing with null, recomputes maxDurationMs (a group with positive
                    // duration can set it) and reports whether a group is present.
                    if (groupModel != null && !it.first) {
                        getView()?.onGroupTemplateLoaded(false, false)
                    } else {
                        applyBgmTiming(segmentDurationLimitMs)
                        getView()?.onGroupTemplateLoaded(true, groupModel != null, it.second)
                    }
                }, {
                    getView()?.onGroupTemplateLoaded(false, false)
                }))
    }

    override fun pausePlayback() {
        // Both outcomes report onRecordDone with isPlaying read after the call, so the view's play
        // state follows the controller even on error.
        addDisposable(Observable.fromCallable {
            captureController.pausePlayback()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.onRecordDone(true, isPlaying())
                }, {
                    getView()?.onRecordDone(false, isPlaying())
                }))
    }

    override fun resumePlayback() {
        // Mirrors pausePlayback with resumePlayback.
        addDisposable(Observable.fromCallable {
            captureController.resumePlayback()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.onRecordDone(true, isPlaying())
                }, {
                    getView()?.onRecordDone(false, isPlaying())
                }))
    }

    override fun deleteSegment(num: Int) {
        // The controller's boolean result is passed as success; an exception reports false for the
        // same num.
        addDisposable(Observable.fromCallable {
            captureController.deleteSegment(num)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.onPositionRecordDone(it, num)
                }, {
                    getView()?.onPositionRecordDone(false, num)
                }))
    }

    override fun getCaptureInfo(): CaptureInfo? {
        return captureController.getCaptureInfo()
    }

    override fun showCameraImage(num: Int, justShowCameraImage: Boolean) {
        captureController.showCameraImage(num, justShowCameraImage)
    }

    override fun getMinDuration(): Long {
        return minDurationMs
    }

    override fun getMaxDuration(): Long {
        return maxDurationMs
    }

    override fun getCountdownMode(): Int {
        return countdownMode
    }

    override fun getRecordState(): Int {
        return recordState
    }

    override fun loadDittoCache() {
        getCacheDittoData()
    }

    override fun loadGroupCache() {
        getCacheGroupData()
    }

    override fun getBgmTitle(): String? {
        // Gives the name alone when the author is null or empty, otherwise the formatted title
        // with name and author; with no music the name part is null.
        return if (getCaptureInfo()?.videoInfo?.audioBGM?.author.isNullOrEmpty()) {
            getCaptureInfo()?.videoInfo?.audioBGM?.name
        } else {
            ResourceUtils.getString(R.string.capture_bgm_title_with_author, getCaptureInfo()?.videoInfo?.audioBGM?.name, getCaptureInfo()?.videoInfo?.audioBGM?.author)
        }
    }

    override fun switchCamera() {
        captureController.switchCamera()
    }

    override fun setSpeed(currentSpeed: Int) {
        captureController.setSpeed(currentSpeed)
    }

    override fun deleteLastSegment() {
        // Does nothing while no material is kept (state 0). Deleting takes two calls: the first
        // asks the view to confirm, the second removes the last segment.
        if (recordState != 0) {
            if (hintShown) {
                captureController.deleteLastSegment()
            } else {
                hintShown = true
                getView()?.onDeleteSectionReady()
            }
        }
    }

    override fun takePicture() {
        // Photos are taken only while nothing is recorded.
        if (recordState == 0) {
            getView()?.showLoading(true)
            captureController.takePicture()
        }
    }

    override fun loadProps(propsId: Long, canLoad: Boolean) {
        // If the stored props have a local path and are marked downloaded, they are applied and
        // the view gets the unzip directory. Otherwise, and also when the lookup fails, a positive
        // id with canLoad goes to loadPropsById. Anything else clears props with id 0: propsId 0
        // is cleared even when canLoad is true.
        addDisposable(PropsHelper.getProps(propsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ props ->
                    if (props.localPath.isNullOrEmpty() || props.downloaded != true) {
                        if (canLoad && (propsId > 0L)) {
                            loadPropsById(propsId)
                        } else {
                            applyProps(0L, 0, null)
                            getView()?.setPropsPath(null)
                        }
                    } else {
                        applyProps(propsId, props.filterType, props.localPath)
                        getView()?.setPropsPath(props.unzipDir)
                    }
                }, {
                    if (canLoad && (propsId > 0L)) {
                        loadPropsById(propsId)
                    } else {
                        applyProps(0L, 0, null)
                        getView()?.setPropsPath(null)
                    }
                }))
    }

    private fun loadPropsById(propsId: Long) {
        getView()?.clearProps()
        // Clears the view's props, then searches the list from getPropsByBusinessType(1, false)
        // for the id. A missing id clears props and reports ready, and a downloaded model is
        // applied. Otherwise the download is handed to PropsDownloadCallback with this presenter
        // and the id. A list error clears props without reporting ready.
        val propsDisposable = PropsHelper.getPropsByBusinessType(1, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ propsList ->
                    val props = propsList.find { it.propsId == propsId }
                    if (props == null) {
                        applyProps(0L, 0, null)
                        getView()?.setPropsPath(null)
                        getView()?.onPropsReady()
                    } else {
                        if (PropsHelper.isModelDownloaded(props)) {
                            applyProps(propsId, props.filterType, props.localPath)
                            getView()?.setPropsPath(props.unzipDir)
                            getView()?.onPropsReady()
                        } else {
                            PropsHelper.downloadPropsById(props.propsId, PropsDownloadCallback(this, propsId))
                        }
                    }
                }, {
                    applyProps(0L, 0, null)
                    getView()?.setPropsPath(null)
                })
        disposable = propsDisposable
        addDisposable(propsDisposable)
    }

    override fun applyProps(propsId: Long, filterType: Int, filePath: String?, needSave: Boolean) {
        // Runs on io. appliedPropsId changes only when the controller returns true, and the view
        // hears the result for the requested id either way.
        addDisposable(Observable.fromCallable {
            captureController.applyProps(propsId, filterType, filePath, needSave)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        appliedPropsId = propsId
                    }
                    getView()?.onPropsApplied(it, propsId)
                }, {
                    getView()?.onPropsApplied(false, propsId)
                }))
    }

    override fun onPropsChanged(propsId: Long) {
        getView()?.onPropsChanged(propsId, false)
    }

    override fun onRecordError(errcode: Int) {

    }

    override fun onError(exception: Exception?) {
        // Only a non-null exception hides the loading indicator.
        if (exception != null) {
            getView()?.showLoading(false)
        }
    }

    override fun onSegmentChanged(empty: Boolean) {
        // On the main thread, a segment change clears maxReached and the delete confirmation. It
        // drops to state 0 when no segments remain and reports the resulting state and too-short
        // flag; reshoot also calls it directly with true.
        mainHandler.post {
            maxReached = false
            hintShown = false
            if (empty) {
                recordState = 0
            }
            getView()?.onSectionDeleted(true, recordState, isRecordTooShort())
        }
    }

    override fun loadLatestMediaUri() {
        addDisposable(Observable.fromCallable {
            // Builds the LocalUri from the application context on io; on error the thumbnail is
            // left unchanged.
            val applicationContext = AppContextHolder.get().applicationContext
            LocalUri.create(applicationContext)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.showAlbumThumbnail(it)
                }, {}))
    }

    override fun onPictureTaken(picturePath: String?) {
        mainHandler.post {
            // A null, empty or missing file hides the ghost picture; otherwise that path is shown.
            if (picturePath.isNullOrEmpty() || !File(picturePath).exists()) {
                getView()?.hideGhostPicture()
            } else {
                getView()?.showGhostPicture(picturePath ?: "")
            }
        }
    }

    override fun onVideoSaved(videoPath: String) {
        mainHandler.post {
            // Ends the saves started by finishRecord.
            getView()?.showLoading(false)
            getView()?.onRecordComplete(true)
        }
    }

    override fun onVideoSaveFailed(exception: Exception) {
        mainHandler.post {
            getView()?.showLoading(false)
            getView()?.onPreviewFailed()
        }
    }

    override fun isMaterialSelected(num: Int): Boolean {
        // True only when a material with id equal to num is selected; with no capture info or
        // group it is false.
        return getCaptureInfo()?.videoInfo?.groupInfo?.materialList?.find { it.id.toInt() == num && it.isSelected } != null
    }

    override fun selectSegment(num: Int) {
        // num is stored before the io work so a later stopRecord reports it. A too-short exception
        // (code 1) reports the current position, and every error reports updateSegmentProgress
        // false for num.
        segmentNum = num
        getView()?.showLoading(true)
        addDisposable(Observable.fromCallable { prepareCaptureSegment(num) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.showLoading(false)
                    getView()?.updateSegmentProgress(it, num)
                }, {
                    getView()?.showLoading(false)
                    if (it is CaptureException && it.errorCode == 1) {
                        getView()?.onRecordTimeTooShort(captureController.currentPosition())
                    }
                    getView()?.updateSegmentProgress(false, num)
                }))
    }

    override fun hasRecordedVideo(): Boolean {
        return captureController.hasRecordedVideo()
    }

    fun isPlaying(): Boolean {
        return captureController.isPlaying()
    }

    override fun setBeauty(beauty: RecordFilterBean) {
        // Tracks the choice before applying it.
        AnalyticsTracker.trackBeauty(beauty)
        captureController.setBeauty(beauty)
    }

    override fun setFilter(filter: RecordFilterBean) {
        AnalyticsTracker.trackFilter(filter)
        captureController.setFilter(filter)
    }

    override fun downloadFilter(filter: RecordFilterBean) {
        // Wraps the callback-based download in a Single; FilterResultCallback gets the emitter. On
        // success the returned path is stored on the filter and the filter is selected in the
        // view; errors are ignored.
        Single.create<String> { emitter ->
            RecordFilterManager.downloadFilter(filter.filterType, filter.filterPath ?: "", FilterResultCallback(emitter))
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    applyFilterPath(filter, it)
                }, { })
    }

    /**
     *  设置背景音乐，加载歌词
     */
    override fun setBgm(bgmModel: CaptureAudioModel?, enable: Boolean, needShowTip: Boolean) {
        // Sets the music on the recorder off the main thread, passing null when enable is false.
        // Success recomputes maxDurationMs, reports the change and loads or hides the lyric. On
        // failure the limit and the lyric stay as they were.
        addDisposable(Observable.fromCallable { applyBgmToRecorder(enable, bgmModel) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    applyBgmTiming(segmentDurationLimitMs)
                    getView()?.onBgmChanged(true, enable, needShowTip)
                    loadLyric(bgmModel, enable)
                }, {
                    getView()?.onBgmChanged(false, enable, needShowTip)
                }))
    }

    private fun loadLyric(bgmModel: CaptureAudioModel?, enable: Boolean) {
        if (bgmModel != null && enable) {
            // Parses the lyric file on io. Display starts at trimStartTime plus startTime: 2000
            // and 1500 give 3500. Parse errors, a null model or disabled music hide the lyric.
            addDisposable(Observable.fromCallable { LyricInfo.fromFile(bgmModel.lyricPath) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ info ->
                        getView()?.showLyric(info, bgmModel.trimStartTime + bgmModel.startTime)
                    }, {
                        getView()?.hideLyric()
                    }))
        } else {
            getView()?.hideLyric()
        }
    }

    private fun prepareCaptureSegment(num: Int): Boolean {
        // Runs on io. When paused (state 3) the current take is finalized first; if it is too
        // short, CaptureException(1) aborts the switch. The target position is then resumed if it
        // already has video or reset to state 0 if not, and the controller switches with the
        // cached start time. In other states a recorded target is only resumed before switching.
        if (recordState == 3) {
            finalizeRecordingDuration()
            // -1 when there is no capture info or the cache call returns null.
            val nextStartTime = getCaptureInfo()?.videoInfo?.cacheCurrentPositionVideoInfo() ?: -1
            if (getCaptureInfo()?.videoInfo?.groupInfo?.hasRecordVideo(num) == true) {
                resumeSegment(num)
            } else {
                discardRecording(num)
            }
            captureController.switchSegment(num, nextStartTime.toInt())
        } else {
            if (getCaptureInfo()?.videoInfo?.groupInfo?.hasRecordVideo(num) == true) {
                resumeSegment(num)
            }
            captureController.switchSegment(num)
        }
        return true
    }

    fun stopRecord() {
        // State 4 is set before the controller stops; the view gets segmentNum, the position
        // picked last by selectSegment.
        recordState = 4
        captureController.stopRecord()
        getView()?.onRecordStopped(true, segmentNum)
    }

    private fun updateSegmentLimit(@CaptureRecordMode recordMode: Int) {
        // Example: mode 4 gives 60000, and a mode outside 2, 4 and 6 gives 30000.
        segmentDurationLimitMs = if (recordMode != 2 && recordMode != 4 && recordMode != 6) 30000L else 60000L
    }

    private fun updateMinDuration(@CaptureRecordMode recordMode: Int) {
        minDurationMs = if (recordMode == 2) 0L else 5000L
    }

    private fun resumeSegment(num: Int) {
        // Restores the stored video info for num and treats it as paused material with time
        // available again.
        getCaptureInfo()?.videoInfo?.resumeVideoInfoByPositionNum(num)
        recordState = 3
        maxReached = false
    }

    private fun discardRecording(num: Int) {
        // Resets the capture video info and returns to state 0 with time available again.
        getCaptureInfo()?.videoInfo?.reInitCaptureVideoInfo()
        recordState = 0
        maxReached = false
    }

    private fun finalizeRecordingDuration() {
        // The end position is read before the length check. A too-short take throws
        // CaptureException(1), which selectSegment and finishRecord turn into
        // onRecordTimeTooShort. Otherwise the segment is closed, and the video duration and the
        // vocal duration and end time are all set to that position.
        val endTime = captureController.currentPosition()
        if (isRecordTooShort()) {
            throw CaptureException(1)
        }
        captureController.finishSegment()
        getCaptureInfo()?.videoInfo?.setDuration(endTime)
        getCaptureInfo()?.videoInfo?.audioVocal?.duration = endTime
        getCaptureInfo()?.videoInfo?.audioVocal?.endTime = endTime
    }

    private fun finishRecording(): Boolean {
        // Order: finalize (may throw), stop into state 4, then cache the position's video info. It
        // returns true whenever nothing throws.
        finalizeRecordingDuration()
        stopRecord()
        getCaptureInfo()?.videoInfo?.cacheCurrentPositionVideoInfo()
        return true
    }

    private fun applyFilterPath(filter: RecordFilterBean, path: String?) {
        filter.filterPath = path
        getView()?.selectFilter(filter)
    }

    private fun applyBgmToRecorder(addBgm: Boolean, bgm: CaptureAudioModel?) {
        // When addBgm is false, null is passed and the recorder has no music.
        captureController.setBgm(if (addBgm) bgm else null)
    }


    /** Filming may start (the countdown's end) unless it is already running or the time is used up. */
    override fun canStartRecord(): Boolean = recordState != 2 && !maxReached

    /** Every position of the group template has its video or material. */
    override fun isPositionFull(): Boolean =
        getCaptureInfo()?.videoInfo?.groupInfo?.let { it.getRecommendCameraPosition() == -1 } ?: false

    /** Drops everything filmed and starts over. */
    override fun reshoot() {
        // Info and controller are reset first, so onSegmentChanged(true) then reports state 0 with
        // the reset progress.
        getCaptureInfo()?.videoInfo?.reInitCaptureVideoInfo()
        captureController.reset()
        onSegmentChanged(true)
    }

    override fun getPropsId(): Long = appliedPropsId

    override fun initRecorder() {
        // Sets the controller's directory only when the capture info has a files directory.
        getCaptureInfo()?.filesDir?.let { captureController.setCaptureDir(it) }
    }

    override fun initCameraPreview() {
        captureController.openCamera()
    }

    override fun restoreFilters() {
        getView()?.initDefaultFilters()
    }

    override fun showFilterPanel() {
        getView()?.onFilterClick()
    }

    override fun showBeautyPanel() {
        getView()?.onBeautyClick()
    }

    override fun setContinueBgm(continueBgm: Boolean) {
        captureController.setContinueBgm(continueBgm)
    }

    override fun setDittoSurface(surface: Surface, width: Int, height: Int) {
        dittoPreparing = true
        captureController.setDittoSurface(surface, width, height)
    }

    override fun isDittoPreparing(): Boolean = dittoPreparing

    override fun releaseDitto() {
        dittoPreparing = false
        captureController.releaseDitto()
    }

    override fun hasUserPosition(): Boolean {
        // False when there is no template or no placeholder is marked as a user position.
        return getCaptureInfo()?.videoInfo?.groupInfo?.templateInfo?.placeholderList?.any { it.isUserPosition }
                ?: false
    }

    override fun isRecordTooShort(): Boolean {
        // Too short means the position is below minDurationMs, the limit is not reached, and
        // either there are no group videos (or no group) or the state is not 0. Example: paused at
        // 3000 with minimum 5000 gives true. In mode 2 the minimum is 0, so no position of 0 or
        // more counts as too short.
        return captureController.currentPosition() < minDurationMs && !maxReached &&
                ((getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos?.let { it.size() == 0 } ?: true) || recordState != 0)
    }

    override fun onProgress(progress: Long) {
        // At or past maxDurationMs, only the first call reports the limit. Below it, and only
        // while recording, it reports the progress and the share of time used since the last
        // segment's start: progress 20000, last start 10000 and max 30000 give 0.5. The marker
        // fires on every such call at or after markerMs.
        if (progress >= maxDurationMs) {
            if (!maxReached) {
                maxReached = true
                getView()?.onMaxDurationReached()
            }
        } else if (recordState == 2) {
            getView()?.onProgress(progress)
            // With no segment yet, the share is counted from 0.
            val lastStart = getCaptureInfo()?.videoInfo?.segmentList?.lastOrNull()?.startTimeMs ?: 0L

            val percent = (progress - lastStart) * 1.0f / (maxDurationMs - lastStart)
            getView()?.onResidualProgressChanged(percent)

            if (markerMs > -1L && progress >= markerMs) {
                getView()?.onMarkerReached()
            }
        }
    }

    private fun applyBgmTiming(requestDuration: Long) {
        // Picks the new maxDurationMs. With selected music the span is endTime minus startTime,
        // using requestDuration for a missing end and 0 for a missing start. A span within
        // 1..requestDuration-1 becomes the limit: start 5000 and end 20000 with request 30000 give
        // 15000. A span outside that range keeps requestDuration only when the view is missing or
        // capture is not enabled; otherwise the span is used anyway. Without music, a group with
        // positive duration sets the limit, else requestDuration does.
        val duration = if (getCaptureInfo()?.videoInfo?.audioBGM?.isSelected == true) {
            val sourceDuration = (getCaptureInfo()?.videoInfo?.audioBGM?.endTime?.toLong()
                    ?: requestDuration) - (getCaptureInfo()?.videoInfo?.audioBGM?.startTime?.toLong()
                    ?: 0L)

            if (sourceDuration !in 1..(requestDuration - 1)) {
                if (getView()?.isCaptureEnabled() != true) {
                    bgmLooping = false
                    // The flag sent here is true only while nothing is recorded, because
                    // bgmLooping was just set to false.
                    getView()?.onBgmDurationChanged(!bgmLooping && getRecordState() == 0, sourceDuration)
                    maxDurationMs = requestDuration
                    return
                }
            }
            bgmLooping = true
            // The flag is always false here, because bgmLooping was just set to true.
            getView()?.onBgmDurationChanged(!bgmLooping && getRecordState() == 0, sourceDuration)
            sourceDuration
        } else if (getCaptureInfo()?.videoInfo?.groupInfo != null && (getCaptureInfo()?.videoInfo?.groupInfo?.duration
                        ?: 0L) > 0L) {
            val groupDuration = getCaptureInfo()?.videoInfo?.groupInfo?.duration ?: 1L
            getView()?.onBgmDurationChanged(false, groupDuration)
            groupDuration
        } else {
            bgmLooping = false
            getView()?.onBgmDurationChanged(false, requestDuration)
            requestDuration
        }

        maxDurationMs = duration
    }

    private fun createCaptureFilePath(): String {
        val context = AppContextHolder.get().applicationContext
        // Uses the external files directory when it exists, else the app files directory, under a
        // "capture" folder. Inside it, a folder named after the current time in milliseconds is
        // created, and its absolute path is returned.
        val rootPath = (FileUtils.getExternalFilesDir(context)?.takeIf { it.exists() }
                ?: FileUtils.getAppFilesDir(context)).let {
            File(it, "capture")
        }
        if (!rootPath.exists()) {
            FileUtils.mkdirs(rootPath)
        }
        val filePath = File(rootPath, System.currentTimeMillis().toString()).also {
            if (!it.exists()) {
                FileUtils.mkdirs(it)
            }
        }
        return filePath.absolutePath
    }
}
