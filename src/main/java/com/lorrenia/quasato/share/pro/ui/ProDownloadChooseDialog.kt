/*
 * Shows a bottom dialog where the user picks an audio or video download of a recording, and shows
 * how many downloads remain. show puts the check result, the recording bean and the scene into the
 * arguments Bundle, and lazy properties read them back later. Tapping either option checks storage
 * permission first, then reports a download start to the server. The server's reply decides the
 * next step: open ProDownloadDialog, warn that the download limit is reached, or toast an error.
 * The downloading flag blocks duplicate reports until finishCall clears it. A successful
 * subscription event from the "download" source also closes the dialog.
 */
package com.lorrenia.quasato.share.pro.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import api.ApiSubscriber
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick as onDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.share.ShareApi
import com.lorrenia.quasato.share.bean.ProDownloadRecordingIntentBean
import com.lorrenia.quasato.share.model.DownloadReportBodyParams
import com.lorrenia.quasato.share.model.DownloadReportResult
import com.lorrenia.quasato.share.pro.bean.ProDownloadCheckResult
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ProDownloadChooseBinding
import dialogs.DialogHelper
import dialogs.ThemedDialog
import download.DownloadFinishedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import router.CommunityRouter
import rx.EventBus
import rx.RxSchedulers
import systembar.setSystemBarStyle as setupStatusBar
import event.SubscribeStatusEvent

class ProDownloadChooseDialog : MVVMBaseDialogFragment<ProDownloadChooseBinding>() {
    companion object {
        /**
         * A null FragmentManager makes this return without showing anything; the three Bundle keys
         * here must match the ones the lazy properties read.
         */
        fun show(fm: FragmentManager?, result: ProDownloadCheckResult, proDownloadRecordingBean: ProDownloadRecordingIntentBean, scene: String) {
            fm ?: return
            ProDownloadChooseDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PRO_DOWNLOAD_CHECK_RESULT, result)
                    putParcelable(KEY_PRO_DOWNLOAD_INTENT_BEAN, proDownloadRecordingBean)
                    putString(KEY_SCENE, scene)
                }
            }.showDialogFragment(fm, "javaClass")
        }

        private const val KEY_PRO_DOWNLOAD_CHECK_RESULT = "key_pro_download_check_result"
        private const val KEY_PRO_DOWNLOAD_INTENT_BEAN = "key_pro_download_intent_bean"
        private const val KEY_SCENE = "key_scene"
    }

    /**场景，区分多个页入口*/
    private val scene by lazy {
        arguments?.getString(KEY_SCENE)
    }

    /**
     * If the argument is missing, a bean of empty strings and zeros is used instead, so later
     * reads of recordingBean never see null.
     */
    private val recordingBean by lazy {
        // On API 33 and above the class-typed getParcelable is used; older levels fall back to the
        // untyped overload.
        val bean = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(KEY_PRO_DOWNLOAD_INTENT_BEAN, ProDownloadRecordingIntentBean::class.java)
        } else {
            arguments?.getParcelable<ProDownloadRecordingIntentBean>(KEY_PRO_DOWNLOAD_INTENT_BEAN)
        }
        bean ?: ProDownloadRecordingIntentBean("", "", "", "", "", 0, 0, "", "", "", "", null, null)
    }

    /**下载检查请求返回结果*/
    private val checkResult by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(KEY_PRO_DOWNLOAD_CHECK_RESULT, ProDownloadCheckResult::class.java)
        } else {
            arguments?.getParcelable<ProDownloadCheckResult>(KEY_PRO_DOWNLOAD_CHECK_RESULT)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProDownloadChooseBinding {
        return ProDownloadChooseBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the host activity when the fragment has no context.
        val context = context ?: activity as Context
        return ThemedDialog(context, ShareR.style.d).apply {
            window?.run {
                attributes = attributes.apply {
                    windowAnimations = ShareR.style.c
                }
                setupStatusBar(-1, false, true, true)
            }
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setDimAmount(0f)
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // This purchase row is hidden for pro users in updateDownloadCountText.
        binding.rlProDownloadBuyPro.onDebouncedClick {
            CommunityRouter.openProPage(context, "download")
        }
        binding.ivProAudio.onDebouncedClick {
            //下载歌曲音频
            requestDownload("audio")
        }
        binding.tvProAudio.onDebouncedClick {
            //下载歌曲音频
            requestDownload("audio")
        }
        binding.ivProVideo.onDebouncedClick {
            //下载歌曲视频
            requestDownload("video")
        }
        binding.tvProVideo.onDebouncedClick {
            //下载歌曲视频
            requestDownload("video")
        }
        binding.ivProDownloadClose.setOnClickListener {
            //关闭
            dismissAllowingStateLoss()
        }
        // Subscribed at view creation, with the disposable registered through addDisposable.
        subscribeDownloadEvents()
    }

    private fun subscribeDownloadEvents() {
        val ev = EventBus.instance().ofType(SubscribeStatusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only successful events from the "download" source close the dialog; errors go to
                // an empty handler, so the subscription stays quiet on failure.
                if (it.source == "download" && it.isSuccess()) {
                    dismissAllowingStateLoss()
                }
            }, {})
        addDisposable(ev)
    }

    override fun isSwipeEnabled(): Boolean? = false
    override fun initData() {
        super.initData()
        updateDownloadCountText()
    }

    /**
     * Both branches color each number by finding it again in the formatted text. For example, with
     * total 10 and count 3, the code finds "10" from index 0, then searches for "3" starting one
     * character past the end of "10". This assumes the total comes before the count in the WX
     * string.
     */
    private fun updateDownloadCountText() {
        binding.tvProDownloadCount.text = if (isPro()) {
            val totalCount = checkResult?.totalCount ?: 0
            val downloadCount = checkResult?.downloadCount ?: 0

            var totalStr = totalCount.toString()
            var availableStr = downloadCount.toString()
            var str = ResourceUtils.formatString(R.string.WX, totalStr, availableStr)!!

            var totalStart = str.indexOf(totalStr, 0, true)
            var totalEnd = totalStart + totalStr.length

            var availableStart = str.indexOf(availableStr, totalEnd + 1, true)
            var availableEnd = availableStart + availableStr.length

            var builder = SpannableStringBuilder(str)
            builder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.A1)), totalStart, totalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.A1)), availableStart, availableEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder
        } else {
            val downloadCount = checkResult?.downloadCount ?: 0

            var str = downloadCount.toString()
            var text = ResourceUtils.formatString(R.string.KX, str)!!
            // Only the first match of the count gets colored, so a digit sequence that appears
            // earlier in the KX text would take the highlight.
            var start = text.indexOf(str, 0, true)
            var builder = SpannableStringBuilder(text)
            builder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.A1)), start, start + str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder
        }

        binding.rlProDownloadBuyPro.visibility = if (isPro()) View.GONE else View.VISIBLE
    }

    /**
     * 用户是否为pro用户
     */
    private fun isPro(): Boolean {
        // A null result and a null isPro both count as non-pro.
        return checkResult?.isPro == true
    }

    /**
     * 请求下载
     *
     * @param downloadType 下载类型["audio"|"video"]
     */
    private fun requestDownload(downloadType: String) {
        this.checkStoragePermission({
            //分享下载
            startDownload(downloadType)
        }, {
            showProRequiredAlert(it)
        })
    }

    /**
     * 检查存储权限
     */
    private fun checkStoragePermission(afterGranted: () -> Unit, unGranted: (Boolean) -> Unit) {
        if (LocationHelper.hasPermissions(activity)) {
            //已确定有权限
            afterGranted.invoke()
        } else {
            val disposable = RxPermissions(requireActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // A denial while hasPermissions still reports true goes to the else branch and
                    // proceeds as granted.
                    if (!it && !LocationHelper.hasPermissions(activity)) {
                        //无需展示权限说明时即为用户选择了不再询问
                        var b = activity?.let { activity ->
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        } ?: return@subscribe
                        unGranted.invoke(!b)
                    } else {
                        afterGranted.invoke()
                    }
                }
            addDisposable(disposable)
        }
    }

    /**
     * 存储权限被拒绝且不再询问时显示提示弹框
     */
    private fun showProRequiredAlert(show: Boolean) {
        // Called with false after a plain denial, so the alert appears only in the "don't ask
        // again" case. The positive button dismisses the alert and then calls
        // DialogLauncher.launch.
        if (!show) return
        DialogHelper.createConfirmDialog(
            context,
            ResourceUtils.getString(R.string.hb),
            ResourceUtils.getString(R.string.VX),
            ResourceUtils.getString(R.string.h50),
            { dialog, _ ->
                dialog?.dismiss()
                DialogLauncher.launch(context)
            },
            ResourceUtils.getString(R.string.c),
            { dialog, _ ->
                dialog?.dismiss()
            }
        )
            ?.show()
    }

    /**
     * 开始下载
     *
     * @param downloadType 下载类型["audio"|"video"]
     */
    private fun startDownload(downloadType: String) {
        // A second tap while a report is still pending is ignored; only finishCall resets the
        // flag.
        if (downloading) {
            return
        }
        downloading = true
        reportDownloadStart({
            //下载成功
            onDownloadSuccess(downloadType)
        }, {
            //下载达上限
            onReachMaxCount(downloadType)
        }, {
            downloading = false
        })
    }

    /**是否下载中，用于校验限制*/
    private var downloading = false

    /**
     * 下载达上限
     */
    private fun onReachMaxCount(downloadType: String) {
        //打点
        AnalyticsTracker2.logEvent(
            "sing_recordingdetailspage_downloadmode_click",
            AnalyticsTracker2.EventBuilder()
                .putParams(buildAnalyticsParams(downloadType, true))
        )
    }

    /**
     * Runs in order: log the event, open ProDownloadDialog on the activity's fragment manager,
     * close this dialog, then post DownloadFinishedEvent.
     */
    private fun onDownloadSuccess(downloadType: String) {
        //打点
        AnalyticsTracker2.logEvent(
            "sing_recordingdetailspage_downloadmode_click",
            AnalyticsTracker2.EventBuilder()
                .putParams(
                    buildAnalyticsParams(
                        downloadType,
                        false
                    )
                )
        )
        ProDownloadDialog.show(activity?.supportFragmentManager, downloadType, isPro(), recordingBean, scene)
        dismissAllowingStateLoss()
        EventBus.instance().post(DownloadFinishedEvent())
    }

    /**
     * 上报下载信息及检查下载次数
     */
    private fun reportDownloadStart(successCall: () -> Unit, reachMaxCountCall: () -> Unit, finishCall: () -> Unit) {
        // The body labels this report as stage "start" for the recording id, and the request is
        // subscribed on the io scheduler.
        val disposable = ShareApi.api()
            .reportDownload(
                DownloadReportBodyParams(
                    "start",
                    recordingBean.recordingId
                )
            )
            .subscribeOn(RxSchedulers.io())
            .subscribeWith(ReportCallback(reachMaxCountCall, this, successCall, finishCall))
            .disposable
        addDisposable(disposable)
    }

    /**
     * In the limit-reached branch, finishCall waits until the limit alert closes, so the
     * downloading flag stays set and blocks new taps while the alert is showing. A null
     * isMaxCountDownload counts as false, and a null isSuccess leads to the failure toast.
     */
    private class ReportCallback(private val reachMaxCountCall: () -> Unit, private val dialog: ProDownloadChooseDialog, private val successCall: () -> Unit, private val finishCall: () -> Unit) : ApiSubscriber<DownloadReportResult>() {
        override fun onSuccess(model: DownloadReportResult) {
            if (model.isMaxCountDownload == true) {
                reachMaxCountCall()
                dialog.showDismissConfirm { finishCall() }
            } else {
                if (model.isSuccess == true) {
                    successCall()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.mb))
                }
                finishCall()
            }
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.show(ResourceUtils.getString(R.string.gb))
            finishCall()
        }

        /**
         * The server's own message is shown as-is, and the flag is cleared so the user can retry.
         */
        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(message)
            finishCall()
        }

        /**
         * Left empty, because each branch above calls finishCall itself.
         */
        override fun onFinish() {
        }
    }

    /**
     * The type value depends on pro status and the limit. A non-pro user gets 0, or 1 at the
     * limit. A pro user gets 2, or 3 at the limit. For example, a pro user who hits the limit on
     * video gives type 3 and mode "video". LinkedHashMap keeps the parameters in insertion order.
     */
    private fun buildAnalyticsParams(downloadType: String, reachMaxCount: Boolean): Map<String, Any> {
        var params = LinkedHashMap<String, Any>()
        // 1-free-over-limit（免费用户超出下载上线）
        //2-pro-within-limit（pro用户尚在限制内）
        //3-pro-over-limit（pro用户超出下载上线）
        params["type"] = if (checkResult?.isPro != true) {
            if (reachMaxCount) 1 else 0
        } else {
            if (reachMaxCount) 3 else 2
        }
        params["mode"] = downloadType
        params["recording_id"] = recordingBean.recordingId
        // The scene key is added only when the argument was supplied.
        scene?.let { params["scene"] = it }
        return params
    }

    /**
     * 下载次数达上限时的提示弹框
     *
     * @param dismissCall 关闭弹框回调
     */
    private fun showDismissConfirm(dismissCall: () -> Unit) {
        // dismissCall is wired to both the button and the dismiss listener, so the downloading
        // flag is cleared however the alert closes. Since finishCall only sets the flag to false,
        // a repeated call leaves the same state.
        var alertDialog = DialogHelper.createAlertDialog(
            context,
            ResourceUtils.getString(R.string.hb),
            ResourceUtils.getString(R.string.UX),
            ResourceUtils.getString(R.string.b2), { dialog, _ ->
                dialog.dismiss()
                dismissCall()
            })
        alertDialog?.setOnDismissListener { dialogInterface ->
            dismissCall()
        }
        alertDialog?.show()
    }
}
