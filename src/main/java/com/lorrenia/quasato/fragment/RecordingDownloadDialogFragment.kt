/*
 * Shows a full-screen, translucent download-progress dialog for a recording and reports the
 * outcome through DownloadCallback. newInstance stores the inputs in fields and arguments.
 * onViewCreated sets a blurred screenshot as the background and asks for storage permission. Once
 * permission is granted, startDownload hands url to the presenter, which is a ShareVideoTask when
 * type is 2 and a ShareAudioTask otherwise. The presenter answers through the DownloadView
 * methods. Cancel, back, permission denial, an empty url, unavailable storage and success each
 * dismiss the dialog and fire one callback method.
 */
package com.lorrenia.quasato.fragment

import android.Manifest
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
import androidx.appcompat.app.AppCompatDialog
import butterknife.BindView
import butterknife.ButterKnife
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ScreenCaptureUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.lorrenia.quasato.share.ShareConstants
import app.prompts.ShareAudioTask
import app.prompts.ShareVideoTask
import mx.DownloadPresenter
import mx.DownloadView
import jf.b_2 as PermissionRequest
import yl0.RxSchedulers
import zx.AccountManager2

class RecordingDownloadDialogFragment : MVPDialogFragment<DownloadPresenter, DownloadView>(), DownloadView {

    private var filePath: String? = null
    private var url: String? = null

    /**
     * The value 2 selects the video task. Any other value is passed through to ShareAudioTask.
     */
    private var type: Int = 0
    private var coverImage: String? = null
    private var avatar: String? = null
    private var isLocal: Boolean = false
    private var callback: DownloadCallback? = null

    @BindView(R.id.container)
    lateinit var mContainer: RelativeLayout

    @BindView(R.id.progress_bar)
    lateinit var mProgressbar: RoundProgressBar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.tv_content)
    lateinit var mTvContent: TextView
    @BindView(R.id.tv_cancel)
    lateinit var mTvCancel: TextView

    /**
     * Defaults to true and is overwritten by newInstance.
     */
    private var waterMark = true


    private fun setupListeners() {
        mTvCancel.setOnClickListener {
            dismissAllowingStateLoss()
            callback?.cancel()
        }
    }

    /**
     * A null or empty url ends the dialog with onError. The retry button in onFailure also
     * re-enters here.
     */
    private fun startDownload() {
        if (TextUtils.isEmpty(url)) {
            dismissAllowingStateLoss()
            callback?.onError()
        } else {
            url?.let {
                presenter.start(it)
            }
        }
    }

    /**
     * Returns null when there is no top activity or the capture fails. In that case the container
     * keeps its layout background.
     */
    private fun captureBlurredScreen(): Bitmap? {
        val activity = AccountManager2.getInstance().getTopActivity() ?: return null
        val bitmap = ScreenCaptureUtils.captureScreen(activity) ?: return null
        return ScreenCaptureUtils.blur(context, bitmap, 30, 2)
    }

    /**
     * When the activity is not alive this returns without downloading and without any callback.
     * Otherwise the request emits true or false: true starts the download, and false dismisses the
     * dialog and reports cancel.
     */
    private fun requestStoragePermission() {
        val activity = activity
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        PermissionRequest(activity!!).m(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted: Boolean ->
            if (granted) {
                startDownload()
            } else {
                dismissAllowingStateLoss()
                callback?.cancel()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overrides back so that pressing it dismisses the dialog and reports cancel instead of
        // only closing it.
        return object : AppCompatDialog(context, theme) {
            override fun onBackPressed() {
                dismissAllowingStateLoss()
                callback?.cancel()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The full-screen translucent theme lets the blurred screenshot cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frg_share_video, container, false)
        // Views must be bound before setupListeners touches mTvCancel.
        ButterKnife.bind(this, view)
        setupListeners()
        return view
    }

    override fun onDestroyView() {
        presenter.destroy(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept awake only between onResume and onStop, while the download can be
        // watched.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val bitmap = captureBlurredScreen()
        bitmap?.let {
            mContainer.background = BitmapDrawable(resources, it)
        }
        // The permission request comes after the background is set, so the blurred backdrop is
        // already in place behind any permission prompt.
        requestStoragePermission()
    }

    override fun onStorageUnavailable() {
        this@RecordingDownloadDialogFragment.dismissAllowingStateLoss()
        callback?.onError()
    }

    override fun onProgress(i: Int) {
        mProgressbar.setProgressAnimated(i, true)
    }

    override fun onSuccess() {
        // Posted to the progress bar's queue, so the bar reaches 100, then success fires, then the
        // dialog closes, all in that order on the UI thread.
        mProgressbar.post {
            mProgressbar.setProgressAnimated(100, true)
            callback?.success()
            this.dismissAllowingStateLoss()
        }
    }

    override fun onFailure(msg: String) {
        // Failures that arrive after the fragment is detached are dropped silently.
        if (!isAdded) {
            return
        }
        val activity = activity
        // Without an activity, only a toast is shown. The dialog stays open and no callback fires.
        if (activity == null) {
            showShort(msg)
            return
        }
        // The alert is built on the main thread and cannot be cancelled, so the user must pick an
        // option. Retry resets the progress to 0 and calls startDownload again, and cancel closes
        // everything and reports cancel.
        RxSchedulers.mainThread().scheduleDirect {
            this.context?.also {
                SMAlertDialog.Builder(it).setMessage(msg)
                        .setPositiveButtonRes(R.string.retry).setPositiveListener { _, _ ->
                            onProgress(0)
                            startDownload()
                        }
                        .setNegativeButtonRes(R.string.cancle).setNegativeListener { _, _ ->
                            this.dismissAllowingStateLoss()
                            callback?.cancel()
                        }
                        .setCancelable2(false)
                        .apply {
                            // Shown only if the context is still alive when the scheduled block
                            // runs.
                            if (ActivityUtils.isContextAlive(it)) {
                                this.build().show()
                            }
                        }

            }
        }
    }

    override fun createPresenter(): DownloadPresenter {
        return if (type == 2) {
            // The video task takes the song name, stage name, duration and sid from arguments.
            // Each of these is null when no extra bundle was given.
            ShareVideoTask(
                    context,
                    filePath,
                    coverImage, avatar,
                    arguments?.getString(ShareConstants.keySongName),
                    arguments?.getString(ShareConstants.keyStageName),
                    arguments?.getInt(ShareConstants.keyDuration),
                    arguments?.getString(ShareConstants.keySid),
                    isLocal,
                    waterMark
            )
        } else {
            val longSid = arguments?.getString(ShareConstants.keySid)
            // "12345" gives 12345. Null, "" or non-numeric text such as "abc" gives -1.
            val sid: Long = if (longSid.isNullOrEmpty()) {
                -1
            } else {
                longSid.toLongOrNull() ?: -1
            }
            ShareAudioTask(
                    type,
                    filePath,
                    waterMark,
                    arguments?.getString(ShareConstants.keyStageName),
                    sid,
                    arguments?.getString(ShareConstants.keyAvatar)
            )
        }
    }

    companion object {

        fun newInstance(filePath: String,
                        url: String,
                        waterMark: Boolean,
                        type: Int,
                        coverImage: String,
                        avatar: String,
                        extra: Bundle?,
                        isLocal: Boolean?,
                        callback: DownloadCallback) = RecordingDownloadDialogFragment().apply {
            this.filePath = filePath
            this.url = url
            this.callback = callback
            this.waterMark = waterMark
            this.type = type
            this.coverImage = coverImage
            this.avatar = avatar
            // The extra bundle becomes the arguments read by createPresenter. It may be null.
            this.arguments = extra
            // A null isLocal is treated as false.
            this.isLocal = isLocal ?: false
        }
    }

    /**
     * The dialog reports each outcome through one of these three methods: success, cancel or
     * onError.
     */
    interface DownloadCallback {
        fun success()

        fun cancel()

        fun onError()
    }
}
