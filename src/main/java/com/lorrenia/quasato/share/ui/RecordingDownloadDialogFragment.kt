/*
 * Shows a full-screen translucent progress dialog while a recording is downloaded or exported, and
 * reports the outcome through a Callback. When the view is created it sets a blurred screenshot of
 * the current activity as its background, checks storage permission and, once permission is
 * granted, asks the presenter to download the url. The presenter is chosen in createPresenter from
 * type and the template params. It reports back through setProgress, onComplete, onExportSuccess,
 * showError and dismissDialog. The cancel button, back press, permission denial and the error
 * dialog's negative button each dismiss the dialog and call cancel.
 */
package com.lorrenia.quasato.share.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.BlurUtils
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.player.template.bean.MergePagVideoShareParams
import com.lorrenia.quasato.share.ShareConstants
import com.lorrenia.quasato.share.presenter.AtUserModel
import com.lorrenia.quasato.share.presenter.MergePagPresenter
import com.lorrenia.quasato.share.presenter.RecordingDownloadPresenterImpl
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import recordingdownload.RecordingDownloadPresenter
import recordingdownload.RecordingDownloadView
import databinding.DialogRecordingDownloadBinding
import analytics.AnalyticsHelper
import threading.ThreadDispatcher
import dialog.BaseDialog

class RecordingDownloadDialogFragment : MVPDialogFragment<RecordingDownloadPresenter, RecordingDownloadView>(), RecordingDownloadView {

    lateinit var mProgressbar: RoundProgressBar
    lateinit var tvStatus: TextView
    lateinit var tvPercent: TextView
    lateinit var mContainer: RelativeLayout
    lateinit var mTvCancel: TextView

    private var filePath: String? = null
    private var url: String? = null
    /**
     * Watermark defaults to on and type to 0; only a type of 2 selects the template presenters in
     * createPresenter.
     */
    private var waterMark = true
    private var type = 0
    private var coverImage: String? = null
    private var avatar: String? = null
    private var local = false
    private var templateAudio = false
    /**
     * Read only when type is 2, and used only if isValid() returns true.
     */
    private var publishTemplateInfo: MergePagVideoShareParams? = null
    private lateinit var binding: DialogRecordingDownloadBinding

    /**
     * Receives the single final outcome: success, cancel or onDismiss.
     */
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里添加全屏样式
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    /**
     * The theme passed here is the one set in onCreate, so the dialog window gets the translucent
     * fullscreen style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : BaseDialog(requireContext(), theme) {
        // Back press cancels the download instead of only closing the dialog
        @SuppressLint("MissingSuperCall")
        override fun onBackPressed() {
            dismissAllowingStateLoss()
            callback?.cancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before initViews, which copies its views into the lateinit
        // fields.
        binding = DialogRecordingDownloadBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches this view from the presenter before the fragment's own view teardown runs.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The host activity's window is kept awake from onResume until onStop, so a long download
        // is not interrupted by the screen turning off.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result is null when there is no current activity or the capture fails; the layout's
        // own background then stays.
        captureBlurredBackground()?.let {
            mContainer.background = BitmapDrawable(resources, it)
        }
        checkStoragePermission()
    }

    private fun captureBlurredBackground(): Bitmap? {
        val activity = AnalyticsHelper.currentActivity() ?: return null
        val bitmap = BlurUtils.captureScreen(activity) ?: return null
        return BlurUtils.blur(context, bitmap, 30, 2)
    }

    private fun checkStoragePermission() {
        // If there is no activity, or it is not alive, nothing starts and no callback fires, so
        // the dialog stays open.
        val activity = this.activity ?: return
        if (ActivityUtils.isAlive(activity)) {
            if (LocationHelper.hasStoragePermission(activity)) {
                startDownload()
            } else {
                // RxPermissions emits whether the permission was granted, and that result decides
                // between downloading and cancelling.
                RxPermissions(activity)
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        onPermissionResult(it)
                    }
            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            startDownload()
        } else {
            dismissAllowingStateLoss()
            callback?.cancel()
        }
    }

    private fun startDownload() {
        // isEmpty is also true for null, so the url!! below is reached only with a non-empty url.
        // An empty url ends with onDismiss rather than cancel.
        if (TextUtils.isEmpty(url)) {
            dismissAllowingStateLoss()
            callback?.onDismiss()
        } else {
            presenter.download(url!!)
        }
    }

    override fun createPresenter(): RecordingDownloadPresenter {
        val presenter: RecordingDownloadPresenter
        // Type 2 with valid template params gets MergePagPresenter, tied to the fragment's
        // lifecycleScope. Type 2 without valid params gets AtUserModel, fed from fields and
        // arguments. Any other type gets RecordingDownloadPresenterImpl.
        if (type == 2) {
            val temp = publishTemplateInfo
            presenter = if (temp != null && temp.isValid()) {
                MergePagPresenter(lifecycleScope, temp)
            } else {
                AtUserModel(context, filePath, coverImage, avatar, arguments?.getString(ShareConstants.ShareKeys.keySecond()), arguments?.getString(ShareConstants.ShareKeys.keyExtra()), arguments?.getInt(ShareConstants.ShareKeys.keyInt()), arguments?.getString(ShareConstants.ShareKeys.keyId()), local, waterMark, templateAudio)
            }

        } else {
            // A missing or non-numeric id, for example "abc", becomes -1L through toLongOrNull.
            val postId = arguments?.getString(ShareConstants.ShareKeys.keyId())?.toLongOrNull() ?: -1L
            presenter = RecordingDownloadPresenterImpl(type, filePath, waterMark, arguments?.getString(ShareConstants.ShareKeys.keyExtra()), postId, arguments?.getString(ShareConstants.ShareKeys.keyExtraInfo()))
        }
        return presenter
    }

    override fun showError(msg: String) {
        // Errors are ignored once the fragment is detached. Without an activity they are shown as
        // a toast. Otherwise an alert is posted to the main thread.
        if (!isAdded) return
        val activity = this.activity
        if (activity == null) {
            ToastUtils.showToast(msg)
            return
        }
        ThreadDispatcher.mainThread().post {
            showAlertDialog(msg)
        }
    }

    override fun onComplete() {
        // Posting through the progress bar runs the success handling on the UI thread.
        mProgressbar.post {
            finishWithSuccess()
        }
    }

    override fun onExportSuccess(exportShareVideoPath: String) {
        mProgressbar.post {
            finishWithSuccessPath(exportShareVideoPath)
        }
    }

    private fun showAlertDialog(msg: String) {
        context?.let {
            // The positive button retries and the negative button cancels. Touching outside does
            // not close the alert, so one of the two must be chosen.
            val builder = SMAlertDialog.Builder(it)
                .setMessageText(msg)
                .setPositiveButton(R.string.x60) { _, _ ->
                    onRetryClick()
                }
                .setNegativeButton(R.string.h2) { _, _ ->
                    onNegativeClick()
                }
                .setCancelableOnTouchOutside(false)

            if (ActivityUtils.isContextAlive(it)) {
                builder.build().show()
            }
        }

    }

    private fun onRetryClick() {
        // A retry resets the bar to 0 and calls the same presenter again without rechecking
        // storage permission.
        setProgress(0)
        startDownload()
    }

    private fun onNegativeClick() {
        dismissAllowingStateLoss()
        callback?.cancel()
    }

    private fun finishWithSuccess() {
        // The bar jumps to 100 and the callback is told before the dialog is dismissed.
        mProgressbar.setProgressAnimated(100, true)
        callback?.success()
        dismissAllowingStateLoss()
    }

    private fun finishWithSuccessPath(exportShareVideoPath: String) {
        mProgressbar.setProgressAnimated(100, true)
        // Passes the exported file path, unlike the plain success used by onComplete.
        callback?.success(exportShareVideoPath)
        dismissAllowingStateLoss()
    }

    private fun initViews() {
        mProgressbar = binding.progressBar
        tvStatus = binding.tvStatus
        tvPercent = binding.tvPercent
        mContainer = binding.container
        mTvCancel = binding.tvCancel

        mTvCancel.setOnClickListener { onCancelClick() }
    }

    private fun onCancelClick() {
        dismissAllowingStateLoss()
        callback?.cancel()
    }

    override fun setProgress(progress: Int) {
        mProgressbar.setProgressAnimated(progress, true)
    }

    /**
     * A dismissal driven by the presenter reports onDismiss rather than cancel.
     */
    override fun dismissDialog() {
        dismissAllowingStateLoss()
        callback?.onDismiss()
    }

    /**
     * success() follows onComplete, and success(path) follows onExportSuccess. cancel follows any
     * user or permission abort. onDismiss follows an empty url or dismissDialog.
     */
    interface Callback {
        fun success()
        fun success(exportShareVideoPath: String)
        fun cancel()
        fun onDismiss()
    }

    companion object {

        /**
         * Everything except extra is stored in plain fields. extra becomes the fragment arguments
         * that createPresenter reads, and a null isLocal becomes false.
         */
        fun newInstance(
            filePath: String,
            url: String,
            waterMark: Boolean,
            type: Int,
            coverImage: String,
            avatar: String,
            extra: Bundle?,
            isLocal: Boolean?,
            isTemplateAudio: Boolean,
            publishTemplateInfoBean: MergePagVideoShareParams?,
            callback: Callback
        ): RecordingDownloadDialogFragment {
            val fragment = RecordingDownloadDialogFragment()
            fragment.filePath = filePath
            fragment.url = url
            fragment.callback = callback
            fragment.waterMark = waterMark
            fragment.type = type
            fragment.coverImage = coverImage
            fragment.avatar = avatar
            fragment.arguments = extra
            fragment.local = isLocal ?: false
            fragment.templateAudio = isTemplateAudio
            fragment.publishTemplateInfo = publishTemplateInfoBean
            return fragment
        }
    }
}
