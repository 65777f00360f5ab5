/*
 * Drives a camera and audio capture screen by forwarding view requests to a RecordManager and
 * reporting results back to the view. Slow calls run on the RxJava io scheduler, and their results
 * return on the main thread through chains registered with addDisposable2. RecordManager callbacks
 * come in through the Listener interface, and most of them are posted to a main-looper Handler
 * before they touch the view. Several methods share state: recordState (0 idle, 2 recording, 3
 * paused, 4 stopped), maxReached, stopRequested, and maxDuration, which checkDuration recomputes
 * from the background music or group settings. The ditto and group-template lists are shown from
 * cache first and then refreshed from the network. Prop selection runs as a chain: seekTo, then
 * onSeekResult or onSeekError, then loadPropModes, then a download, then seekTo again.
 */
package be

import android.Manifest
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureRecordMode
import com.quasato.lorrenia.capturelib.CaptureException
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.general.base.ListResponse
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.video.model.RecordFilterBean
import fz.CacheManager
import fz.RxSchedulers
import hf.CaptureFileProvider
import hf.FilterStore
import i20.PropMode
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import ke.VersionChecker
import le.PlaceholderItem
import le.TemplateLayout
import li.FilterManager
import m30.PermissionHelper
import me.ApiFactory
import qy.ResponseCallback
import ux.CountryCode
import capture.BaseCapturePresenter
import capture.RecordManager
import y20.PropsDownload
import y20.PropsDownloadManager

/**
 * Acts as the presenter for the view and also as the RecordManager listener, so the same object
 * both issues commands and receives their asynchronous outcomes.
 */
class CapturePresenter : BaseCapturePresenter(), RecordManager.Listener {

    /**
     * Owned by this presenter. stopPlayback and openCamera detach the listener from it, and
     * updateSurface and retryRecording attach it again when it is missing.
     */
    private val recordManager = RecordManager()

    // 录制相关属性
    private var maxDuration: Long = 30000
    /**
     * This is the base length chosen by setRecordMode, either 30000 or 60000 ms. maxDuration,
     * declared above it, is the effective cap that checkDuration derives from this base and that
     * recording and progress are measured against.
     */
    private var recordDuration: Long = 30000
    /**
     * Holds only the subscription started by loadPropModes, kept apart from the shared disposables
     * so that stopCountdown can cancel just that request.
     */
    private var propsDisposable: Disposable? = null
    /**
     * Setting this to 0 in record mode 2 means hasPermission only reports a too-short take for a
     * negative duration, so that mode effectively has no minimum. getPosition returns this value.
     */
    private var minDuration: Long = 5000
    /**
     * onProgress sets this once the cap is hit. While it is set, isFrontCamera refuses to start
     * and hasPermission stops reporting a too-short take. resumeVideoAt, resetRecordingState and
     * onCaptureStopped clear it.
     */
    private var maxReached: Boolean = false
    /**
     * Written only by checkDuration, and read there when building the flag passed to
     * onDurationChanged.
     */
    private var loopEnabled: Boolean = false
    /**
     * Assigned in attachFragment. cancelRecording and onRequestPermissionsResult throw
     * UninitializedPropertyAccessException if they are called before that.
     */
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Listener callbacks may arrive off the main thread, so they are posted here before any view
     * call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set while a setPreviewDisplay call is in flight, and reset on both success and error.
     */
    private var surfaceCreating = false

    // 0: idle, 2: recording, 3: paused, 4: stopped
    private var recordState: Int = 0

    /**
     * A value of -1 turns off the cut-position check in onProgress, and showGuide puts it back to
     * -1.
     */
    private var cutPosition = -1L

    /**
     * Makes stopping a two-step action. The first stopCamera call only asks the view to confirm,
     * and the next call actually stops. Starting a take or receiving onCaptureStopped clears it.
     */
    private var stopRequested: Boolean = false //是否请求停止

    // cycles 3 -> 6 -> 0 -> 3
    private var ratioMode: Int = 3

    /**
     * Registering here, before any other call, lets callbacks from the very first RecordManager
     * operation reach this presenter.
     */
    init {
        recordManager.setListener(this)
    }

    /**
     * Resolves the capture Uri on the io thread and hands it to the view. Any error is dropped and
     * the view hears nothing.
     */
    override fun releaseCamera() {
        addDisposable2(Observable.fromCallable {
            getCaptureFileUri()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onCaptureUriLoaded(it)
            }, {

            }))
    }

    /**
     * Does nothing while idle. Otherwise it shows the confirmation on the first call and calls
     * stopCapture on the next call, as long as stopRequested has not been cleared in between.
     */
    override fun stopCamera() {
        if (recordState != 0) {
            if (stopRequested) {
                recordManager.stopCapture()
            } else {
                stopRequested = true
                getView()?.showStopConfirm()
            }
        }
    }

    override fun switchCamera() {
        recordManager.switchCamera()
    }

    /**
     * Starts or continues a take, but only while the captured duration is below maxDuration and
     * maxReached is false. For example, 12000 ms captured against a 30000 ms cap starts recording
     * and returns true. When the cap is reached, the view is told and the method returns false. An
     * SMAudioException is reported as a failed start.
     */
    override fun isFrontCamera(): Boolean {
        try {
            if (recordManager.getCaptureDuration() < maxDuration && !maxReached) {
                // The state becomes 2 before startRecord, so an early onTick already sees
                // recording. This also means the state stays 2 even if startRecord throws.
                recordState = 2
                recordManager.startRecord()
                stopRequested = false
                getView()?.onRecordStarted(true)
                return true
            } else {
                getView()?.onMaxDurationReached()
            }
        } catch (e1: SMAudioException) {
            e1.message
            getView()?.onRecordStarted(false)
        }
        return false
    }

    /**
     * Runs the zoom change on the io thread. The view receives RecordManager's boolean result
     * together with the requested level, and an error is reported as false for that level.
     */
    override fun setZoom(i1: Int) {
        addDisposable2(Observable.fromCallable {
            recordManager.setZoom(i1)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onZoomChanged(it, i1)
            }, {
                it.message
                getView()?.onZoomChanged(false, i1)
            }))
    }

    /**
     * Switches the capture position through checkAudioPosition on the io thread, with a loading
     * indicator around the call. CaptureException code 1 comes from finishCurrentTake when the
     * open take is shorter than minDuration, and it is shown as too short before the failure is
     * reported.
     */
    override fun setFlashMode(flashMode: Int) {
        getView()?.showLoading(true)
        addDisposable2(Observable.fromCallable {
            checkAudioPosition(flashMode)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.showLoading(false)
                getView()?.onPositionSwitched(it, flashMode)
            }, {
                "setUserPosition $flashMode failed!!!".run { }
                it.message
                getView()?.showLoading(false)
                if (it is CaptureException && it.errorCode == 1) {
                    getView()?.showDurationTooShort(recordManager.getCaptureDuration())
                }
                getView()?.onPositionSwitched(false, flashMode)
            }))
    }

    /**
     * When paused (state 3), the open take is closed first, which can throw CaptureException(1).
     * The current position's info is then cached, and the target position's recorded state is
     * either restored or reset to idle. RecordManager also receives the cached record, or -1 when
     * there is none. In any other state, a position with recorded video is only restored before
     * switching. The method returns true on success, and failures reach the caller as exceptions.
     */
    private fun checkAudioPosition(position: Int): Boolean {
        if (recordState == 3) {
            finishCurrentTake()
            // Falls back to -1 when there is no capture info, and is narrowed to Int for
            // switchPosition.
            var positionRecord = getCaptureInfo()?.videoInfo?.cacheCurrentPositionVideoInfo() ?: -1
            val hasRecordVideo = getCaptureInfo()?.videoInfo?.groupInfo?.hasRecordVideo(position)
            if (hasRecordVideo == true) {
                resumeVideoAt(position)
            } else {
                resetRecordingState(position)
            }
            recordManager.switchPosition(position, positionRecord.toInt())
        } else {
            val hasRecordVideo = getCaptureInfo()?.videoInfo?.groupInfo?.hasRecordVideo(position)
            if (hasRecordVideo == true) {
                resumeVideoAt(position)
            }
            recordManager.switchPosition(position)
        }
        return true
    }

    /**
     * Used when the target position has no recorded video. It reinitialises the video info and
     * returns to idle so the next start begins a fresh take.
     */
    private fun resetRecordingState(position: Int) {
        getCaptureInfo()?.videoInfo?.reInitCaptureVideoInfo()
        recordState = 0
        maxReached = false
    }

    /**
     * Restores the stored video info for the position and marks it paused, so the next start
     * continues that take. maxReached is cleared because the restored duration may be below the
     * cap.
     */
    private fun resumeVideoAt(position: Int) {
        getCaptureInfo()?.videoInfo?.resumeVideoInfoByPositionNum(position)
        recordState = 3
        maxReached = false
    }

    /**
     * 完成当前录制片段
     */
    private fun finishCurrentTake(): Unit {
        // Closes the open segment and writes the captured duration into the video info and into
        // the vocal track's duration and end time. Callers on the io thread map the thrown error
        // code 1 to showDurationTooShort.
        val duration = recordManager.getCaptureDuration()
        "tryToDone:$duration<--->$maxReached".run { }
        // The check runs before finishSegment, so a take that is too short is left open and no
        // duration is written.
        if (hasPermission()) {
            throw CaptureException(1)
        }
        recordManager.finishSegment()
        getCaptureInfo()?.videoInfo?.duration = duration
        getCaptureInfo()?.videoInfo?.audioVocal?.setDuration(duration)
        getCaptureInfo()?.videoInfo?.audioVocal?.setEndTime(duration)
    }

    // true while the recording is still shorter than the minimum duration
    override fun hasPermission(): Boolean {
        // Returns true when the capture is shorter than minDuration, the cap has not been hit, and
        // either the group has no recorded videos (a missing group also counts as none) or the
        // state is not idle. For example, 3000 ms captured with a 5000 ms minimum in state 3
        // returns true.
        if (recordManager.getCaptureDuration() < minDuration && !maxReached) {
            // This is null when any link in the chain is missing, and the elvis on the next line
            // treats that null as no videos.
            val noGroupVideos = getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos?.let { it.size() == 0 }
            if ((noGroupVideos ?: true) || recordState != 0) {
                return true
            }
        }
        return false
    }

    /**
     * The state becomes 4 before stopRecord. From then on, setPreviewDisplay ignores new surfaces
     * until updateSurface moves the state back to 3.
     */
    fun stopRecording() {
        recordState = 4
        recordManager.stopRecord()
        getView()?.onRecordStopped(true)
    }

    /**
     * Builds a new CaptureInfo in a new timestamped directory only when none is passed in. The
     * selected background music is applied only to that new object, while group info, capture
     * source and promote id are applied in both cases. Error code 100001 is reported as a
     * camera-open failure, and every other SMMediaException as a start failure.
     */
    override fun startCapture(
        captureInfo: CaptureInfo?,
        selectedBgm: CaptureAudioModel?,
        groupInfo: CaptureGroupModel?,
        captureSource: String?,
        promoteId: String?
    ) {
        try {
            (captureInfo ?: CaptureInfo(createCaptureDir())
                .apply {
                    if (selectedBgm != null) {
                        // Marking the music selected and the vocal track unselected is what makes
                        // checkDuration size the cap from the music's start and end times.
                        this.videoInfo.setAudioBGM(selectedBgm) //use the selected bgm
                        this.videoInfo.audioBGM?.setSelected(true)
                        this.videoInfo.audioVocal?.setSelected(false)
                    }
                }).also {
                if (groupInfo != null) {
                    it.videoInfo.setGroupInfo(groupInfo)
                }
                it.setCaptureSource(captureSource)
                it.captureExtraInfo.setPromoteId(promoteId)
            }.let {
                recordManager.startCapture(it)
            }
        } catch (e: SMMediaException) {
            if (e.errorCode == 100001) {
                getView()?.onCameraOpenFailed(e)
            } else {
                getView()?.onCaptureStartFailed(e)
            }
        }
    }

    /**
     * Cancels only the prop-list request. Clearing the field afterwards turns repeated calls into
     * no-ops.
     */
    override fun stopCountdown() {
        if (propsDisposable?.isDisposed == false) {
            propsDisposable?.dispose()
            propsDisposable = null
        }
    }

    override fun setVolume(volume: Int) {
        recordManager.setVolume(volume)
    }

    /**
     * Ignored after stopRecording. Otherwise the surface is handed to RecordManager on the io
     * thread, and the view is told once it is set.
     */
    override fun setPreviewDisplay(holder: SurfaceHolder) {
        if (recordState == 4) {
            return
        }
        surfaceCreating = true
        addDisposable2(Observable.fromCallable {
            recordManager.setPreviewDisplay(holder)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onPreviewDisplaySet()
                surfaceCreating = false

            }, {
                surfaceCreating = false
            }))
    }

    override fun onSurfaceResized(surface: Surface, width: Int, height: Int) {
        recordManager.onSurfaceResized(surface, width, height)
    }

    /**
     * Restores the listener if stopPlayback or openCamera removed it. A stopped capture goes back
     * to paused, so the session can continue on the new surface.
     */
    override fun updateSurface(surface: Surface, width: Int, height: Int) {
        if (recordManager.getListener() == null) recordManager.setListener(this)
        recordManager.updateSurface(surface, width, height)
        if (recordState == 4) {
            recordState = 3
        }
    }

    override fun onSurfaceCreated(surface: Surface, width: Int, height: Int) {
        addDisposable2(Observable.fromCallable {
            recordManager.onSurfaceCreated(surface, width, height)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({

            }, {
                it.message
            }))
    }

    /**
     * Posted so the view gets the event on the main thread, whichever thread raised it.
     */
    override fun onDataEvent(data: Any?, type: Int, positionMs: Int) {
        mainHandler.post { getView()?.showDataEvent(data, type, positionMs) }
    }

    /**
     * Each tick while recording calls onProgress with maxDuration itself. That takes the cap
     * branch, so the first such tick sets maxReached and notifies the view once.
     */
    override fun onTick() {
        mainHandler.post {
            if (recordState == 2) {
                onProgress(maxDuration)
            }
        }
    }

    /**
     * Queries the group for a recommended position on the io thread. A positive value is passed on
     * with true, zero or below is reported as false with -1, and errors are ignored.
     */
    override fun autoChooseCameraPosition(is1035: Boolean) {
        addDisposable2(Observable.fromCallable {
            getCaptureInfo()?.videoInfo?.groupInfo?.getRecommendCameraPosition(is1035)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if ((it ?: 0) > 0) {
                    getView()?.onRecommendCameraPosition(true, it)
                } else {
                    getView()?.onRecommendCameraPosition(false, -1)
                }
            }, {

            }))
    }

    /**
     * RecordManager returns a pair of a success value and a group model. The map step turns the
     * model's template into a TemplateLayout, where each placeholder is marked selected when a
     * selected material's id, converted to Int, equals the placeholder's num. A missing template
     * yields a null layout.
     */
    override fun setGroupModel(model: CaptureGroupModel?) {
        addDisposable2(Observable.fromCallable {
            this.recordManager.setGroupModel(model)
        }.map {
            val groupModel = it.second
            if (groupModel != null && groupModel.templateInfo != null) {
                val tplSize = TemplateLayout(
                    groupModel.templateInfo?.width ?: 0,
                    groupModel.templateInfo?.height ?: 0,
                    groupModel.templateInfo?.placeholderList?.map { info ->
                        val selected = groupModel.materialList?.firstOrNull { material ->
                            material.id.toInt() == info.num && material.isSelected
                        } != null
                        PlaceholderItem(
                            info.num,
                            info.x,
                            info.y,
                            info.width,
                            info.height,
                            info.isUserPosition,
                            false,
                            false,
                            selected
                        )
                    } ?: emptyList()
                )
                it.first to tplSize
            } else {
                it.first to null
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // first is cast because the pair's first element is not typed as Boolean here.
                // When a model was passed but rejected, the failure is reported; otherwise the cap
                // is recomputed before the success is reported.
                if (model != null && !(it.first as Boolean)) {
                    getView()?.onGroupModelChanged(false, false)
                } else {
                    checkDuration(recordDuration)
                    getView()?.onGroupModelChanged(
                        true,
                        model != null,
                        it.second
                    )
                }
            }, {
                getView()?.onGroupModelChanged(false, false)
            }))
    }

    override fun isRecording(): Boolean = recordManager.isRecording()

    /**
     * Returns the aspect ratio mode cycled by restartRecord.
     */
    override fun getCameraPosition(): Int = ratioMode

    /**
     * Modes 2, 4 and 6 get a 60000 ms base and every other mode gets 30000 ms, and only mode 2
     * drops the minimum to 0. Outside part-whole mode, any background music is cleared.
     */
    override fun setRecordMode(@CaptureRecordMode min: Int, isPartWhole: Boolean
    ) {
        "onRecordModeChanged: $min".run { }
        recordDuration = when (min) {
            2, 4, 6 -> 60000L
            else -> 30000L
        }
        checkDuration(recordDuration)
        minDuration = if (min == 2) 0 else 5000
        if (!isPartWhole) { //Exclude part-whole mode
            // With isVocal false, enableBackgroundMusic clears the music no matter what model is
            // passed, which then causes checkDuration to run again.
            enableBackgroundMusic(null, false)
        }
    }

    /**
     * Pauses only an active recording, passing the mute flag along, and tells the view whether the
     * take so far is still below the minimum.
     */
    override fun setMute(mute: Boolean) {
        if (recordState == 2) {
            recordState = 3
            recordManager.pauseRecord(mute)
            getView()?.onRecordPaused(true, hasPermission())
        }
    }

    /**
     * Calls resetCapture on the io thread, just as resumeRecording does. Only the view callback
     * differs between the two.
     */
    override fun pauseRecording() {
        getView()?.showLoading(true)
        addDisposable2(Observable.fromCallable { recordManager.resetCapture() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe
            ({
                getView()?.showLoading(false)
                getView()?.onRecordingPaused()
            }
        , {
            getView()?.showLoading(false)
        }))
    }

    override fun resumeRecording() {
        getView()?.showLoading(true)
        addDisposable2(Observable.fromCallable { recordManager.resetCapture() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe
            ({
                getView()?.showLoading(false)
                getView()?.onRecordingResumed()
            }, {
                getView()?.showLoading(false)
            }))
    }

    override fun finishRecording() {
        recordManager.finishRecording()
    }

    override fun onRecordDone() {}

    /**
     * Asks again for the permissions configured in attachFragment.
     */
    override fun cancelRecording() {
        permissionHelper.request()
    }

    /**
     * Loading the group templates is the only work done here.
     */
    override fun startPreview() {
        loadGroupTemplates()
    }

    /**
     * Loading the ditto list is the only work done here.
     */
    override fun stopPreview() {
        loadDittoList()
    }

    /**
     * Reattaches the listener if needed, restarts RecordManager, and reapplies any saved
     * background music as a vocal track that is not marked as the old music.
     */
    override fun retryRecording() {
        if (recordManager.getListener() == null) recordManager.setListener(this)
        recordManager.restart()
        getCaptureInfo()?.videoInfo?.audioBGM?.let {
            enableBackgroundMusic(it, true, false)
        }
    }

    /**
     * Skipped while recording, and audio exceptions are swallowed.
     */
    override fun prepareRecord() {
        try {
            if (recordState != 2) {
                recordManager.prepareRecord()
            }
        } catch (e: SMAudioException) {
            e.message
        }
    }

    override fun bindController(avController: PlaybackController) {
        recordManager.bindController(avController)
    }


    /**
     * Returns the effective cap from checkDuration, not the base length set by setRecordMode.
     */
    override fun getDuration(): Long = maxDuration

    override fun onDisplayError(e: Exception?) {
        if (e != null) {
            getView()?.showLoading(false)
            e.message
        }
    }

    /**
     * Returns recordState. checkDuration compares it with 0 to test for idle.
     */
    override fun getFlashMode(): Int = recordState

    fun isAudioFinished(): Boolean = recordManager.isAudioFinished()

    override fun onCaptureVideoStopped(videoPath: String) {
        "onStopVideoCaptureSuccess: $videoPath".run { }
        mainHandler.post {
            getView()?.showLoading(false)
            getView()?.onCaptureCompleted()
        }
    }

    /**
     * Clears the cap and stop-request flags. When resetState is true, the state also returns to
     * idle before the view gets the state and the too-short flag.
     */
    override fun onCaptureStopped(resetState: Boolean) {
        mainHandler.post {
            maxReached = false
            stopRequested = false
            if (resetState) {
                recordState = 0
            }
            getView()?.onStopCaptureResult(true, recordState, hasPermission())
        }
    }

    override fun onModeSwitched(type: Int) {
    }

    /**
     * Prepares and starts playback only when not recording, and audio exceptions are swallowed.
     */
    override fun startPlayback() {
        try {
            if (recordState != 2) {
                recordManager.preparePlayback()
                recordManager.startPlayback()
            }
        } catch (e: SMAudioException) {
            e.message
        }
    }

    /**
     * After the listener is removed, no callbacks reach this presenter until updateSurface or
     * retryRecording sets it again.
     */
    override fun stopPlayback() {
        recordManager.stopPlayback()
        recordManager.setListener(null)
    }

    override fun getRecordedTime(): Long = recordManager.getRecordedTime()

    /**
     * Returns the minimum duration.
     */
    override fun getPosition(): Long = minDuration

    /**
     * The file check runs inside the posted block. A null, empty or missing path is reported as
     * missing.
     */
    override fun onVideoPathReady(videoPath: String?) {
        mainHandler.post {
            if (!videoPath.isNullOrEmpty() && File(videoPath).exists()) {
                getView()?.showVideoPath(videoPath)
            } else {
                getView()?.onVideoPathMissing()
            }
        }
    }

    /**
     * For example, with the first segment starting at 5000 ms, a 30000 ms cap and a current time
     * of 17500 ms, the view gets a fraction of 12500 / 25000 = 0.5. While recording, reaching a
     * cut position of -1 or more also notifies the view.
     */
    override fun onProgress(currentTime: Long) {
        if (currentTime >= maxDuration) {
            "onProgress 时间到了：${System.currentTimeMillis()}".run { }
            if (!maxReached) {
                maxReached = true
                getView()?.onMaxDurationReached()
            }
        } else if (recordState == 2) {
            getView()?.onProgress(currentTime)
            "onProgress进度：$currentTime".run { }
            val startTimeMs =
                getCaptureInfo()?.videoInfo?.segmentList?.firstOrNull()?.startTimeMs ?: 0L
            getView()?.setRecordProgress(
                (currentTime - startTimeMs) * 1f / (maxDuration - startTimeMs)
            )
            if (cutPosition > -1 && currentTime >= cutPosition) {
                getView()?.onCutPositionReached()
            }
        }
    }

    /**
     * This callback and the two after it call the view directly without posting to mainHandler.
     */
    override fun onCapturePaused() {
        getView()?.onCapturePaused()
    }

    override fun onPositionChanged(currentTime: Long) {
        getView()?.showPosition(currentTime)
    }

    override fun onRecordingFinishedUi() {
        mainHandler.post {
            getView()?.onRecordingFinished()
        }
    }

    override fun onRecordInfo(time: Long, what: Int, extra: Int) {
        getView()?.onRecordInfo(time, what, extra)
    }

    override fun onRecordFailed(exception: Exception) {
        exception.message
        mainHandler.post {
            getView()?.showLoading(false)
            getView()?.showRecordError()
        }
    }

    /**
     * Hides the loading indicator and reports the stop after a 300 ms delay. The string argument
     * is not used.
     */
    override fun onStopDelayed(s: String?) {
        mainHandler.postDelayed({
            getView()?.showLoading(false)
            getView()?.onStopFinished(true)
        }, 300L)
    }

    /**
     * Turns off the cut-position check in onProgress.
     */
    override fun showGuide() {
        cutPosition = -1
    }

    /**
     * Runs on the io thread. The view gets RecordManager's result with the group id, and an error
     * is reported as false. Calls with three arguments rely on the default for hasMore.
     */
    override fun switchProps(groupId: Long, groupType: Int, propId: String?, hasMore: Boolean
    ) {
        addDisposable2(Observable.fromCallable {
            recordManager.switchProps(groupId, groupType, propId, hasMore)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onPropsSwitched(it, groupId)
            },
                {
                    getView()?.onPropsSwitched(false, groupId)
                }))
    }

    /**
     * Loads the prop mode of [groupId]; when it is not usable and [hasMore] is set,
     * the prop mode list is loaded again.
     */
    override fun seekTo(groupId: Long, hasMore: Boolean) {
        // An error while loading the mode takes the same route as an unusable mode.
        addDisposable2(PropsDownloadManager.getPropMode(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mode ->
                onSeekResult(groupId, hasMore, mode)
            }, {
                onSeekError(groupId, hasMore)
            }))
    }

    /**
     * Because available is compared with true, a null value counts as unavailable.
     */
    private fun onSeekResult(groupId: Long, hasMore: Boolean, mode: PropMode) {
        if (!mode.propId.isNullOrEmpty() && mode.available == true) {
            switchProps(groupId, mode.groupType, mode.propId)
            getView()?.showPropsIcon(mode.icon)
        } else {
            onSeekError(groupId, hasMore)
        }
    }

    /**
     * Only a positive group id with hasMore set goes on to reload the list. Every other case falls
     * back to no prop (0, 0, null) and clears the icon. loadPropModes calls seekTo again with
     * hasMore false, so at most one download round follows.
     */
    private fun onSeekError(groupId: Long, hasMore: Boolean) {
        if (hasMore && groupId > 0) {
            loadPropModes(groupId)
        } else {
            switchProps(0L, 0, null)
            getView()?.showPropsIcon(null)
        }
    }

    /**
     * Sets up the helper for audio, camera and storage permissions and immediately reports the
     * current grant state. If a permission is denied while a rationale can still be shown,
     * onResult sends nothing to the view.
     */
    override fun attachFragment(fragment: Fragment) {
        permissionHelper = PermissionHelper.create(fragment, object : PermissionHelper.Callback {
            override fun onRejected() {
                getView()?.onPermissionDenied()
                // Dismissed after a rejection, once the view has been told.
                permissionHelper.dismiss()
            }

            override fun onResult(permissions: Set<String>?) {
                if (permissionHelper.isAllGranted()) {
                    getView()?.onPermissionGranted()
                } else if (!permissionHelper.shouldShowRationale()) {
                    getView()?.onPermissionDenied()
                }
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!permissionHelper.isAllGranted()) {
            getView()?.onPermissionMissing()
        } else {
            getView()?.onPermissionGranted()
        }
    }

    /**
     * Builds the music label. When the author is null or empty, the label is just the name;
     * otherwise a string resource is formatted with the name and the author. With no music, the
     * result is null.
     */
    override fun getRecordPath(): String? {
        return if (getCaptureInfo()?.videoInfo?.audioBGM?.author.isNullOrEmpty()) {
            getCaptureInfo()?.videoInfo?.audioBGM?.name
        } else {
            ResourceUtils.getString(
                R.string.d,
                getCaptureInfo()?.videoInfo?.audioBGM?.name,
                getCaptureInfo()?.videoInfo?.audioBGM?.author
            )
        }
    }

    override fun getCaptureInfo(): CaptureInfo? {
        return recordManager.getCaptureInfo()
    }

    /**
     * Shows the cached list when it is not empty, then starts the network load from onFinish.
     * hasCache is captured by the callback, so the network result is displayed only when the cache
     * produced nothing.
     */
    private fun loadDittoList() {
        var hasCache = false
        val subscribe = object : ResponseCallback<List<DittoBean>>() {
            override fun onSuccess(data: List<DittoBean>?) {
                "onSuccess--data=$data".run { }
                hasCache = !data.isNullOrEmpty()
                if (hasCache) {
                    getView()?.showDittoList(data)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
                loadDittoFromNetwork(!hasCache)
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        RxSchedulers.getCache<List<DittoBean>>(
            getDittoCacheKey(), object :
                TypeToken<List<DittoBean>>() {}.type
        ).compose(RxSchedulers.applySchedulers())
            .subscribe(subscribe)
        // The callback's disposable is registered so the request is cancelled together with the
        // other subscriptions.
        addDisposable2(subscribe.disposable)
    }

    /**
     * Works like loadDittoList, but the cached response is filtered by template version before it
     * reaches the callback.
     */
    private fun loadGroupTemplates() {
        var hasCache = false
        val subscribe = object : ResponseCallback<List<GroupTplBean>>() {
            override fun onSuccess(data: List<GroupTplBean>?) {
                hasCache = !data.isNullOrEmpty()
                if (hasCache) {
                    getView()?.showGroupTemplates(data)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
                loadGroupTemplatesFromNetwork(!hasCache)
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        RxSchedulers.getCache<ListResponse<GroupTplBean>>(
            getGroupCacheKey(), object :
                TypeToken<ListResponse<GroupTplBean>>() {}.type
        ).map(::filterByTplVersion)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscribe)
        addDisposable2(subscribe.disposable)
    }

    /**
     * Keeps only the templates whose version VersionChecker accepts. A null version is checked as
     * an empty string, and null items give an empty list.
     */
    private fun filterByTplVersion(it: ListResponse<GroupTplBean>): List<GroupTplBean> {
        return it.items?.filter { VersionChecker.isSupported(it.tplVersion ?: "") } ?: listOf()
    }

    /**
     * Including the country code keeps cached ditto lists for different regions apart.
     */
    private fun getDittoCacheKey() =
        "capture_ditto_cache_key" + CountryCode.getCode()

    private fun getGroupCacheKey() =
        "capture_group_cache_key"

    /**
     * Creates a new capture directory named by the current time and returns its path.
     */
    private fun createCaptureDir(): String {
        // Falls back to internal storage when the external directory is null or missing, then
        // creates capture/<current millis>. Two calls in the same millisecond return the same
        // directory.
        var dir = FileUtils.getExternalDir(App.INSTANCE.applicationContext)
        if (dir == null || !dir.exists()) {
            dir = FileUtils.getInternalDir(App.INSTANCE.applicationContext)
        }
        val file = File(dir, "capture")
        if (!file.exists()) {
            FileUtils.mkdirs(file)
        }
        val mutime = File(file, System.currentTimeMillis().toString())
        if (!mutime.exists()) {
            FileUtils.mkdirs(mutime)
        }
        return mutime.absolutePath
    }

    private fun getCaptureFileUri(): Uri {
        return CaptureFileProvider.getCaptureUri(App.INSTANCE.applicationContext)
    }

    /**
     * Delegates to RecordManager.
     */
    override fun startCountdown() {
        recordManager.startCountdown()
    }

    /**
     * Both this method and previewFilter save the bean to FilterStore before applying it to
     * RecordManager.
     */
    override fun applyFilter(beauty: RecordFilterBean) {
        FilterStore.saveBeauty(beauty)
        recordManager.applyBeauty(beauty)
    }

    override fun previewFilter(filter: RecordFilterBean) {
        FilterStore.saveFilter(filter)
        recordManager.applyFilter(filter)
    }

    override fun setBeautyLevel(beautyLevel: Int, smoothLevel: Boolean) {
        recordManager.setBeautyLevel(beautyLevel, smoothLevel)
    }

    /**
     * Wraps FilterManager's callback download in a Single. On success, the downloaded path is
     * written back into the bean and the bean is handed to the view. Errors are ignored.
     */
    override fun setFilter(filter: RecordFilterBean) {
        Single.create<String> { emitter ->
            FilterManager.downloadFilter(filter.filterType, filter.filterPath ?: "",
                object :
                    FilterManager.Callback {
                    override fun onSuccess(
                        filterType: Int,
                        filePath: String
                    ) {
                        emitter.onSuccess(filePath)
                    }

                    override fun onFailed(
                        filterType: Int,
                        ex: Throwable
                    ) {
                        emitter.onError(ex)
                    }
                }
            )
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ filePath ->
                filter.filterPath = filePath
                getView()?.onFilterReady(filter)
            }, {

            })
    }

    /**
     * Mode 2 stops and finishes immediately, with no minimum check. Mode 6 does nothing extra
     * unless paused; when paused, it closes the take on the io thread, stops, and caches the
     * position info before completing, and CaptureException code 1 is shown as too short. Every
     * other mode finishes only when hasPermission reports that the take is long enough.
     */
    override fun startCaptureRecording(@CaptureRecordMode mode: Int) {
        if (mode == 2) {
            stopRecording()
            getView()?.showLoading(true)
            recordManager.finishCapture()
        } else if (mode == 6) {
            if (recordState == 3) {
                getView()?.showLoading(true)
                addDisposable2(Observable.fromCallable {
                    finishCurrentTake()
                    stopRecording()
                    getCaptureInfo()?.videoInfo?.cacheCurrentPositionVideoInfo()
                    true
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        getView()?.showLoading(false)
                        getView()?.onCaptureCompleted()
                    }, {
                        getView()?.showLoading(false)
                        if (it is CaptureException && it.errorCode == 1) {
                            getView()?.showDurationTooShort(recordManager.getCaptureDuration())
                        }
                    }))
            } else {
                getView()?.onCaptureCompleted()
            }
        } else {
            val duration = recordManager.getCaptureDuration()
            "tryToDone:$duration<--->$maxReached".run { }
            if (!hasPermission()) {
                stopRecording()
                getView()?.showLoading(true)
                recordManager.finishCapture()
            } else {
                getView()?.showDurationTooShort(duration)
            }
        }
    }

    override fun unbindTopic() {
    }

    override fun bindTopic(topic: TopicModel) {
    }

    /**
     * The model is applied only when isVocal is true; otherwise the music is cleared. On success,
     * the cap is recomputed, the view is notified, and the lyrics are loaded or hidden.
     */
    override fun enableBackgroundMusic(
        model: CaptureAudioModel?,
        isVocal: Boolean,
        isOldBgm: Boolean
    ) {
        addDisposable2(Observable.fromCallable {
            val newBgm: CaptureAudioModel? = if (isVocal) model else null
            this.recordManager.setBackgroundMusic(newBgm)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                checkDuration(recordDuration)
                getView()?.onBackgroundMusicChanged(true, isVocal, isOldBgm)
                loadLyricsAndTrack(model, isVocal)
            }, {
                it.message
                getView()?.onBackgroundMusicChanged(false, isVocal, isOldBgm)
            }))
    }

    /**
     * Cycles the mode 0 to 3, 3 to 6 and 6 to 0. For example, starting from the initial 3 gives 6
     * and then 0. Any other value stays unchanged.
     */
    override fun restartRecord() {
        ratioMode = when(ratioMode) {
            0 -> 3
            3 -> 6
            6 -> 0
            else -> ratioMode
        }
        getView()?.onRatioChanged(ratioMode)
    }

    /**
     * Starts audio on the io thread. Both outcomes report whether the audio has finished, and this
     * also applies to onPause3.
     */
    override fun onResume3() {
        addDisposable2(Observable.fromCallable {
            recordManager.startAudio()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onAudioStateChanged(true, isAudioFinished())
            }, {
                getView()?.onAudioStateChanged(false, isAudioFinished())
            }))
    }

    override fun onPause3() {
        addDisposable2(Observable.fromCallable {
            recordManager.stopAudio()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getView()?.onAudioStateChanged(true, isAudioFinished())
            }, {
                getView()?.onAudioStateChanged(false, isAudioFinished())
            }))
    }

    override fun onCaptureClosed() {
        getView()?.onCaptureClosed()
    }

    /**
     * Releases RecordManager and detaches the listener, so no further callbacks arrive.
     */
    override fun openCamera() {
        recordManager.release()
        recordManager.setListener(null)
    }

    /**
     * Acts only when idle, and shows the loading indicator before calling RecordManager.
     */
    override fun toggleFlash() {
        if (recordState == 0) {
            getView()?.showLoading(true)
            recordManager.toggleFlash()
        }
    }

    /**
     * True when a selected material's id, converted to Int, equals num.
     */
    override fun isPositionSelected(num: Int): Boolean {
        return getCaptureInfo()?.videoInfo?.groupInfo?.materialList?.firstOrNull {
            it.id.toInt() == num && it.isSelected
        } != null
    }

    /**
     * True when any template placeholder is marked as the user's position.
     */
    override fun hasUserPosition(): Boolean {
        return getCaptureInfo()?.videoInfo?.groupInfo?.templateInfo?.placeholderList?.firstOrNull {
            it.isUserPosition
        } != null
    }

    /**
     * With music selected, the length is end minus start (end defaults to the base, start to 0).
     * For example, a 30000 ms base with music from 10000 to 25000 gives 15000, which lies within
     * [1, 29999], so the cap becomes 15000. Music from 0 to 40000 falls outside that range, so the
     * cap stays at 30000 unless the view uses the music length, in which case it becomes 40000.
     * Without music, a positive group duration wins; otherwise the base is used.
     */
    private fun checkDuration(duration: Long) {
        var newDuration = duration
        if (getCaptureInfo()?.videoInfo?.audioBGM?.isSelected ?: false) {
            val endTime = getCaptureInfo()?.videoInfo?.audioBGM?.endTime ?: newDuration
            val bgmDuration = endTime - (getCaptureInfo()?.videoInfo?.audioBGM?.startTime ?: 0L)
            if (!(bgmDuration >= 1L && bgmDuration <= newDuration - 1L)) {
                if (getView()?.isUseBgmDuration() != true) {
                    loopEnabled = false
                    getView()?.onDurationChanged(!loopEnabled && getFlashMode() == 0, bgmDuration)
                    this.maxDuration = newDuration
                    return
                }
            }
            loopEnabled = true
            // The flag is always false here, because loopEnabled was just set to true.
            getView()?.onDurationChanged(!loopEnabled && getFlashMode() == 0, bgmDuration)
            newDuration = bgmDuration
        } else {
            if (getCaptureInfo()?.videoInfo?.groupInfo != null
                && (getCaptureInfo()?.videoInfo?.groupInfo?.duration ?: 0L) > 0L
            ) {
                newDuration = getCaptureInfo()?.videoInfo?.groupInfo?.duration ?: 1L
                getView()?.onDurationChanged(false, newDuration)
                this.maxDuration = newDuration
                return
            }
            loopEnabled = false
            getView()?.onDurationChanged(false, newDuration)
        }
        this.maxDuration = newDuration
    }

    /**
     * Forwards the result to PermissionHelper, which fires the callbacks set up in attachFragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Shows the result only when the cache was empty, but always writes it to the cache so the
     * next load can show it.
     */
    private fun loadDittoFromNetwork(forceUpdate: Boolean) {
        val subscribe = object : ResponseCallback<List<DittoBean>>() {
            override fun onSuccess(data: List<DittoBean>?) {
                if (forceUpdate) {
                    getView()?.showDittoList(data)
                }
                CacheManager.getInstance()
                    .put(getDittoCacheKey(), data).subscribeQuietly()
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        ApiFactory.getApi().ditto().compose(RxSchedulers.applySchedulers()).subscribe(subscribe)
        addDisposable2(subscribe.disposable)
    }

    private fun loadGroupTemplatesFromNetwork(forceUpdate: Boolean) {
        val subscribe = object : ResponseCallback<List<GroupTplBean>>() {

            override fun onSuccess(data: List<GroupTplBean>?) {
                if (forceUpdate) {
                    getView()?.showGroupTemplates(data)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // The whole response is cached before filtering, which is why the cache path applies
        // filterByTplVersion again.
        ApiFactory.getApi().getGroupTemplates("official_full").map {
            CacheManager.getInstance().put(getGroupCacheKey(), it).subscribeQuietly()
            it.items?.filter {
                VersionChecker.isSupported(it.tplVersion ?: "")
            } ?: listOf()
        }.compose(RxSchedulers.applySchedulers()).subscribe(subscribe)
        addDisposable2(subscribe.disposable)
    }


    override fun isPlaying(): Boolean = recordManager.isPlaying()

    /**
     * Shows a loading state, fetches the prop mode list, and looks up the group. A missing group
     * falls back to no prop, and a downloaded one is switched to directly. An undownloaded one is
     * downloaded first; success re-enters seekTo, while failure or cancellation falls back to no
     * prop.
     */
    private fun loadPropModes(groupId: Long) {
        getView()?.showPropsLoading()
        val disposable = PropsDownloadManager.getPropModeList(1, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.firstOrNull { it.id == groupId }.let { mode ->
                    if (mode == null) {  //Closed
                        switchProps(0L, 0, null)
                        getView()?.showPropsIcon(null)
                        getView()?.hidePropsLoading()
                    } else if (PropsDownloadManager.isDownloaded(mode)) {
                        switchProps(groupId, mode.groupType, mode.propId)
                        getView()?.showPropsIcon(mode.icon)
                        getView()?.hidePropsLoading()
                    } else { //not exist
                        PropsDownloadManager.download(mode.id, object : PropsDownload.Listener {
                            override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownload.PropsDownloadResult) { //Download success
                                seekTo(groupId, false)
                                getView()?.hidePropsLoading()
                            }

                            override fun onDownloadProgress(
                                id: Long,
                                progress: Float
                            ) {

                            }

                            override fun onDownloadFailed(id: Long, errorMsg: String) { //Download fail
                                //Default original
                                switchProps(0L, 0, null)
                                getView()?.showPropsIcon(null)
                                getView()?.hidePropsLoading()
                            }

                            override fun onDownloadCanceled(id: Long) { //Download cancelled
                                switchProps(0L, 0, null)
                                getView()?.showPropsIcon(null)
                                getView()?.hidePropsLoading()
                            }
                        })
                    }
                }
            }, {
                switchProps(0L, 0, null)
                getView()?.showPropsIcon(null)
            })
        // Stored so that stopCountdown can cancel this request.
        propsDisposable = disposable
        addDisposable2(disposable)
    }

    /**
     * Lyrics are hidden when there is no model or it is not vocal. Otherwise the lyric file is
     * parsed on the io thread and shown from trimStartTime plus startTime; for example, 2000 plus
     * 3000 gives 5000. A parse error hides the lyrics.
     */
    private fun loadLyricsAndTrack(model: CaptureAudioModel?, isVocal: Boolean) {
        if (model == null || !isVocal) {
            getView()?.hideLyric()
            return
        }
        addDisposable2(Observable.fromCallable { LyricInfo.fromFile(model.lyricPath) }.subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            getView()?.showLyric(it, model.trimStartTime + model.startTime)
        }, {
            getView()?.hideLyric()
        }))
    }
}
