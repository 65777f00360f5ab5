/*
 * A non-cancelable dialog that downloads a list of URLs for a business id through a presenter and
 * reports the result to a DownloadCallback. The factories store the id and URLs in the arguments,
 * and onCreate reads them back, ending at once when the presenter reports them cached. Otherwise
 * onViewCreated starts the download, first requesting storage permission when LocationHelper
 * reports it not granted. The presenter drives progress, finish and failure; finishing animates
 * the bar to 100, and the bar's completion then calls finishDownload, which reports success only
 * when the finished flag is set.
 */
package com.quasato.lorrenia.capturelib.ditto

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quasato.lorrenia.capturelib.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.shared.view.RoundProgressBar
import dittocore.DownloadDittoPresenter
import dittocore.DownloadDittoPresenterImpl
import dittocore.DownloadDittoView
import download.DownloadListener as DownloadCallback

class DownloadDittoFragment : MVPDialogFragment<DownloadDittoPresenter, DownloadDittoView>(), DownloadDittoView {
    private var tvProgress: TextView? = null
    private var progressBar: RoundProgressBar? = null
    private var businessId: String? = null
    /**
     * Kept in a field set by the factories, not in the arguments bundle.
     */
    private var callback: DownloadCallback? = null
    private var downloadUrls: ArrayList<String>? = null
    /**
     * Set by a cache hit or by onDownloadFinished; finishDownload reads it to decide whether to
     * call onSuccess.
     */
    private var finished = false

    override fun createPresenter(): DownloadDittoPresenterImpl {
        return DownloadDittoPresenterImpl()
    }

    fun setCallback(callback: DownloadCallback?) {
        this.callback = callback
    }

    private fun finishDownload() {
        // If the bar completes before onDownloadFinished sets the flag, the dialog just closes
        // without calling the callback.
        if (finished) {
            this.callback?.onSuccess(presenter.buildResult(businessId, downloadUrls))
        }
        dismiss()
    }

    override fun dismiss() {
        // Routed to dismissAllowingStateLoss so closing after the activity saved its state does
        // not throw.
        super.dismissAllowingStateLoss()
    }

    override fun updateProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    override fun onDownloadFailed() {
        callback?.onFailed(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t2))
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        businessId = arguments?.getString("extra_business_id")
        downloadUrls = arguments?.getStringArrayList("extra_download_url")
        // On a cache hit, success is reported and the dialog dismissed before the download is
        // started.
        if (presenter.isCached(businessId, downloadUrls)) {
            finished = true
            finishDownload()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested here because window features must be set before the dialog's content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        val view = inflater.inflate(R.layout.dialog_download_progress, container, false)
        tvProgress = view.findViewById(R.id.I3)
        progressBar = view.findViewById(R.id.e2)
        // The bar's onComplete is how a normal download reaches finishDownload.
        progressBar?.setRoundProgressBarListener(object : RoundProgressBar.ProgressListener {
            override fun onComplete() {
                finishDownload()
            }

            override fun onProgressChanged(progress: Int, speed: Int) {}
        })
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The presenter is detached before the dialog tears down.
        presenter.detach()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window is centered, 150dp wide and wraps its content; cancelling is turned off so
        // only finishDownload or onDownloadFailed can close it.
        window?.setBackgroundDrawable(ResourceUtils.getDrawable(com.lorrenia.quasato.shared.resource.R.color.c))
        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.gravity = Gravity.CENTER
        attributes?.width = ResourceUtils.dp(150f)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // When isGranted reports true the download starts at once; otherwise the permission
            // request is made and its subscription is handed to addDisposable.
            if (LocationHelper.instance.isGranted(it)) {
                presenter.startDownload(businessId, downloadUrls)
            } else {
                addDisposable(
                    RxPermissions(it)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
                            onPermissionResult(it, granted)
                        })
            }
        }
    }

    private fun onPermissionResult(
        it: FragmentActivity,
        granted: Boolean
    ) {
        if (granted) {
            presenter.startDownload(businessId, downloadUrls)
        } else {
            // A denied permission reports failure and closes the dialog before the permission
            // dialog is shown.
            onDownloadFailed()
            DialogLauncher.showPermissionDialog(it)
        }
    }

    override fun onDownloadFinished() {
        finished = true
        // Animating to 100 leads the bar to fire onComplete, which reaches finishDownload with the
        // flag already set.
        progressBar?.setProgressAnimated(100, true)
    }

    companion object {
        fun newInstance(businessId: String?, downloadUrl: String, callback: DownloadCallback?): DownloadDittoFragment? {
            return newInstanceWithUrls(businessId, arrayListOf(downloadUrl), callback)
        }

        fun newInstanceWithUrls(businessId: String?, downloadUrls: List<String>, callback: DownloadCallback?): DownloadDittoFragment? {
            // Returns null for a null or empty id or an empty URL list; the list is copied into an
            // ArrayList because putStringArrayList needs one.
            if (businessId.isNullOrEmpty() || downloadUrls.isNullOrEmpty()) {
                return null
            }
            val f = DownloadDittoFragment()
            f.setCallback(callback)
            val args = Bundle()
            args.putString("extra_business_id", businessId)
            args.putStringArrayList("extra_download_url", ArrayList(downloadUrls))
            f.arguments = args
            return f
        }
    }
}
