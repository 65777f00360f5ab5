/*
 * Dialog that downloads the URLs passed through its arguments via its presenter, shows progress on
 * a round bar, and reports the result to a DownloadCallback. newInstance checks the id and URLs
 * and stores them in arguments, and onCreate reads them back. onViewCreated starts the download,
 * first asking for storage permission when needed. Success takes two steps: onDownloadSuccess sets
 * ready and animates the bar to 100, and the bar's onComplete calls submitIfReady, which passes
 * presenter.buildResult to the listener and dismisses. If presenter.validate returns true in
 * onCreate, the result is delivered there at once. Every dismissal cancels the presenter.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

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
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.tbruyelle.rxpermissions2.RxPermissions
import download.DownloadBgmPresenterImpl
import download.DownloadListener as DownloadCallback

class DownloadBgmAudioFragment : MVPDialogFragment<DownloadBgmPresenter, DownloadBgmView>(), DownloadBgmView {

    private var statusText: TextView? = null
    private var progressBar: RoundProgressBar? = null
    /**
     * Set only through setDownloadCallback and kept in memory, not in the arguments.
     */
    private var listener: DownloadCallback? = null

    /**
     * Gate for submitIfReady. It becomes true when validate passes in onCreate or when
     * onDownloadSuccess runs.
     */
    private var ready = false
    private var businessId: String? = null
    private var downloadUrls: ArrayList<String>? = null

    override fun createPresenter(): DownloadBgmPresenter {
        return DownloadBgmPresenterImpl()
    }

    fun setDownloadCallback(callback: DownloadCallback?) {
        listener = callback
    }

    override fun dismiss() {
        // Uses the state-loss variant so a dismiss after the host has saved its state does not
        // throw.
        super.dismissAllowingStateLoss()
    }

    override fun setProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    override fun onDownloadFailed() {
        // The listener is told of the failure before the dialog closes, and closing triggers
        // presenter.cancel through onDismiss.
        listener?.onFailed(ResourceUtils.getString(SharedR.string.t2))
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        businessId = arguments?.getString("extra_business_id")
        downloadUrls = arguments?.getStringArrayList("extra_download_urls")
        // When validate returns true, the listener gets the built result right away and the dialog
        // is dismissed without waiting for a download.
        if (presenter.validate(businessId, downloadUrls)) {
            ready = true
            submitIfReady()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //set no title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The title feature is requested before the content view is inflated, which Android
        // requires.
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        val view = inflater.inflate(R.layout.dialog_download_progress, container, false)
        statusText = view.findViewById<TextView>(R.id.I3)
        progressBar = view.findViewById<RoundProgressBar>(R.id.e2)?.also {
            it.setRoundProgressBarListener(object : RoundProgressBar.ProgressListener {
                override fun onProgressChanged(progress: Int, max: Int) {
                }

                override fun onComplete() {
                    // Fires when the bar animation completes. It delivers the result only if ready
                    // was set, so the animation reaching 100 after onDownloadSuccess is what ends
                    // the dialog.
                    submitIfReady()
                }
            })
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cancels the presenter's work before the base dismissal runs, on every dismissal path.
        presenter.cancel()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ResourceUtils.getDrawable(SharedR.color.c))
        window?.attributes?.also {
            it.gravity = Gravity.CENTER
            // The dialog is centered, 150dp wide and as tall as its content.
            it.width = ResourceUtils.dpToPx(150f)
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Assigning the attributes back applies the changed layout params to the window.
        window?.attributes = window?.attributes

        //Set dialog cancelable
        dialog?.setCancelable(true)
        //Set dialog cannot cancel on touch outside
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            // With storage permission the download starts at once. Otherwise write permission is
            // requested, and the subscription is kept through addDisposable.
            if (LocationHelper.hasStoragePermission(this)) {
                presenter.startDownload(businessId, downloadUrls)
            } else {
                addDisposable(RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {
                                presenter.startDownload(businessId, downloadUrls)
                            } else {
                                // On denial the failure path notifies the listener and dismisses,
                                // and then the permission dialog is shown.
                                onDownloadFailed()
                                DialogLauncher.showPermissionDialog(this)
                            }
                        })
            }
        }
    }

    override fun onDownloadSuccess() {
        // The result is not delivered here; ready plus the 100% animation lets the bar's
        // onComplete call submitIfReady.
        statusText?.text = ResourceUtils.getString(SharedR.string.o2)
        ready = true
        progressBar?.setProgressAnimated(100, true)
    }

    private fun submitIfReady() {
        if (ready) {
            // With no listener the dialog just dismisses.
            listener?.onSuccess(presenter.buildResult(businessId, downloadUrls))
            dismiss()
        }
    }

    companion object {

        fun newInstance(businessId: String?, downloadUrls: List<String>, listener: DownloadCallback?): DownloadBgmAudioFragment? {
            // A null or empty id, or a list that isEmptyCollection reports, returns null without a
            // toast.
            if (businessId.isNullOrEmpty() || downloadUrls.isEmptyCollection()) {
                return null
            }
            //只要其中一个url 不行就返回 null 比如 bgm 的下载路径或则 lyric 下载路径
            if (downloadUrls.any { it.isEmpty() }) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.t2))
                return null
            }
            return DownloadBgmAudioFragment().also {
                it.setDownloadCallback(listener)
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("extra_business_id", businessId)
                    // The URLs are copied into an ArrayList because the Bundle method takes that
                    // type.
                    bundle.putStringArrayList("extra_download_urls", ArrayList(downloadUrls))
                }
            }
        }

    }

}
