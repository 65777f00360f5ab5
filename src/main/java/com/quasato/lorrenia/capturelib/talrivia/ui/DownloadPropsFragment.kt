/*
 * Shows a small centred dialog that downloads one Props item, shows its progress and passes
 * success on to an optional DownloadListener. Factory.newInstance puts the Props in the arguments
 * under "props_bean", onCreate reads it back, and onViewCreated starts PropsHelper.downloadProps
 * with this fragment as listener. Each download callback runs on the activity's UI thread, updates
 * the ring or shows a toast, then closes the dialog, and onDismiss hands the id and this listener
 * to PropsHelper.removeProps.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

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
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.props.DownloadManager.DownloadListener
import com.lorrenia.quasato.general.props.DownloadManager.DownloadSuccessResult
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.RoundProgressBar

class DownloadPropsFragment : BaseDialogFragment(), DownloadListener {
    private var tipView: TextView? = null
    private var progressBar: RoundProgressBar? = null
    /**
     * Null when the arguments lack "props_bean"; then no download starts and onDismiss passes id
     * 0L.
     */
    private var props: Props? = null
    private var listener: DownloadListener? = null
    private var downloaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        props = arguments?.getParcelable("props_bean")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        return inflater.inflate(R.layout.dialog_download_progress, container, false).also {
            tipView = it.findViewById(R.id.I3)
            progressBar = it.findViewById(R.id.e2)
            // Installs EmptyProgressListener, so the bar's progress and completion events do
            // nothing here.
            progressBar?.setRoundProgressBarListener(EmptyProgressListener())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including a back-press cancel, and passes this, the same
        // instance given to downloadProps in onViewCreated.
        PropsHelper.removeProps(props?.propsId ?: 0L, this)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            it.setBackgroundDrawable(ResourceUtils.getDrawable(SharedR.color.dialog_window_background))
            it.attributes = it.attributes?.apply {
                gravity = Gravity.CENTER
                width = ResourceUtils.dpToPx(150f)
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        dialog?.setCancelable(true)
        // Back cancels the dialog and so reaches onDismiss, but taps outside the window do not.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts only once the view exists, since the callbacks write to tipView and progressBar.
        props?.let { PropsHelper.downloadProps(it, this) }
    }

    fun setDownloadListener(listener: DownloadListener?) {
        this.listener = listener
    }

    override fun dismiss() {
        // Download callbacks may call this after the host has saved its state, where a plain
        // dismiss would throw IllegalStateException.
        super.dismissAllowingStateLoss()
    }

    override fun onDownloadProgress(id: Long, progress: Float) {
        // With no activity the update is dropped. The fraction is scaled to percent and truncated,
        // e.g. 0.376 gives 37.
        activity?.runOnUiThread {
            progressBar?.setProgressAnimated((progress * 100).toInt(), true)
        }
    }

    override fun onDownloadSuccess(result: DownloadSuccessResult) {
        // Order: done text, ring filled to 100, result forwarded to the outer listener, then the
        // dialog closes.
        activity?.runOnUiThread {
            tipView?.text = ResourceUtils.getString(SharedR.string.o2)
            downloaded = true
            progressBar?.setProgressAnimated(100, true)
            listener?.onDownloadSuccess(result)
            dismiss()
        }
    }

    override fun onDownloadError(id: Long, msg: String) {
        activity?.runOnUiThread {
            // Closes without telling listener; onDownloadRemoved does the same.
            ToastUtils.show(ResourceUtils.getString(SharedR.string.t2))
            dismiss()
        }
    }

    override fun onDownloadRemoved(id: Long) {
        activity?.runOnUiThread {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.t2))
            dismiss()
        }
    }

    companion object Factory {
        /**
         * Props goes into the arguments bundle, while the listener is kept only in a field.
         */
        fun newInstance(props: Props, listener: DownloadListener?): DownloadPropsFragment {
            return DownloadPropsFragment()
                .apply {
                    setDownloadListener(listener)
                    arguments = Bundle().apply {
                        putParcelable("props_bean", props)
                    }
                }
        }
    }

    class EmptyProgressListener : RoundProgressBar.ProgressListener {
        override fun onComplete() {}
        override fun onProgressChanged(progress: Int, nextProgress: Int) {}
    }
}
