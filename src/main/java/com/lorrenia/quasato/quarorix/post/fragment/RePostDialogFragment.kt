/*
 * Shows a small bubble-style popup that offers three actions on one tweet: a direct repost, a
 * forward that opens an editor, and a share. The companion's `show` first runs a login check. If
 * it passes, `showFragment` builds the dialog from a `Bundle` and then sets the analytics fields
 * directly. `onCreateView` places the window above or below the anchor's Y coordinate, depending
 * on which half of the screen the anchor is in. Each button logs a click and then acts: forward
 * and direct repost each run another login check first. The dialog is dismissed once its action
 * has started.
 */
package com.lorrenia.quasato.quarorix.post.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.session.LoginSource
import session.UserManager
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import rx.EventBus
import rx.RxSchedulers
import guide.GuideHelper
import net.ResponseCallback
import event.RepostEvent
import analytics.AnalyticsTracker
import account.AccountManager2

class RePostDialogFragment : DialogFragment() {
    /**
     * Position and tweet come from the arguments `Bundle`, but `logParams`, `pageName` and
     * `trendLogBean` are only assigned by `showFragment`. A recreated fragment therefore has them
     * null, and the `track*` methods then return without logging.
     */
    private var positionY: Int? = null
    private var tweetBean: TweetBean? = null
    private var viewHeight: Int? = null
    private var logParams: Map<String, Any>? = null
    private var pageName: String? = null
    private var trendLogBean: TweetTrendLogBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        arguments?.let {
            // `getInt` yields 0 for a missing key, so an absent "position_y" anchors the bubble at
            // the top of the screen.
            positionY = it.getInt("position_y")
            viewHeight = it.getInt("view_height")
            tweetBean = it.getParcelable("tweet_bean")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val view = inflater.inflate(R.layout.fragment_re_post_dialog, container, false)
        view.findViewById<View>(R.id.tv_dire_forward).setOnClickListener { onDirectForwardClick(it) }
        view.findViewById<View>(R.id.tv_forward).setOnClickListener { onForwardClick(it) }
        view.findViewById<View>(R.id.tv_share).setOnClickListener { onShareClick(it) }
        val positionY = positionY ?: 0
        // Half the screen height is the split point. For example, on a 2000px screen with the
        // anchor at 600, `600 <= 1000` chooses the below-anchor branch.
        val systemHeight = ScreenUtils2.getScreenHeight() / 2
        // Anchor in the upper half of the screen: show the bubble below it, otherwise above it
        if (positionY <= systemHeight) {
            // Both branches use `Gravity.TOP`, so `lp.y` is an offset from the top of the screen
            // rather than from its centre.
            dialog?.window?.setGravity(Gravity.TOP)
            val lp = dialog?.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Places the window 10dp under the anchor, with an upward arrow pointing back at it.
            lp?.y = (this.positionY ?: 0) + DensityUtils.dp(10f)
            dialog?.window?.attributes = lp
            view.findViewById<View>(R.id.layout_background).setBackgroundResource(R.drawable.bg_bubble_arrow_up)
        } else {
            dialog?.window?.setGravity(Gravity.TOP)
            val lp = dialog?.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For an anchor at 1400px, the window top lands at 1400 minus 200dp, so the bubble
            // sits over the anchor with a downward arrow.
            lp?.y = (this.positionY ?: 0) - DensityUtils.dp(200f)
            dialog?.window?.attributes = lp
            view.findViewById<View>(R.id.layout_background).setBackgroundResource(R.drawable.bg_bubble_arrow_down)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs in `onStart`, after the dialog window exists, forcing full width and content height
        // on the window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onDirectForwardClick(view: View) {
        trackFastRepost(logParams, pageName, trendLogBean)
        // The login check emits a Boolean. Only `true` leads to the repost, and on `false` the
        // dialog stays open.
        LoginGuard(activity).checkLogin(false, LoginSource.REPOST).subscribe { onResult -> onDirectForwardLogin(onResult) }
    }

    private fun onDirectForwardLogin(onResult: Boolean) {
        if (onResult) {
            doRepost()
        }
    }

    private fun onForwardClick(view: View) {
        trackRepost(logParams, pageName, trendLogBean)
        LoginGuard(activity).checkLogin(false, LoginSource.REPOST).subscribe { onResult -> onForwardLogin(onResult) }
    }

    private fun onForwardLogin(onResult: Boolean) {
        if (onResult) {
            navigateToPost()
        }
    }

    /**
     * `dismiss` runs even when `tweetBean` is null, in which case nothing is launched.
     */
    fun navigateToPost() {
        tweetBean?.let {
            PicassoActivity.launcher.launch(activity, it, trendLogBean)
        }
        dismiss()
    }

    private fun onShareClick(view: View) {
        shareTweet()
    }

    fun shareTweet() {
        trackShare(logParams, pageName, trendLogBean)
        doShare()
    }

    /**
     * `repostTweet` can return null via the safe calls, and then no request is subscribed. Results
     * are observed on the main thread because the callback shows toasts.
     */
    private fun doRepost() {
        tweetBean?.let { tweet ->
            GuideHelper.repostTweet(tweet)
                ?.observeOn(RxSchedulers.mainThread())
                ?.subscribeWith(RepostCallback(tweet))
        }
        // Dismisses right away without waiting for the response. `RepostCallback` holds only the
        // tweet, not the fragment, so it can still run after the dialog is gone.
        dismiss()
    }

    private fun doShare() {
        tweetBean?.let { tweet ->
            if (tweet.tweetType == "record") {
                tweet.recoding?.let { record ->
                    val shareModel = ShareManager.buildShareParams(record)
                    tweet.user?.let { user ->
                        val hasPermission = record.userId == UserManager.getCurrentUserId()
                        val isPrivate = !record.recording.is_public
                        val page = AccountManager2.getInstance().currentPageName ?: ""
                        ShareDialogHelper.showRecordingShareDialog(fragmentManager, user,
                            hasPermission, isPrivate, page, true, 0, shareModel, record.recording, trendLogBean)
                    }
                }
            } else {
                // A missing current page name becomes an empty string before it reaches the share
                // dialog.
                val page = AccountManager2.getInstance().currentPageName ?: ""
                ShareDialogHelper.showTweetShareDialog(fragmentManager, tweet, page, true, trendLogBean)
            }

        }
        dismiss()
    }

    private fun trackFastRepost(logParams: Map<String, Any>?, pageName: String?, bean: TweetTrendLogBean?) {
        // Without `logParams` no event is logged. A null `pageName` is sent as an empty string.
        logParams ?: return
        TweetTrendLogBean.toParams(logParams, bean)
        AnalyticsTracker.getInstance().logClick(pageName.orEmpty(), "fast_repost", "", logParams)
    }

    private fun trackRepost(logParams: Map<String, Any>?, pageName: String?, bean: TweetTrendLogBean?) {
        logParams ?: return
        TweetTrendLogBean.toParams(logParams, bean)
        AnalyticsTracker.getInstance().logClick(pageName.orEmpty(), "repost", "", logParams)
    }

    private fun trackShare(logParams: Map<String, Any>?, pageName: String?, bean: TweetTrendLogBean?) {
        logParams ?: return
        TweetTrendLogBean.toParams(logParams, bean)
        AnalyticsTracker.getInstance().logClick(pageName.orEmpty(), "share", "", logParams)
    }

    /**
     * Reports the outcome of a direct repost to the user and to other listeners through the
     * `EventBus`.
     */
    class RepostCallback(private val tweet: TweetBean) : ResponseCallback<TweetBean>() {
        override fun onError(code: Int, message: String?) {
            // Prefers the server's message and falls back to the generic failure string only when
            // `message` is null.
            message?.let {
                ToastUtils.showShort(it)
            } ?: ToastUtils.showShortRes(R.string.repost_fail)
        }

        override fun onSuccess(value: TweetBean?) {
            ToastUtils.showShortRes(R.string.repost_toast_tips)
            // A tweet without an id is posted as "-1". `value`, the new tweet from the response,
            // may be null.
            EventBus.getInstance().post(RepostEvent(tweet.tweetId ?: "-1", value))
        }

        override fun onFinish() {

        }

        override fun onException(e: Throwable) {

        }
    }

    companion object {
        /**
         * The keys written here must match those read back in `onCreate`.
         */
        fun newInstance(positionY: Int, viewHeight: Int, tweetBean: TweetBean): RePostDialogFragment {
            val fragment = RePostDialogFragment()
            val args = Bundle()
            args.putInt("position_y", positionY)
            args.putInt("view_height", viewHeight)
            args.putParcelable("tweet_bean", tweetBean)
            fragment.arguments = args
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager?,
            positionY: Int,
            viewHeight: Int,
            tweetBean: TweetBean,
            pageName: String?,
            trendLogBean: TweetTrendLogBean?
        ) {
            // A null manager returns silently, before any login check or logging setup.
            fragmentManager ?: return
            checkLoginThenShow(
                fragmentManager,
                positionY,
                viewHeight,
                tweetBean,
                buildLogParams(tweetBean),
                pageName,
                trendLogBean
            )
        }

        /**
         * Builds the click-log map from the tweet. A null `tweetId` or `tweetType` simply omits
         * that key.
         */
        private fun buildLogParams(tweetBean: TweetBean?): Map<String, Any> {
            val logParams = ParamMap<String, Any>()
            tweetBean?.tweetId?.let {
                logParams["sm_id"] = it
            }
            tweetBean?.let {
                it.tweetType?.let { tweetType ->
                    logParams["container_type"] = if (tweetType == "repost") "repost_${it.repost?.tweetType}" else tweetType
                }
            }
            return logParams
        }

        private fun checkLoginThenShow(
            fragmentManager: FragmentManager,
            positionY: Int, viewHeight: Int, tweetBean: TweetBean,
            logParams: Map<String, Any>, pageName: String?, trendLogBean: TweetTrendLogBean?
        ) {
            // Uses the app's current activity, not a caller-supplied one, as the context for the
            // login prompt.
            LoginGuard(AppContext.getCurrentActivity()).checkLogin(false, LoginSource.REPOST)
                .subscribe { onResult ->
                    onLoginChecked(fragmentManager, positionY, viewHeight, tweetBean, logParams, pageName, trendLogBean, onResult)
                }
        }

        private fun onLoginChecked(
            fragmentManager: FragmentManager, positionY: Int, viewHeight: Int,
            tweetBean: TweetBean, logParams: Map<String, Any>,
            pageName: String?, trendLogBean: TweetTrendLogBean?, onResult: Boolean
        ) {
            // A failed or declined login shows nothing.
            if (onResult) {
                showFragment(
                    fragmentManager = fragmentManager,
                    positionY = positionY,
                    viewHeight = viewHeight,
                    tweetBean = tweetBean,
                    logParams = logParams,
                    pageName = pageName,
                    trendLogBean = trendLogBean
                )
            }
        }

        /**
         * Public entry point that skips the login check. The three fields are assigned after
         * `newInstance` and before showing, so they are in place before any click. The class name
         * serves as the fragment tag.
         */
        fun showFragment(
            fragmentManager: FragmentManager?, positionY: Int, viewHeight: Int, tweetBean: TweetBean,
            logParams: Map<String, Any>, pageName: String?, trendLogBean: TweetTrendLogBean?
        ) {
            fragmentManager ?: return
            val fragment = newInstance(positionY, viewHeight, tweetBean)
            fragment.logParams = logParams
            fragment.pageName = pageName
            fragment.trendLogBean = trendLogBean
            fragment.showSafely(fragmentManager, RePostDialogFragment::class.java.name)
        }
    }
}
