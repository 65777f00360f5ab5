/*
 * Shows a small centred progress dialog while a prop is fetched, and hands the prop's local file
 * path to a ResultCallback. On view creation it asks the presenter whether the prop is already
 * stored; if so, it reports the stored path at once. Otherwise it requests write-storage
 * permission, and once that is granted it lets the presenter download. The presenter reports back
 * through setProgress, onFileReady or onDownloadFailed, and the last two give the result to the
 * callback and dismiss the dialog.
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
import android.view.WindowManager
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.view.RoundProgressBar
import i20.PropItem
import propsdb.PropsDbManager

class PropsDownloadDialog : MVPDialogFragment<PropsDownloadPresenter, PropsDownloadView>(),
    PropsDownloadView {

    companion object Factory {
        /**
         * Model and listener live only in fields, and model is lateinit, so a dialog not built
         * here throws when onViewCreated reads it.
         */
        fun newInstance(listener: ResultCallback?, model: PropItem): PropsDownloadDialog {
            return PropsDownloadDialog().apply {
                arguments = Bundle()
                this.model = model
                this.listener = listener
            }
        }
    }

    private var statusText: TextView? = null
    private var progressBar: RoundProgressBar? = null
    private var downloadDone = false

    private var listener: ResultCallback? = null
    lateinit var model: PropItem

    class ProgressListener : RoundProgressBar.ProgressListener {
        override fun onComplete() {}
        override fun onProgressChanged(progress: Int, nextProgress: Int) {
        }
    }


    override fun createPresenter(): PropsDownloadPresenter {
        return PropsDownloadPresenter()
    }

    override fun setProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    /**
     * Re-posts itself to the main looper when it is called from another thread. A null path
     * reaches the callback as an empty string.
     */
    override fun onFileReady(path: String?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskExecutor.runOnMain { onFileReady(path) }
            return
        }
        statusText?.text = ResourceUtils.getString(R.string.c)
        downloadDone = true
        progressBar?.setProgressAnimated(100, true)
        listener?.onResult(model, path.orEmpty())
        dismiss()
    }

    override fun onDownloadFailed() {
        listener?.onFailed(ResourceUtils.getString(R.string.g))
        dismiss()
    }

    /**
     * This uses state-loss dismissal, so a result arriving after the host saved its state does not
     * throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        val view = inflater.inflate(R.layout.dialog_download_progress, container, false)
        statusText = view.findViewById(R.id.I3)
        progressBar = view.findViewById(R.id.e2)
        progressBar?.setRoundProgressBarListener(ProgressListener())
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detaches the presenter from the props store before the dismissal is handled.
        presenter.unregister()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ResourceUtils.getDrawable(GeneralR.color.c))
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        attributes?.width = ResourceUtils.dpToPx(150f)
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The edited attributes are assigned back so the window applies the centred 150dp width
        // and the content height.
        window?.attributes = attributes
        // A back press can close the dialog, but a touch outside it cannot.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // canDownload is true when the prop is already downloaded, so the stored localPath is
        // reported without fetching. A missing record gives a null path, which is delivered as an
        // empty string.
        if (presenter.canDownload(model)) {
            downloadDone = true
            onFileReady(PropsDbManager.find(model.id ?: 0L)?.localPath)
        } else {
            activity?.let {
                // A denied permission ends in onDownloadFailed. The subscription is passed to
                // addDisposable only when an activity is attached, and nothing is requested
                // without one.
                RxPermissions(it).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            presenter.download(model)
                        } else {
                            onDownloadFailed()
                        }
                    }
            }?.also { disposable ->
                addDisposable(disposable)
            }
        }
    }

}
