/*
 * Shows a progress dialog that prepares a recording's share video: it fetches share info for the
 * recording, exports the video through ImageLoader, and then hands the finished file to the app
 * picked by the share channel. The params travel in the fragment arguments. initView checks them,
 * and initData makes the network request; on success that request starts the export. Export and
 * network callbacks may arrive off the main thread, so they hop to it and end in handleStatus.
 * There, status 1 shares the file and status 2 shows a toast. The fields exportStatus,
 * lastProgress and dismissed are shared by every callback, and onDismiss cancels the running
 * export.
 */
package com.lorrenia.quasato.share.video

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import com.melodi.android.melodi.R as ConfigR
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.getParcelableCompat
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.ShareSubscriberTaskModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.share.video.bean.ExportShareVideoParams
import com.lorrenia.quasato.share.ShareTaskManager
import com.lorrenia.quasato.shared.models.bean.ActivityRecord
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.tiktok.StayInDyReceiver
import cw0.ExportProgressBinding
import java.io.File
import ma0.ThreadUtils
import network.ApiManager
import shareutils.ExportProgressCallback
import shareutils.ImageLoader
import shareutils.ShareLogger
import t90.ApiSubscriber
import tiktok.ShareAppHelper
import xq.AppInfo

/**
 * 导出分享视频（自分享）进度弹窗
 */
class ShareVideoProgressDialog : MVVMBaseDialogFragment<ExportProgressBinding>(){

    companion object {

        /**
         * A null manager shows nothing; the params go in under the key that readExportParams reads
         * back.
         */
        fun show(fm: FragmentManager?, exportShareVideoParams: ExportShareVideoParams) {
            if (fm == null) return
            val dialog = ShareVideoProgressDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("key_export_share_video_params", exportShareVideoParams)
            }
            dialog.safeShow(fm, "javaClass")
        }
    }

    /**
     * Lazy, so the arguments are read on first use in initView, after show() has set them; if they
     * are missing, the empty bean from readExportParams is used.
     */
    private val exportParams by lazy { readExportParams() }

    /**
     * Null until the share request succeeds; shareTo and shareToYoutube read its shareInfo for the
     * clipboard text, subject and hashtag.
     */
    private var activityRecord: ActivityRecord? = null

    /**
     * 0 while the request or export is running, 1 after success and 2 after failure; handleStatus
     * maps these values to UI actions.
     */
    private var exportStatus = 0

    /**
     * The last value passed to setProgressValue, even when the bar was not moved, so repeated
     * equal values skip the view update.
     */
    private var lastProgress = 0

    /**
     * Set in onDismiss; every callback path checks it, so late network or export results never
     * touch a closed dialog.
     */
    private var dismissed = false

    private var imageLoader: ImageLoader? = null

    /**
     * Each export stage reports its own 0–100 progress, which is scaled into the overall bar;
     * failures go to showError and the final path goes to finishExport.
     */
    private val exportCallback = object : ExportProgressCallback {

        // beforeRadio is the share already finished by earlier stages and currentRadio is this
        // stage's weight; for example, 0.4, 0.3 and stage progress 50 give 40 + 15 = 55.
        override fun onClipAudioProgress(clipAudioProgress: Int, beforeRadio: Float, currentRadio: Float) {
            showProgress(
                progress = (beforeRadio * 100 + currentRadio * clipAudioProgress).toInt(),
                introduce = "剪切音频文件"
            )
        }

        override fun onClipAudioFailure(clipAudioFailure: String) {
            showError("剪切音频文件->失败:$clipAudioFailure")
        }

        override fun onExportPagVideoProgress(exportPagVideoProgress: Int, beforeRadio: Float, currentRadio: Float) {
            showProgress(
                progress = (beforeRadio * 100 + currentRadio * exportPagVideoProgress).toInt(),
                introduce = "导出Pag视频"
            )
        }

        override fun onExportPagVideoFailure(exportPAGVideoFailure: String) {
            showError("导出Pag视频->失败:$exportPAGVideoFailure")
        }

        override fun onMixAudioProgress(mixAudioProgress: Int, beforeRadio: Float, currentRadio: Float) {
            showProgress(
                progress = (beforeRadio * 100 + currentRadio * mixAudioProgress).toInt(),
                introduce = "Mix音频和视频"
            )
        }

        override fun onMixAudioFailure(mixAudioFailure: String) {
            showError("Mix音频和视频->失败:$mixAudioFailure")
        }


        override fun onMergeProgress(mergeProgress: Int, beforeRadio: Float, currentRadio: Float) {
            showProgress(
                progress = (beforeRadio * 100 + currentRadio * mergeProgress).toInt(),
                introduce = "导出歌词,水印,视频,混合的视频"
            )
        }

        override fun onMergeFailure(mergeFailure: String) {
            showError("导出歌词,水印,视频,混合的视频->失败:$mergeFailure")
        }

        // The bar is set to 100 before the share is scheduled, so it reads full while the app
        // switch is pending.
        override fun onExportSuccess(exportShareVideoPath: String) {
            showProgress(100, "导出分享视频成功")
            finishExport(exportShareVideoPath)
        }

    }

    /**
     * The exportStatus != 2 guard means only the first failure is logged and shown in a toast. The
     * status is set here, before the post, so any failure reported while the post is pending is
     * ignored.
     */
    private fun showError(errorMsg: String) {
        if (context.isActivityValid() && !dismissed && exportStatus != 2) {
            ShareLogger.logError(
                error = null,
                recordingId = exportParams.recordingId,
                tag = "ShareVideoProgressDialog",
                errorMsg = errorMsg
            )
            exportStatus = 2
            ThreadUtils.runOnMainThread {
                notifyError(errorMsg)
            }
        }
    }

    /**
     * The check is repeated because the dialog may have been dismissed between the post and this
     * run.
     */
    private fun notifyError(errorMsg: String) {
        if (context.isActivityValid() && !dismissed) {
            handleStatus(exportStatus, errorMsg = errorMsg)
        }
    }

    /**
     * Views are updated only on the main thread, because the export callbacks may call this from
     * other threads.
     */
    private fun showProgress(progress: Int, introduce: String) {
        if (context.isActivityValid() && !dismissed) {
            ThreadUtils.runOnMainThread {
                updateProgress(progress, introduce)
            }
        }
    }

    /**
     * Equal values are dropped early; setProgressValue decides whether the bar actually moves.
     */
    private fun updateProgress(progress: Int, introduce: String) {
        if (context.isActivityValid() && !dismissed && lastProgress != progress) {
            setProgressValue(progress)
        }
    }

    /**
     * Setting the status to 1 right away ignores a repeated success. Because of the 200 ms delay,
     * the 100% update queued just before runs first.
     */
    private fun finishExport(path: String) {
        if (context.isActivityValid() && !dismissed && exportStatus != 1) {
            exportStatus = 1
            ThreadUtils.postOnMainThread({
                notifySuccess(path)
            }, 200L)
        }
    }

    private fun notifySuccess(path: String) {
        if (context.isActivityValid() && !dismissed) {
            handleStatus(exportStatus, downloadSuccessPath = path)
        }
    }

    /**
     * Invalid params close the dialog before any action is bound; the rest of the flow starts from
     * initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (!exportParams.isValid().first) {
            dismissAllowingStateLoss()
            return
        }
        requireBinding().debugProgressDesc.visibility = View.GONE
        bindActions()
    }

    /**
     * Runs only while a context exists. The loader is kept in a field so that onDismiss can cancel
     * it and detach this callback.
     */
    private fun startExport() {
        this.context?.also {
            val imageLoader = ImageLoader(it)
            this.imageLoader = imageLoader
            imageLoader.setExportCallback(exportCallback)
            imageLoader.export(0.1f, exportParams)
        }
    }

    /**
     * The bottom button only dismisses, and onDismiss then cancels the export. The share task and
     * share type are recorded here, before the export finishes, and only when the channel maps to
     * a known ShareType.
     */
    private fun bindActions() {
        requireBinding().btnBottom.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        activity?.also { curActivity ->
            ShareType.getShareTypeByTagOrType(exportParams.shareChannel)?.also {
                // 保存分享记录
                ShareTaskManager.putTask(
                    curActivity,
                    task = ShareSubscriberTaskModel(
                        1,
                        exportParams.recordingId,
                        typeId = it.typeId
                    )
                )
                ShareHelper.recordShareType(it.type)
            }
        }
    }

    /**
     * lastProgress is updated even when the bar is not. For example, with lastProgress 55 a value
     * of 40 leaves the bar at 55, but a later 50 is then applied.
     */
    private fun setProgressValue(progress: Int) {
        // 避免setProgress重置动画，只设置变大的值
        if (progress > lastProgress || progress == 0) {
            requireBinding().progressBar.progress = progress
        }
        lastProgress = progress
    }

    /**
     * The file is exposed through FileUtils with read permission. If no installed activity handles
     * the Reels action, the method silently does nothing.
     */
    private fun shareToReels(currentActivity: FragmentActivity, videoPath: String) {
        val uri = FileUtils.getUriForFile(context, File(videoPath))
        val intent = Intent("com.facebook.reels.SHARE_TO_REEL").apply {
            putExtra("com.facebook.platform.extra.APPLICATION_ID", ResourceUtils.getString(ConfigR.string.facebook_app_id))
            setDataAndType(uri, "video/mp4")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        if (currentActivity.packageManager.resolveActivity(intent, 0) != null) {
            startActivity(intent)
        }
    }

    /**
     * Uses the Facebook SDK share dialog with a file Uri and AUTOMATIC mode; results go to
     * FacebookShareCallback, which ignores them.
     */
    private fun shareToFacebookVideo(currentActivity: FragmentActivity, videoPath: String) {
        val uri = Uri.fromFile(File(videoPath))
        val video = ShareVideo.Builder()
            .setLocalUrl(uri)
            .build()
        val content = ShareVideoContent.Builder()
            .setVideo(video)
            .build()
        val shareDialog = ShareDialog(currentActivity)
        shareDialog.registerCallback(callbackManager, FacebookShareCallback())
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
    }

    /**
     * The callbacks passed to ShareHelper are empty, so this dialog does not react to the
     * Instagram result.
     */
    private fun shareToInstagram(currentActivity: FragmentActivity, videoPath: String) {
        ShareHelper.shareToInstagram(currentActivity, videoPath, {}, {})
    }

    /**
     * Non-empty share text is copied to the clipboard first, so the user can paste it in the
     * target app. A channel that matches no tag shares nothing, but the dialog is dismissed in
     * every case.
     */
    private fun shareTo(currentActivity: FragmentActivity, downloadSuccessPath: String) {
        val shareText = activityRecord?.shareInfo.takeIf { it != null }?.shareText
        if (!shareText.isNullOrEmpty()) {
            ResourceUtils.copyText(exportParams.shareChannel, activityRecord?.shareInfo?.shareText)
        }
        when (exportParams.shareChannel) {
            ShareType.TYPE_TIKTOK.tag -> {
                shareToTikTok(currentActivity, downloadSuccessPath)
            }
            ShareType.TYPE_YOUTUBE.tag -> {
                shareToYoutube(currentActivity, downloadSuccessPath)
            }
            ShareType.TYPE_INSTAGRAM.tag -> {
                shareToInstagram(currentActivity, downloadSuccessPath)
            }
            ShareType.TYPE_FACEBOOK_REELS.tag -> {
                shareToReels(currentActivity, downloadSuccessPath)
            }
            ShareType.TYPE_FACEBOOK_VIDEO.tag -> {
                shareToFacebookVideo(currentActivity, downloadSuccessPath)
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * The receiver is registered only when ShareAppHelper reports that the share started.
     */
    private fun shareToTikTok(currentActivity: FragmentActivity, videoPath: String) {
        if (ShareAppHelper.shareToTikTok(currentActivity, videoPath, false)) {
            StayInDyReceiver.register(currentActivity)
        }
    }

    /**
     * Targets the YouTube package explicitly. The subject joins the share text, app name and
     * download link, or is empty when there is no text. The hashtag falls back to "#" plus the app
     * name.
     */
    private fun shareToYoutube(currentActivity: FragmentActivity, videoPath: String) {
        val intent = Intent(Intent.ACTION_SEND)
        val pathRoad = FileUtils.getUriForFile(currentActivity, File(videoPath))
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, pathRoad)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val shareText = activityRecord?.shareInfo.takeIf { it != null }?.shareText
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            if (!shareText.isNullOrEmpty()) {
                "$shareText\n${AppInfo.getAppName()}\n${AppInfo.getDownloadUrl("share")}"
            } else {
                ""
            }
        )
        intent.putExtra(
            Intent.EXTRA_TEXT,
            activityRecord?.shareInfo.takeIf { it != null }?.hashTag ?: "#${AppInfo.getAppName()}"
        )
        intent.setPackage(ResourceUtils.getString(R.string.youtube_package_name))

        // If the start call throws, for example when YouTube is not installed, a "not installed"
        // toast replaces the share.
        try {
            this.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showText(
                ResourceUtils.getFormattedString(
                    R.string.app_not_installed_tip,
                    ResourceUtils.getString(R.string.youtube_app_name)
                )
            )
        }
    }

    /**
     * 0 stops outside taps from closing the dialog during export, 1 shares the exported file (an
     * empty path if none was given), and 2 shows a generic failure toast.
     */
    private fun handleStatus(status: Int, downloadSuccessPath: String? = null, errorMsg: String? = null) {
        when (status) {
            0 -> {
                dialog?.setCanceledOnTouchOutside(false)
            }
            1 -> {
                activity?.also { curActivity ->
                    shareTo(curActivity, downloadSuccessPath ?: "")
                }
            }
            2 -> {
                ToastUtils.showRes(R.string.share_video_export_failed)
            }
        }
    }

    /**
     * Returns the empty bean instead of null when the arguments or the parcelable are missing, so
     * exportParams is always non-null.
     */
    private fun readExportParams():ExportShareVideoParams {
        arguments?.also {
            val params = it.getParcelableCompat("key_export_share_video_params", ExportShareVideoParams::class.java)
            if (params != null) {
                return params
            }
        }
        return ExportShareVideoParams.emptyBean()
    }

    /**
     * The max of 100 lets the percentages computed in exportCallback go straight to the bar.
     * Progress shows 1 while the request runs and 10 once it returns; each error path ends in
     * showError.
     */
    override fun initData() {
        super.initData()
        requireBinding().progressBar.max = 100
        exportStatus = 0
        handleStatus(exportStatus)
        // 第一步
        showProgress(1, "请求分享接口")
        val observer = object : ApiSubscriber<RecordingActivityBean>() {

            override fun onNetError(th: Throwable) {
                showError("请求分享接口->失败:无网络")
            }

            override fun onSuccess(model: RecordingActivityBean) {
                showProgress(10, "请求分享接口")
                if (model.activityRecord == null) {
                    showError("请求分享接口->失败:activityRecord == null")
                } else {
                    activityRecord = model.activityRecord
                    startExport()
                }
            }

            override fun onApiError(code: Int, message: String) {
                showError("请求分享接口->失败:($code, $message)")
            }

            override fun onFinish() { }

        }
        ApiManager.getInstance().getApiHolder().getApiService()
            .getRecordingActivity(exportParams.recordingId, exportParams.shareFrom, exportParams.shareChannel)
            .subscribe(observer)
        // The subscription is handed to the base class through addDisposable.
        addDisposable(observer.disposable())
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ExportProgressBinding.inflate(inflater, container, false)

    /**
     * A transparent, undimmed window leaves only the layout visible; back press can still close
     * it, even though outside taps cannot.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
        dialog?.setCancelable(true)
    }

    /**
     * dismissed is set before the loader is cancelled, so a callback racing with cancellation sees
     * it and stops.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissed = true
        imageLoader?.setCancelled(true)
        imageLoader?.setExportCallback(null)
        imageLoader = null
        super.onDismiss(dialog)
    }

    /**
     * Leaving the screen while the request or export is still running closes the dialog and,
     * through onDismiss, cancels the export. After success or failure it is left open.
     */
    override fun onStop() {
        super.onStop()
        if (!dismissed && exportStatus == 0) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Created with the fragment and passed to ShareDialog.registerCallback in
     * shareToFacebookVideo.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Every share outcome is ignored; the dialog has already dismissed itself by then.
     */
    class FacebookShareCallback : FacebookCallback<Sharer.Result> {

        override fun onSuccess(result: Sharer.Result) {

        }

        override fun onCancel() {
        }

        override fun onError(error: FacebookException) {
        }
    }
}
