/*
 * Shows a small centred dialog that fetches one props entry, reports the result to a
 * DownloadResultListener and then closes itself. newInstance puts the model and listener on the
 * fragment, and onViewCreated asks the presenter whether the entry is already present. If it is
 * not, the download starts, and storage write permission is requested through RxPermissions first
 * when it is missing. The view callbacks updateProgress, onDownloadComplete and showError drive
 * the progress bar and the outcome, and both outcomes dismiss the dialog, which releases the
 * presenter in onDismiss.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.RoundProgressBar
import thread.ThreadUtils
import download.DownloadPropPresenter
import download.DownloadPropView
import download.DownloadResultListener
import props.PropsDbModel

class DownloadPropFragment : MVPDialogFragment<DownloadPropPresenter, DownloadPropView>(), DownloadPropView {
    private var messageTv: TextView? = null
    private var downloaded = false
    private var progressBar: RoundProgressBar? = null
    private var listener: DownloadResultListener? = null
    /**
     * Only newInstance sets this, not the arguments Bundle, which is left empty; it must be
     * assigned before onViewCreated runs, because both onViewCreated and onDownloadComplete read
     * it.
     */
    lateinit var model: PropsDbModel

    companion object {
        fun newInstance(listener: DownloadResultListener?, model: PropsDbModel): DownloadPropFragment {
            val f = DownloadPropFragment()
            f.arguments = Bundle()
            f.model = model
            f.listener = listener
            return f
        }
    }

    override fun createPresenter(): DownloadPropPresenter {
        return DownloadPropPresenter()
    }

    /**
     * Routing every dismissal through dismissAllowingStateLoss means a result that arrives after
     * the host has saved its state still closes the dialog without throwing.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * Progress that arrives before onCreateView has found the bar is dropped, not queued.
     */
    override fun updateProgress(progress: Int) {
        if (progressBar != null)
            progressBar!!.setProgressAnimated(progress, true)
    }

    override fun showError() {
        listener?.onFailed(ResourceUtils.getString(SharedR.string.t2))
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The title has to be removed before the dialog's content is set, which a DialogFragment
        // does after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog

        val root = inflater.inflate(R.layout.dialog_download_progress, container, false)

        messageTv = root.findViewById(R.id.I3)
        progressBar = root.findViewById(R.id.e2)
        progressBar?.setRoundProgressBarListener(object : RoundProgressBar.ProgressListener {
            override fun onComplete() {}
            override fun onProgressChanged(progress: Int, next_progress: Int) {}
        })

        return root
    }

    /**
     * This runs for back-key cancels as well as for explicit dismissals, so the presenter is
     * released on every way out of the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        presenter.release()
        super.onDismiss(dialog)
    }

    /**
     * The window exists by onStart, so it is sized here: centred, 150 dp wide and as tall as its
     * content. Back cancels the dialog, but a touch outside it does not.
     */
    override fun onStart() {
        super.onStart()
        val w = dialog?.window
        w?.setBackgroundDrawable(ResourceUtils.getDrawable(SharedR.color.c))
        val p = w?.attributes
        p?.gravity = Gravity.CENTER
        p?.width = ResourceUtils.dpToPx(150f)
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        w?.attributes = p
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An entry that is already present skips the download and goes straight to
        // onDownloadComplete with model.localPath, so the dialog reports success and closes at
        // once.
        if (presenter.isDownloaded(model)) {
            // Has existed.
            downloaded = true
            onDownloadComplete(model.localPath)
        } else {
            val activity = activity
            // If the fragment has no activity, nothing is started and the dialog stays open with
            // no result reported.
            if (activity != null) {
                if (LocationHelper.hasStoragePermission(activity)) {
                    presenter.startDownload(model)
                } else {
                    this.addDisposable(RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                if (granted || LocationHelper.hasStoragePermission(activity)) {
                                    presenter.startDownload(model)
                                } else {
                                    // The failure is reported and the dialog dismissed before
                                    // DialogLauncher.showPermissionDialog runs.
                                    this.showError()
                                    DialogLauncher.showPermissionDialog(activity)
                                }
                            })
                }
            }
        }
    }

    override fun onDownloadComplete(localPath: String?) {
        // A call from a background thread posts itself to the main thread and returns, so the
        // text, the bar, the listener and the dismissal are always handled on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread {
                onDownloadComplete(localPath)
            }
            return
        }
        messageTv?.text = ResourceUtils.getString(SharedR.string.o2)
        downloaded = true
        progressBar?.setProgressAnimated(100, true)
        if (listener != null)
            // The listener gets the model together with the path, which is null-safe here because
            // localPath is nullable.
            listener!!.onSuccess(model, localPath)
        dismiss()
    }
}
