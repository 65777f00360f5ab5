/*
 * Shows a transparent, screen-sized progress dialog while a presenter downloads a group template,
 * then reports the outcome to a TemplateDownloadListener. newInstance stores the id, template and
 * callback in fields, leaving the bundle empty. VersionChecker gates both ends: onCreate fails
 * immediately when isUpdateRequired is false, and onViewCreated starts the download only when it
 * is true. The presenter then drives setProgress, onDownloadSuccess or onDownloadFailed. Each end
 * path closes through dismissAllowingStateLoss, and onDismiss releases the presenter.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import app.capture.GroupTemplatePresenter
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.style
import com.lorrenia.quasato.shared.view.RoundProgressBar
import downloadlistener.TemplateDownloadListener
import ma0.ThreadUtils
import versioncheck.VersionChecker

class DownloadGroupTemplateFragment :
    MVPDialogFragment<CaptureDownloadPresenter, CaptureDownloadView>(),
    CaptureDownloadView {

    class ProgressListener : RoundProgressBar.ProgressListener {
        override fun onProgressChanged(progress: Int, nextProgress: Int) {
        }

        override fun onComplete() {
        }
    }

    companion object Factory {
        fun newInstance(
            id: Long,
            template: GroupTplBean?,
            callback: TemplateDownloadListener?
        ): DownloadGroupTemplateFragment =
            DownloadGroupTemplateFragment().apply {
                // The arguments stay empty; all data reaches the fragment through the fields set
                // just below.
                arguments = Bundle()
                this.template = template
                this.callback = callback
                this.templateId = id
            }
    }

    override fun createPresenter(): CaptureDownloadPresenter {
        return GroupTemplatePresenter()
    }

    private var progressBar: RoundProgressBar? = null
    private var statusText: TextView? = null

    private var callback: TemplateDownloadListener? = null

    private var template: GroupTplBean? = null

    private var downloadFinished = false

    /**
     * A null id becomes 0 when the download is started.
     */
    private var templateId: Long? = null

    override fun close() {
        dismiss()
    }

    override fun onDownloadFailed(errorCode: Int) {
        // The failure message comes from a string resource and the presenter's error code is
        // passed on unchanged.
        callback?.onFailed(ResourceUtils.getString(string.t2), errorCode)
        dismiss()
    }

    override fun dismiss() {
        // Every close goes through dismissAllowingStateLoss, so close, failure and success can
        // dismiss even after state has been saved.
        super.dismissAllowingStateLoss()
    }


    override fun setProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no update is required, the caller gets onFailed with code 1 and the dialog closes;
        // onViewCreated checks the same condition, so no download starts.
        if (!VersionChecker.isUpdateRequired()) {
            callback?.onFailed(ResourceUtils.getString(string.t2), 1)
            dismiss()
        }
        // This clears the dim on the host activity's window, not on the dialog's.
        activity?.window?.setDimAmount(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(style.l)
        val root =
            inflater.inflate(R.layout.dialog_download_progress, container, false)
        with(root) {
            statusText = findViewById(R.id.I3)
            progressBar = findViewById<RoundProgressBar?>(R.id.e2)?.apply {
                setRoundProgressBarListener(ProgressListener())
            }
        }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The presenter is released before super on every dismissal path, including cancels.
        presenter.release()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        // The dialog window takes the default display's full width and height in pixels before
        // super.onStart runs.
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dialog?.window?.setLayout(dm.widthPixels, dm.heightPixels)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (VersionChecker.isUpdateRequired()) {
            presenter.startDownload(templateId ?: 0, template)
        }
    }

    override fun onDownloadSuccess(path: String?, groupTplBean: GroupTplBean) {
        // Calls arriving off the main thread repost themselves and return, so the UI work below
        // runs once on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread { onDownloadSuccess(path, groupTplBean) }
            return
        }

        // Order matters: the text and 100% progress are set, then the callback fires, and the
        // dialog closes last.
        statusText?.text = ResourceUtils.getString(string.o2)
        downloadFinished = true
        progressBar?.setProgressAnimated(100, true)
        callback?.onSuccess(groupTplBean, path)
        dismiss()
    }
}
