/*
 * Runs trial recordings for audio distortion debug modes and hands their results to
 * SMDistortionService. bind must come first: it registers the lifecycle observer, stores the
 * listener and builds a table of result slots keyed by adaptation type and mode. Without it,
 * startDebug finds no slot and only shows a toast. startDebug tears down any previous
 * RecorderServer, picks the slot for the chosen model and starts recording with its format.
 * stopDebug converts the slot's temp file to WAV and can start the service.
 * handleStopTypeSuccessCallback copies the model's format into RecordSettings and requests device
 * latency; its completion sets the flag that onDestroy passes to stopDebug as handleStop.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.SMDistortionService
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeItemBean
import com.lorrenia.recorderinterfacelib.bean.DistortionResultInfo
import com.lorrenia.recorderinterfacelib.bean.convertToDistortionModeBean
import com.lorrenia.recorderinterfacelib.bean.getMode
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.audio.parms.SMAudioServerParam
import com.lorrenia.quasato.audio.server.RecorderServer
import com.lorrenia.quasato.audio.server.ServerAction
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.LatencyResponse
import com.lorrenia.quasato.shared.models.requestbean.LatencyRequest
import app.network2.ApiServiceHolder
import cache.CacheFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import record.RecordSettings
import audioconfig.AudioEngineConfig
import logger.AppLogger
import network.ResponseCallback
import java.io.File

class SMDistortionUtil : DefaultLifecycleObserver {

    companion object

    /**
     * Set to true only when the latency request finishes; onDestroy passes it as handleStop, so
     * the service starts on destroy only after that.
     */
    private var debugDialog: Boolean = false
    /**
     * A new RecorderServer is made for each startDebug; stopDebug and safeRelease release it and
     * set this to null.
     */
    private var controller: RecorderServer? = null
    private var currentModel: AudioDistortionModeItemBean? = null
    /**
     * The slot of the running trial. It is cleared when a start begins and set only after
     * recording was started, and stopDebug reads it.
     */
    private var resultInfo: DistortionResultInfo? = null
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null
    /**
     * Set true after a start attempt and false when an SMAudioException is caught;
     * handleStopTypeSuccessCallback shows a toast when it is false.
     */
    private var isDebugReady = false
    /**
     * Keys -2 to 3, each with eight slots for modes 1 to 8; see prepareDebugResults.
     */
    private var resultList: MutableMap<Int, ArrayList<DistortionResultInfo>>? = null
    private var listener: DistortionListener? = null
    private var uploadMedia = false

    fun resumeDebug(activity: LifecycleOwner) {
        restartDebug(activity)
    }

    /**
     * Repeats the last started model; does nothing when no trial is current, for example after
     * stopDebug or after a failed start.
     */
    fun restartDebug(activity: LifecycleOwner) {
        currentModel?.let {
            startDebug(activity, it)
        }
    }

    /**
     * Without RECORD_AUDIO permission it returns at once and no listener callback fires. The work
     * runs in the owner's lifecycleScope, so it is cancelled with the owner.
     */
    fun startDebug(activity: LifecycleOwner, model: AudioDistortionModeItemBean) {
        if (!hasRecordPermission(getActivity(activity))) return
        listener?.onDebugStart()
        activity.lifecycleScope.launch(Dispatchers.Default) {
            // The old recorder is stopped and released on the main thread before the new slot is
            // looked up, and currentModel is cleared, so a failed start leaves no trial current.
            withContext(Dispatchers.Main) {
                try {
                    controller?.stop()
                    controller?.release()
                    controller = null
                    resultInfo = null
                    currentModel = null
                } catch (e: Exception) {
                    log("err5: $e")
                }
            }

            try {
                // special picks the list and getMode() - 1 the index, since slot modes run from 1
                // to 8. For example, special 0 with mode 3 reads resultList[0][2]. An unknown
                // special, a mode outside 1 to 8, or a missing table gives null.
                val info = resultList?.get(model.special)?.getOrNull(model.getMode() - 1)
                if (info == null) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.showShortRes(R.string.O)
                        listener?.onDebugEnd()
                    }
                    return@launch
                }
                controller = RecorderServer(getActivity(activity))

                val audioServerParam = SMAudioServerParam.create()
                    .setServerType(SMAudioServerParam.ServerType.RECORDER)
                    .setSampleRate(info.samplerate)
                    .setChannelCount(info.channelCount)
                    .setInputStreamType(info.streamType)
                    .setAudioAdaptationType(info.audioAdaptationType)
                // Removes any file left at the slot's temp path by an earlier run with the same
                // slot.
                val file = File(info.tempFilePath)
                if (file.exists()) {
                    try {
                        file.delete()
                    } catch (e: Exception) {
                        log("err3: $e")
                    }
                }
                // Skips the start and the state update if the scope was cancelled while the file
                // work ran.
                if (this.isActive) {
                    withContext(Dispatchers.Main) {
                        try {
                            controller?.configure(audioServerParam)
                            controller?.performAction(ServerAction.START)
                        } catch (e: Exception) {
                            log("err7: $e")
                        }
                    }
                    // Reached even when configure or START threw, because those exceptions are
                    // only logged inside the block above.
                    isDebugReady = true
                    currentModel = model
                    resultInfo = info
                }
            } catch (e: SMAudioException) {
                isDebugReady = false
                log("err4: $e")
            } finally {
                // Runs on every path that reaches it, including the early return when no slot was
                // found.
                withContext(Dispatchers.Main) {
                    listener?.onDebugEnd()
                }
            }
        }
    }

    fun stopDebug(activity: LifecycleOwner, handleStop: Boolean) {
        try {
            controller?.stop()
        } catch (e: SMAudioException) {
            e.printStackTrace()
        }

        // 停止调试之后，将临时文件转成wav文件
        resultInfo?.let {
            FileUtils.convertToWav(it.tempFilePath, it.wavFilePath, it.samplerate, it.channelCount)
        }

        // Must run before resultInfo is cleared below, because startDistortionService reads it and
        // returns when it is null.
        if (handleStop) {
            startDistortionService(activity)
        }

        controller?.release()
        controller = null

        resultInfo = null
        currentModel = null
    }

    /**
     * Passes the running slot's mode, or -1, and the slot list keyed by its audioAdaptationType.
     * The original mode is always sent as 1.
     */
    private fun startDistortionService(activity: LifecycleOwner) {
        val result = resultInfo ?: return
        val audioAdaptationType = result.audioAdaptationType
        val realActivity = getActivity(activity)
        val intent = Intent(realActivity, SMDistortionService::class.java)
        val notDistortionTempFilePath = resultInfo?.mode ?: -1
        val results = resultList?.get(audioAdaptationType)
        intent.putExtra("key_original_mode", 1)
        intent.putExtra("key_not_distortion_mode", notDistortionTempFilePath)
        intent.putParcelableArrayListExtra("key_debuged_results", results)
        intent.putExtra("key_audio_adaptation_type", audioAdaptationType)
        intent.putExtra("key_upload_media", uploadMedia)
        try {
            // A failed service start is only logged.
            realActivity.startService(intent)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Any owner that is neither an Activity nor a Fragment throws IllegalArgumentException.
     */
    private fun getActivity(lifecycleOwner: LifecycleOwner): Activity {
        return when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.requireActivity()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Registering the observer is what makes onDestroy run. Each call rebuilds the slot table and
     * replaces the disposable container.
     */
    fun bind(activity: LifecycleOwner, uploadMedia: Boolean, listener: DistortionListener?) {
        activity.lifecycle.addObserver(this)
        this.uploadMedia = uploadMedia
        this.listener = listener
        prepareDebugResults(getActivity(activity))
        this.disposables = io.reactivex.disposables.CompositeDisposable()
    }

    /**
     * 6 keys × 8 modes = 48 slots, each built from its key, its mode from 1 to 8 and the same
     * directory path.
     */
    private fun prepareDebugResults(context: Context) {
        val dir = getDebugDataDirName(context)
        resultList = mutableMapOf<Int, ArrayList<DistortionResultInfo>>(
            -2 to ArrayList(),
            -1 to ArrayList(),
            0 to ArrayList(),
            1 to ArrayList(),
            2 to ArrayList(),
            3 to ArrayList(),
        ).also { list ->
            list.forEach { (key, value) ->
                (0 until 8).forEach { mode ->
                    value.add(
                        DistortionResultInfo(
                            key,
                            mode + 1,
                            dir.absolutePath
                        )
                    )
                }
            }
        }
    }

    /**
     * Stops and releases without converting or clearing the trial state. If stop throws, release
     * is skipped and controller is kept.
     */
    fun safeRelease() {
        try {
            controller?.stop()
            controller?.release()
            controller = null
        } catch (e: SMAudioException) {
            e.printStackTrace()
        }
    }

    fun hasRecordPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun getDebugDataDirName(context: Context): File {
        // mkdirs makes the directory under the cache dir if it is missing; its result is ignored.
        return File(CacheFileUtils.getCacheDir(context, false), "distortion_debug").also {
            it.mkdirs()
        }
    }

    /**
     * The body is empty, so every message passed here is dropped.
     */
    private fun log(msg: String) {
    }

    /**
     * onDebugStart and onDebugEnd bracket start and latency work; onDebugResult is called with the
     * current model when the latency request finishes.
     */
    interface DistortionListener {
        fun onDebugStart()

        fun onDebugResult(model: AudioDistortionModeItemBean?)

        fun onDebugEnd()
    }

    /**
     * Stops the trial and starts the service only if debugDialog is set, cancels pending latency
     * requests and empties the slot table, so later starts find no slot.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopDebug(owner, debugDialog)
        disposables?.dispose()
        resultList?.clear()
    }

    fun handleStopTypeSuccessCallback(activity: LifecycleOwner) {
        // The toast does not stop the flow; it goes on if a model is current and converts.
        if (!isDebugReady) ToastUtils.showShortRes(R.string.O)
        val model = currentModel ?: return
        val item = model.convertToDistortionModeBean() ?: return
        listener?.onDebugStart()
        // These values go into the RecordSettings singleton before AudioEngineConfig.current() is
        // read, so the request below describes this model.
        RecordSettings.getInstance().setDebugMode(true)
        RecordSettings.getInstance().setSampleRate(item.samplerate)
        RecordSettings.getInstance().setChannelCount(item.channelCount)
        RecordSettings.getInstance().setStreamType(item.streamType)
        RecordSettings.getInstance()
            .setAudioAdaptationType(currentModel?.special ?: -1)
        // AudioEngineConfig.current() reads the settings just stored.
        val config = AudioEngineConfig.current()
        val subscriber = object : ResponseCallback<LatencyResponse>() {
            override fun onSuccess(response: LatencyResponse) {
                log("SubscriberCallback()--->onSuccess()-->>")
            }

            override fun onNetError(tr: Throwable) {
                log("SubscriberCallback()--->onNetError()--->>")
            }

            override fun onApiError(status: Int, message: String) {
                log("SubscriberCallback()--->onApiError()--->>$message")
            }

            // Sets debugDialog, then reports the end and the current model to the listener.
            override fun onFinish() {
                log("SubscriberCallback()--->onFinish()-->>")
                debugDialog = true
                listener?.onDebugEnd()
                listener?.onDebugResult(currentModel)
            }
        }
        val request = LatencyRequest().apply {
            curSamplerate = config.sampleRate
            curChannelCount = config.channel
            curStreamType = config.streamType
            specialAdaptationType = config.special
        }
        // The request runs on the io scheduler and its callbacks arrive on the main thread.
        ApiServiceHolder.getApiService().getDeviceLatency(request)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        // Adding the disposable lets onDestroy cancel a request that is still pending.
        subscriber.getDisposable()?.let { disposables?.add(it) }
    }
}
