/*
 * Downloads the files to share for one business id, shows progress on a round progress bar, and
 * reports local paths or a failure message to a DownloadListener. The companion factories put the
 * id, URLs and flags into arguments and set the listener and logging data directly. onCreate reads
 * the arguments and finishes at once when the presenter reports the files as already downloaded.
 * Otherwise onViewCreated starts the download once the stream built on WRITE_EXTERNAL_STORAGE
 * emits true. The presenter reports progress, success and failure through ShowEmptyState. Success
 * drives the bar, whose completion callback delivers paths and closes the dialog, and every
 * dismissal cancels the presenter's download.
 */
package com.lorrenia.quasato.share.ui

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
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.lorrenia.quasato.share.SearchTypedComponent
import com.lorrenia.quasato.share.ShowEmptyState
import com.lorrenia.quasato.share.presenter.DownloadSharePresenter
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import analytics.AnalyticsTracker

class DownloadShareFileDialogFragment : MVPDialogFragment<SearchTypedComponent, ShowEmptyState>(), ShowEmptyState {

    private var titleView: TextView? = null
    private var progressBar: RoundProgressBar? = null
    private var cancelView: TextView? = null

    /**
     * The same id is passed to the presenter for isDownloaded, download and getLocalPaths, so all
     * three refer to one set of files.
     */
    private var businessId: String? = null
    private var userName: String? = null
    private var userSid: Long? = null
    private var userAvatar: String? = null
    /**
     * When true, only the first URL is downloaded, through downloadWithTrailer.
     */
    private var concatTrailerVideo: Boolean = false
    private var downloadUrls: ArrayList<String>? = null
    /**
     * Null when arguments are missing, in which case the cancel button is shown just as for true.
     */
    private var needCancel: Boolean? = null
    private var trendLog: TweetTrendLogBean? = null
    private var logParams: Map<String, Any>? = null
    private var page2: String? = null

    /**
     * Set directly rather than through arguments, so it is not part of the saved Bundle and a
     * fragment recreated by the system has no listener.
     */
    private var listener: DownloadListener? = null

    /**
     * Gates completeDownload: only when true does the listener receive local paths, otherwise
     * completion just closes the dialog.
     */
    private var succeeded: Boolean = false

    override fun createPresenter(): SearchTypedComponent = DownloadSharePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        businessId = arguments?.getString("extra_business_id")
        userName = arguments?.getString("extra_user_name")
        // getLong yields 0 for an absent key. The factory always stores this key, using -1 for a
        // null sid.
        userSid = arguments?.getLong("extra_user_sid")
        userAvatar = arguments?.getString("extra_user_avatar")
        concatTrailerVideo = arguments?.getBoolean("concat_trailer_video", false)
            ?: false
        downloadUrls = arguments?.getStringArrayList("extra_download_urls")
        needCancel = arguments?.getBoolean("extra_need_cancel")

        // Already-downloaded files skip the download. Success is delivered and the dialog
        // dismissed here, before onCreateView has built any view.
        if (presenter.isDownloaded(businessId, downloadUrls)) {
            succeeded = true
            completeDownload()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        val view = inflater.inflate(R.layout.dialog_download_share_file, container, false)
        titleView = view.findViewById(R.id.tv_title_dialog_download_share_file)
        progressBar = view.findViewById(R.id.rpb_progress_dialog_download_share_file)
        cancelView = view.findViewById(R.id.tv_cancel_dialog_download_share_file)
        // Hidden only when the flag is explicitly false, so null and true both show the button.
        cancelView?.visibility = if (needCancel ?: true) View.VISIBLE else View.GONE
        cancelView?.setOnClickListener {
            reportCancelEvent()
            dismiss()
        }
        progressBar?.setRoundProgressBarListener(object : RoundProgressBar.ProgressListener {
            override fun onProgressChanged(current: Int, max: Int) {
            }

            // After showSuccess has set succeeded, this callback is what hands the paths to the
            // listener.
            override fun onComplete() {
                completeDownload()
            }
        })
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every close path, whether cancel, failure or success, stops the presenter's download
        // before the base dismissal runs.
        presenter.cancelDownload()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ResourceUtils.getDrawable(R.color.black_10))
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Fixed at 150dp wide and centred, with the height wrapping the content.
        params?.width = ResourceUtils.dpToPx(150f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // Back press closes the dialog, but touches outside it do not.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 判断权限
        activity?.also { activity ->
            addDisposable(jf.b_2(activity)
                    .m(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { accepted ->
                        if (accepted) {
                            // Concat mode passes only downloadUrls[0], and in both branches a
                            // missing sid is sent as -1.
                            if (concatTrailerVideo) {
                                presenter.downloadWithTrailer(businessId, userSid
                                        ?: -1L, downloadUrls?.get(0))
                            } else {
                                presenter.download(businessId, userName, userSid
                                        ?: -1L, userAvatar, downloadUrls)
                            }
                        } else {
                            // A false emission is handled the same way as a failed download.
                            showFailed()
                        }
                    })
        }
    }

    override fun setProgress(progress: Int) {
        progressBar?.setProgressAnimated(progress, true)
    }

    override fun showSuccess() {
        titleView?.text = ResourceUtils.getString(R.string.success)
        // Set before the bar is animated, so completeDownload sees success when the bar reports
        // completion.
        succeeded = true
        progressBar?.setProgressAnimated(100, true)
    }

    override fun showFailed() {
        val message = ResourceUtils.getString(R.string.download_failed_and_later)
        // The listener is told before closing, and the close then cancels any ongoing download
        // through onDismiss.
        listener?.onFailed(message)
        dismiss()
    }

    fun setListener(listener: DownloadListener?) {
        this.listener = listener
    }

    private fun reportCancelEvent() {
        // Requires the host activity to be an SMBaseActivity; the cast throws if the activity is
        // absent or of another type.
        AnalyticsTracker.getInstance().logClick(((activity as SMBaseActivity).getPageName()), "cancel", ((activity as SMBaseActivity).sourceName), logParams)
    }

    private fun completeDownload() {
        if (succeeded) {
            // Paths are looked up from the presenter for the same id and URLs rather than taken
            // from a download result.
            listener?.onSuccess(presenter.getLocalPaths(businessId, downloadUrls))
        }
        dismiss()
    }

    override fun dismiss() {
        // Every dismiss in this class goes through here, so closing after the host's state is
        // saved does not throw.
        dismissAllowingStateLoss()
    }

    interface DownloadListener {
        fun onSuccess(localUrls: List<String>)
        fun onFailed(message: String)
    }

    companion object {

        fun newInstance(
            id: String?,
            name: String?,
            userSid: Long?,
            userAvatar: String?,
            urls: List<String>,
            listener: DownloadListener?,
            needCancel: Boolean,
            trendLog: TweetTrendLogBean?,
            logParams: Map<String, Any>?,
            page: String?
        ): DownloadShareFileDialogFragment? {
            // Same as newInstanceWithConcat with trailer concatenation turned off.
            return newInstanceWithConcat(
                id,
                name,
                userSid,
                userAvatar,
                false,
                urls,
                listener,
                needCancel,
                trendLog,
                logParams,
                page
            )
        }

        fun newInstanceWithConcat(
            id: String?,
            name: String?,
            userSid: Long?,
            userAvatar: String?,
            concatTrailerVideo: Boolean,
            urls: List<String>,
            listener: DownloadListener?,
            needCancel: Boolean,
            trendLog: TweetTrendLogBean?,
            logParams: Map<String, Any>?,
            page: String?
        ): DownloadShareFileDialogFragment? {
            // Returns null instead of a dialog when the id is null or empty or there are no URLs,
            // so callers must handle null.
            if (id.isNullOrEmpty() || urls.isEmptyCollection()) return null
            val f = DownloadShareFileDialogFragment()
            f.logParams = logParams
            f.page2 = page
            f.trendLog = trendLog
            f.setListener(listener)
            val args = Bundle()
            args.putString("extra_business_id", id)
            args.putString("extra_user_name", name)
            args.putString("extra_user_avatar", userAvatar)
            args.putBoolean("concat_trailer_video", concatTrailerVideo)
            // A null sid is stored as -1, matching the fallback used when downloading.
            args.putLong("extra_user_sid", userSid ?: -1L)
            // Copied into an ArrayList because Bundle stores string lists only in that type.
            args.putStringArrayList("extra_download_urls", ArrayList(urls))
            args.putBoolean("extra_need_cancel", needCancel)
            f.arguments = args
            return f
        }
    }
}
