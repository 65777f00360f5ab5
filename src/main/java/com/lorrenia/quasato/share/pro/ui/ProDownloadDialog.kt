/*
 * Shows a dialog that runs one download through the view model and reports its progress, success
 * or failure, with the state held in downloadState (0 downloading, 1 succeeded, 2 failed).
 * initView starts the download under a timestamp taskId, and the view model's callbacks only act
 * when they carry that id. Progress is posted to the main thread, while errors and loss of network
 * move the state to 2. On success the state moves to 1, analytics and a server report are sent,
 * and the saved path is shown after a short delay. Dismissing cancels the download and sets
 * isDismissed, which every callback path checks before touching views.
 */
package com.lorrenia.quasato.share.pro.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.share.ShareApi as ShareHttpClient
import com.lorrenia.quasato.share.bean.ProDownloadRecordingIntentBean
import com.lorrenia.quasato.share.model.DownloadReportBodyParams
import com.lorrenia.quasato.share.pro.viewmodel.SongCategoriesPresenterImpl
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as ViewR
import databinding.DialogProDownloadBinding
import eventbus.EventBus
import network.NetworkStateEvent
import threading.ThreadUtils

/**
 * Its arguments (type, pro flag, recording bean, scene) are only set through show in the companion
 * object.
 */
class ProDownloadDialog : MVVMBaseDialogFragment<DialogProDownloadBinding>() {

    /**
     * Holds the timestamp of the latest startDownload call, and callbacks carrying any other id
     * are dropped, so a retried download ignores the earlier attempt.
     */
    private var taskId = 0L
    private var startTime = 0L
    /**
     * Holds the last progress value received, which is not always the value drawn on the bar.
     */
    private var lastProgress = 0
    /**
     * Set once in onDismiss and never cleared; guards every path that updates views or state after
     * the dialog closes.
     */
    private var isDismissed = false

    /**
     *1：下载成功
     *2：下载失败
     *0：下载中
     */
    private var downloadState = 0


    /**
     * These lazy values read the fragment arguments on first use, after show has set them.
     */
    private val intentBean by lazy {
        readIntentBean()
    }

    private val isPro by lazy {
        readIsPro()
    }

    private val downloadType by lazy {
        readDownloadType()
    }


    private val scene by lazy {
        readScene()
    }

    private val viewModel by viewModels<SongCategoriesPresenterImpl>()

    override fun initView() {
        super.initView()
        // Progress callbacks are truncated to Int, so a reported 42.9 is drawn as 42 of 100.
        binding.downloadProgress.max = 100
        startDownload()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        super.initListener(savedInstanceState)
        bindBottomButton()
        subscribeNetworkEvents()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Set before cancelling so that any callback arriving during or after cancellation is
        // ignored.
        isDismissed = true
        viewModel.cancelDownload()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
        dialog?.setCancelable(true)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen mid-download closes the dialog, and state loss is allowed because
        // this runs after onStop. Success and failure dialogs stay open.
        if (isDismissed.not() && downloadState == 0) {
            dismissAllowingStateLoss()
        }
    }

    private fun setDownloadProgress(progress: Int) {
        // The bar only moves forward except for the reset to 0, and the comparison is against the
        // last received value rather than the last drawn one.
        if (progress > lastProgress || progress == 0) {
            binding.downloadProgress.setProgress(progress)
        }
        lastProgress = progress
    }

    /**
     * Also used for retry from the failed state, so it resets state, progress and the view before
     * anything else.
     */
    private fun startDownload() {
        downloadState = 0
        lastProgress = 0
        setDownloadProgress(0)
        updateStatusView(downloadState)
        startTime = System.currentTimeMillis()
        // With an invalid bean no download starts and taskId keeps its previous value.
        if (intentBean.isValid.not()) {
            reportDownloadFailed("tweenBean is null")
            return
        }
        // A fresh id per attempt; the lambda parameters below shadow this field and are compared
        // to it inside the handlers.
        taskId = System.currentTimeMillis()
        viewModel.download(
            taskId,
            downloadType,
            intentBean,
            { },
            { taskId, progress, introduce -> onTweenProgress(taskId, progress, introduce) },
            { taskId, errorMsg -> onTweenError(taskId, errorMsg) },
            { taskId, path -> onTweenSuccess(taskId, path) }
        )
    }

    private fun onTweenProgress(taskId: Long, progress: Float, introduce: String) {
        if (taskId == this.taskId) {
            postProgress(progress.toInt(), introduce)
        }
    }

    private fun onTweenError(taskId: Long, errorMsg: String) {
        if (taskId == this.taskId) {
            reportDownloadFailed(errorMsg)
        }
    }

    private fun onTweenSuccess(taskId: Long, path: String) {
        if (taskId == this.taskId) {
            onDownloadSuccess(path)
        }
    }

    private fun showDownloadedPath(path: String) {
        if (context.isAvailable().not() || isDismissed) {
            return
        }
        updateStatusView(downloadState, path)
    }

    /**
     * State 0 shows the bar and a cancel button and blocks outside-touch cancel. States 1 and 2
     * show a result icon and allow outside touch to close.
     */
    private fun updateStatusView(downloadState: Int, downloadSuccessPath: String? = null) {
        when (downloadState) {
            0 -> {
                binding.downloadProgress.isVisible = true
                binding.downloadStatusResultIv.isVisible = false
                binding.downloadDesc.text = ResourceUtils.formatString(
                    R.string.download_progress_tip,
                    ResourceUtils.getString(R.string.download_target_name)
                )
                binding.btnBottom.text = ResourceUtils.getString(R.string.cancel)
                dialog?.setCanceledOnTouchOutside(false)
                binding.debugProgressDesc.isVisible = false
            }

            1 -> {
                binding.downloadProgress.isVisible = false
                binding.downloadStatusResultIv.isVisible = true
                binding.downloadStatusResultIv.setImageResource(ViewR.drawable.ic_download_success)
                // For audio the external storage root is stripped, ignoring case, so
                // "/storage/emulated/0/Music/a.mp3" under root "/storage/emulated/0" is shown as
                // "/Music/a.mp3". Any exception leaves the full path.
                val resultDesc = if (downloadType == "audio") {
                    var path = downloadSuccessPath
                    try {
                        val rootPath = Environment.getExternalStorageDirectory().absolutePath
                        if (path != null && path.contains(rootPath!!)) {
                            path = path.replace(rootPath, "", true)
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                    ResourceUtils.formatString(
                        R.string.download_saved_path,
                        path
                    )
                } else {
                    ResourceUtils.getString(R.string.download_success)
                }
                binding.downloadDesc.text = resultDesc
                binding.btnBottom.text = ResourceUtils.getString(R.string.ok)
                dialog?.setCanceledOnTouchOutside(true)
                binding.debugProgressDesc.isVisible = false
            }

            2 -> {
                binding.downloadProgress.isVisible = false
                binding.downloadStatusResultIv.isVisible = true
                binding.downloadStatusResultIv.setImageResource(ViewR.drawable.ic_download_failed)
                binding.downloadDesc.text = ResourceUtils.getString(R.string.download_failed)
                binding.btnBottom.text = ResourceUtils.getString(R.string.retry)
                dialog?.setCanceledOnTouchOutside(true)
                binding.debugProgressDesc.isVisible = false
            }
        }
    }


    /**
     * 下载失败
     */
    private fun reportDownloadFailed(errorMsg: String) {
        // The check on state 2 means one failure event per attempt even if both an error callback
        // and a network loss arrive.
        if (context.isAvailable() && isDismissed.not() && downloadState != 2) {
            AnalyticsTracker2.track(
                "sing_recordingdetailspage_downloadfailed_backend",
                AnalyticsTracker2.EventBuilder().putAll(buildReportParams(reachMaxCount = false))
                    .put("error_msg", errorMsg)
            )
            downloadState = 2
            // The callback may come from another thread, so the view update is posted to the main
            // thread while the state changes at once.
            ThreadUtils.runOnMainThread {
                refreshStatus()
            }
        }
    }

    private fun refreshStatus() {
        if (context.isAvailable() && isDismissed.not()) {
            updateStatusView(downloadState)
        }
    }

    private fun postProgress(progress: Int, introduce: String) {
        // Checked before posting and again on the main thread, since the dialog may be dismissed
        // in between.
        if (context.isAvailable() && isDismissed.not()) {
            ThreadUtils.runOnMainThread {
                if (context.isAvailable() && isDismissed.not()) {
                    // Skips posting work for repeated values, e.g. several callbacks at 57.2, 57.6
                    // that all truncate to 57.
                    if (lastProgress != progress) {
                        setDownloadProgress(progress)
                    }
                }
            }
        }
    }


    /**
     * 绑定底部按钮
     * 下载成功：点击 dismiss
     * 下载中：点击取消下载
     * 下载失败:重新下载
     */
    private fun bindBottomButton() {
        binding.btnBottom.setOnDebouncedClick {
            when (downloadState) {
                // Cancelling in state 0 goes through dismiss, whose onDismiss cancels the view
                // model download.
                0, 1 -> {
                    dismissAllowingStateLoss()
                }

                2 -> {
                    startDownload()
                }
            }
        }
    }


    private fun subscribeNetworkEvents() {
        // Events are handled on the Android main thread, and the subscription is handed to the
        // base class through addDisposable.
        val disposable = EventBus.getInstance().toObservable(NetworkStateEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { onNetworkEvent(it) }
        addDisposable(disposable)
    }

    private fun onNetworkEvent(networkConnectionEvent: NetworkStateEvent) {
        // Only a disconnect acts: the running download is cancelled and marked failed, and
        // reconnecting does not restart it.
        if (networkConnectionEvent.isConnected().not()) {
            viewModel.cancelDownload()
            reportDownloadFailed("网络不可用")
        }
    }

    private fun onDownloadSuccess(path: String) {
        // The check on state 1 keeps a repeated success callback from sending analytics and the
        // server report twice.
        if (context.isAvailable() && isDismissed.not() && downloadState != 1) {
            AnalyticsTracker2.track(
                "sing_recordingdetailspage_downloadsuccess_backend",
                AnalyticsTracker2.EventBuilder().putAll(buildReportParams(reachMaxCount = false))
            )
            downloadState = 1

            // Tells the server the recording was downloaded ("done"). The result is ignored and
            // does not affect the dialog.
            ToastUtils.subscribeIgnoringResult(
                ShareHttpClient.getApi().reportDownload(
                    DownloadReportBodyParams(
                        "done",
                        intentBean.recordingId
                    )
                )
            )

            // 展示地址
            ThreadUtils.runOnMainThreadDelayed({
                showDownloadedPath(path)
            }, 200)
        }

    }

    private fun buildReportParams(reachMaxCount: Boolean): Map<String, Any?> {
        val params = linkedMapOf<String, Any?>()
        // Encodes pro status and reachMaxCount: 0 non-pro, 1 non-pro at max, 2 pro, 3 pro at max.
        // Every call here passes false, so only 0 or 2 are sent.
        params["type"] = if (isPro.not()) {
            if (reachMaxCount.not()) 0 else 1
        } else {
            if (reachMaxCount.not()) 2 else 3
        }
        params["mode"] = downloadType
        params["recording_id"] = intentBean.recordingId
        // The scene key is left out entirely when no scene was passed.
        scene?.let { params["scene"] = it }
        return params
    }

    private fun readDownloadType(): String {
        val downloadType = arguments?.getString(KEY_DOWNLOAD_TYPE)
        // A missing type falls back to "audio", which also enables the path text on success.
        return downloadType ?: "audio"
    }

    private fun readIsPro(): Boolean {
        // Accepts a Boolean, or a String that is exactly "true" or "false". Anything else,
        // including "TRUE" or a missing value, counts as not pro.
        return when (val value = arguments?.get(KEY_DOWNLOAD_IS_PRO)) {
            is Boolean -> {
                value
            }

            is String -> {
                value.toBooleanStrictOrNull() ?: false
            }

            null -> false
            else -> {
                false
            }
        }
    }


    private fun readScene() = arguments?.getString(KEY_SCENE)


    private fun readIntentBean(): ProDownloadRecordingIntentBean {
        val bean: ProDownloadRecordingIntentBean? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                KEY_PRO_DOWNLOAD_INTENT_BEAN,
                ProDownloadRecordingIntentBean::class.java
            )
            else arguments?.getParcelable(KEY_PRO_DOWNLOAD_INTENT_BEAN)
        // When the argument is missing, a bean of empty strings, zeros and nulls is returned, and
        // startDownload's isValid check decides whether it downloads.
        return bean ?: ProDownloadRecordingIntentBean(
            "", "", "", "", "", 0L, 0L, "", "", "", "", null, null
        )
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogProDownloadBinding {
        return DialogProDownloadBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val KEY_DOWNLOAD_TYPE = "key_download_type"

        private const val KEY_DOWNLOAD_IS_PRO = "key_download_is_pro"

        private const val KEY_PRO_DOWNLOAD_INTENT_BEAN = "key_pro_download_intent_bean"

        private const val KEY_SCENE = "key_scene"


        fun show(
            fm: FragmentManager?,
            downloadType: String,
            isPro: Boolean,
            downloadRecordingBean: ProDownloadRecordingIntentBean,
            sence: String?
        ) {
            // With no FragmentManager nothing is shown and no error is raised.
            if (fm == null) return
            val temp = ProDownloadDialog().apply {
                val bundle = Bundle().apply {
                    putString(KEY_DOWNLOAD_TYPE, downloadType)
                    putBoolean(KEY_DOWNLOAD_IS_PRO, isPro)
                    putParcelable(KEY_PRO_DOWNLOAD_INTENT_BEAN, downloadRecordingBean)
                    putString(KEY_SCENE, sence)
                }
                arguments = bundle
            }
            // The tag is the literal string "javaClass", shared by every instance shown this way.
            temp.safeShow(fm, "javaClass")
        }

    }
}
