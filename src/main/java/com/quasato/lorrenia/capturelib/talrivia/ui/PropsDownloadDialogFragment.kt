/*
 * Shows a small centred dialog while one Props item downloads, with a round progress bar. The
 * Props arrive in the arguments; the download starts in onViewCreated through PropsHelper, with
 * this dialog as the download listener. Each download callback hops to the UI thread through the
 * activity and calls a companion helper that updates the views. Success updates the text and bar,
 * notifies the external listener, and dismisses the dialog. An error or a removed download shows a
 * short toast and dismisses. Every dismissal ends in onDismiss, which unregisters from PropsHelper
 * using the props id.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.RoundProgressBar

class PropsDownloadDialogFragment : BaseDialogFragment(), DownloadManager.DownloadListener {

    private var props: Props? = null
    private var progressBar: RoundProgressBar? = null
    private var statusText: TextView? = null
    /**
     * Set to true only in the success path.
     */
    private var downloadComplete: Boolean = false
    /**
     * Supplied through newInstance; the dialog forwards only the success callback to it, not
     * progress, errors or removal.
     */
    private var listener: DownloadManager.DownloadListener? = null
    override fun onDownloadError(id: Long, errorMsg: String) {
        // If the fragment is no longer attached, activity is null and the callback is dropped.
        activity?.runOnUiThread { showErrorAndDismiss(this) }
    }

    override fun dismiss() {
        // Every dismissal uses the state-loss variant, so a download that finishes while the app
        // is in the background does not throw.
        super.dismissAllowingStateLoss()
    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        activity?.runOnUiThread { onDownloadSucceededUi(this, propsDownloadSuccessResult) }
    }

    override fun onDownloadRemoved(id: Long) {
        activity?.runOnUiThread { dismissOnCancelUi(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, props stays null: no download starts, and removeProps
        // later receives 0L.
        props = arguments?.getParcelable(PROPS_BEAN)
    }

    fun setListener(listener: DownloadManager.DownloadListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        return inflater.inflate(R.layout.dialog_download_progress, container, false).apply {
            // Kept in fields so the companion helpers can update them from the download callbacks.
            statusText = findViewById(R.id.I3)
            progressBar = findViewById<RoundProgressBar>(R.id.e2)?.apply {
                // Registers an empty progress listener; the bar's own callbacks trigger nothing
                // here.
                setRoundProgressBarListener(object : RoundProgressBar.ProgressListener {
                    override fun onComplete() {}

                    override fun onProgressChanged(progress: Int, nextProgress: Int) {}
                })
            }
        }
    }

    /**
     * Expects a fraction of the download: 0.375 becomes 37, because toInt truncates.
     */
    override fun onDownloadProgress(id: Long, progress: Float) {
        activity?.runOnUiThread { updateProgressUi(this, progress) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every dismissal path, including success, so the dialog stops receiving
        // callbacks after it closes.
        PropsHelper.removeProps(props?.propsId ?: 0L, this)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to 150 dp wide, centred, with its height wrapping the content.
        val window = dialog?.window
        val attr = window?.attributes
        window?.setBackgroundDrawable(ResourceUtils.getDrawable(GeneralR.color.dialog_window_background))
        attr?.gravity = Gravity.CENTER
        attr?.width = ResourceUtils.dpToPx(150f)
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attr

        // The back key cancels the dialog, but a tap outside it does not.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts only once the views exist, so progress updates have a bar to draw on; a recreated
        // view starts another download request.
        props?.let { PropsHelper.downloadProps(it, this) }
    }

    companion object {
        private const val PROPS_BEAN = "props_bean"

        /**
         * The helpers take the fragment explicitly and run on the UI thread through runOnUiThread.
         */
        private fun showErrorAndDismiss(fragment: PropsDownloadDialogFragment) {
            ToastUtils.showShort(ResourceUtils.getString(SharedR.string.t2))
            fragment.dismiss()
        }

        private fun updateProgressUi(fragment: PropsDownloadDialogFragment, progress: Float) {
            (progress * 100).toInt().also {
                fragment.progressBar?.setProgressAnimated(it, true)
            }
        }

        /**
         * The listener is notified before dismiss, and the removeProps call in onDismiss comes
         * after that.
         */
        private fun onDownloadSucceededUi(fragment: PropsDownloadDialogFragment, propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
            fragment.statusText?.text = ResourceUtils.getString(SharedR.string.o2)
            fragment.downloadComplete = true
            fragment.progressBar?.setProgressAnimated(100, true)
            fragment.listener?.onDownloadSuccess(propsDownloadSuccessResult)
            fragment.dismiss()
        }

        /**
         * Shows the same toast as the error path, then dismisses the dialog.
         */
        private fun dismissOnCancelUi(fragment: PropsDownloadDialogFragment) {
            ToastUtils.showShort(ResourceUtils.getString(SharedR.string.t2))
            fragment.dismiss()
        }

        /**
         * The listener is set on the instance, while props go into the arguments bundle under
         * PROPS_BEAN.
         */
        fun newInstance(props: Props, listener: DownloadManager.DownloadListener?): PropsDownloadDialogFragment {
            val dialog = PropsDownloadDialogFragment()
            dialog.setListener(listener)
            val args = Bundle()
            args.putParcelable(PROPS_BEAN, props)
            dialog.arguments = args
            return dialog
        }
    }
}
