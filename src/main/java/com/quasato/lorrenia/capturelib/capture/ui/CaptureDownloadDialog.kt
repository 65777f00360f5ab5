/*
 * Shows a full-screen progress dialog while a template download runs, and reports the result to a
 * TemplateDownloadListener. The presenter from createPresenter does the download and drives the
 * dialog through the CaptureDownloadView methods. setProgress moves the round bar, while
 * onDownloadSuccess and onDownloadFailed pass the result to the listener and close the dialog. The
 * download depends on VersionChecker.isUpdateRequired: when it returns false, onCreate reports
 * failure code 1, and onViewCreated repeats the check, so the download starts only when it returns
 * true.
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
import app.capture.GroupTemplatePresenter
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.shared.view.RoundProgressBar
import downloadlistener.TemplateDownloadListener
import versioncheck.VersionChecker

class CaptureDownloadDialog : MVPDialogFragment<CaptureDownloadPresenter, CaptureDownloadView>(),
    CaptureDownloadView {

    companion object Factory {
        /**
         * The id, bean and listener are kept only in fields, not in the empty arguments bundle, so
         * they exist only on the instance built here.
         */
        fun newInstance(tplId: Long, model: GroupTplBean?, listener: TemplateDownloadListener?): CaptureDownloadDialog {
            return CaptureDownloadDialog().apply {
                arguments = Bundle()
                tplBean = model
                callback = listener
                this.tplId = tplId
            }
        }
    }

    private var statusText: TextView? = null
    private var progressBar: RoundProgressBar? = null
    private var downloadDone = false
    private var callback: TemplateDownloadListener? = null
    private var tplBean: GroupTplBean? = null
    private var tplId: Long? = null

    /**
     * This listener does nothing; the bar is given it, but neither callback has a body.
     */
    class ProgressListener : RoundProgressBar.ProgressListener {
        override fun onComplete() {}
        override fun onProgressChanged(progress: Int, nextProgress: Int) {
        }
    }


    override fun createPresenter(): CaptureDownloadPresenter {
        return GroupTemplatePresenter()
    }

    /**
     * This may be called from any thread: off the main thread it re-posts itself through
     * TaskExecutor.runOnMain and returns, so views are touched only on the main looper. The
     * listener gets onSuccess before the dialog is dismissed.
     */
    override fun onDownloadSuccess(path: String?, tplBean: GroupTplBean) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskExecutor.runOnMain { onDownloadSuccess(path, tplBean) }
            return
        }
        statusText?.text = ResourceUtils.getString(R.string.c)
        downloadDone = true
        progressBar?.setProgressAnimated(100, true)
        callback?.onSuccess(tplBean, path)
        dismiss()
    }

    override fun setProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    override fun onDownloadFailed(code: Int) {
        callback?.onFailed(ResourceUtils.getString(R.string.g), code)
        dismiss()
    }

    /**
     * Routed to dismissAllowingStateLoss so that a result arriving after the host saved its state
     * does not throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!VersionChecker.isUpdateRequired()) {
            callback?.onFailed(ResourceUtils.getString(R.string.g), 1)
            dismiss()
        }
        // This sets the dim on the host activity's window, not on the dialog's window.
        activity?.window?.setDimAmount(0f)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(CommonR.style.i)
        val view = inflater.inflate(R.layout.dialog_download_progress, container, false)
        statusText = view.findViewById(R.id.I3)
        progressBar = view.findViewById(R.id.e2)
        progressBar?.setRoundProgressBarListener(ProgressListener())
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The presenter is released before the superclass handles the dismissal, whichever path
        // closed the dialog.
        presenter.release()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Stretches the dialog window to the display's pixel width and height before the fragment
        // starts.
        dialog?.window?.setLayout(dm.widthPixels, dm.heightPixels)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (VersionChecker.isUpdateRequired()) {
            // A null template id is sent as 0.
            presenter.startDownload(tplId ?: 0L, tplBean)
        }
    }

    override fun close() {
        dismiss()
    }


}
