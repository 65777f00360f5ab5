/*
 * Shows a small popup that offers two ways to share a video tweet, as downloaded files or as a
 * link, and places itself above or below a tapped point on screen. A caller opens it through the
 * companion, which bundles the tap position and tweet and sets the analytics fields. onCreate
 * reads the arguments, and onCreateView positions the window and wires the two buttons. Each
 * button dismisses the popup and logs an event. It then asks TweetShareHelper for share info and
 * hands the result to ShareDialogHelper, after a file download step in the file path.
 */
package com.lorrenia.quasato.share.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import analytics.AnalyticsTracker
import account.AccountManager2

class MenuShareVideoFragment : DialogFragment() {

    /**
     * Vertical screen coordinate of the anchor. It chooses which half of the screen the popup
     * opens in and offsets its window y. A null value is treated as 0 wherever it is read.
     */
    private var positionY: Int? = null
    private var viewHeight: Int? = null

    private var tweetBean: TweetBean? = null
    /**
     * These three fields are not stored in the arguments bundle. Only showWithParams sets them,
     * and trackShare logs nothing while logParams is null.
     */
    private var logParams: Map<String, Any>? = null
    private var trackId: String? = null
    private var trendLog: TweetTrendLogBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // Bundle.getInt returns 0 for a missing key, so a missing position gives 0, not null. If
        // arguments are null, all three fields stay null.
        arguments.let {
            positionY = it?.getInt("position_y")
            viewHeight = it?.getInt("view_height")
            tweetBean = it?.getParcelable("tweet_bean")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent so that only the bubble drawable set below
        // shows around the content.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val view = inflater.inflate(R.layout.fragment_share_video_switch_dialog, container, false)
        view.findViewById<View>(R.id.tv_share_file_fragment_share_video_switch_dialog).setOnClickListener {
            onFileClick(it)
        }
        view.findViewById<View>(R.id.tv_share_link_fragment_share_video_switch_dialog).setOnClickListener {
            onLinkClick(it)
        }
        // Example on a 2000 px tall screen at density 3: positionY 800 is at most 1000, so the
        // popup sits 30 px below the anchor (y = 830) with the up-arrow bubble. positionY 1500
        // takes the other branch, giving y = 1500 - 450 = 1050 with the down-arrow bubble.
        if ((positionY ?: 0) <= ScreenUtils2.getScreenHeight() / 2) {
            dialog?.window?.setGravity(Gravity.TOP)
            dialog?.window?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // With TOP gravity, y is measured from the top of the screen, so adding 10 dp
                // places the popup just below the anchor.
                y = (positionY ?: 0) + DensityUtils.dp2px(10f)
                dialog?.window?.attributes = this
            }
            view.findViewById<View>(R.id.ly_fragment_share_video_switch_dialog).setBackgroundResource(R.drawable.bg_bubble_arrow_right_up)
        } else {
            dialog?.window?.setGravity(Gravity.TOP)
            dialog?.window?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Subtracting 150 dp lifts the popup above the anchor, so the down-arrow bubble
                // points back at it.
                y = (positionY ?: 0) - DensityUtils.dp2px(150f)
                dialog?.window?.attributes = this
            }
            view.findViewById<View>(R.id.ly_fragment_share_video_switch_dialog).setBackgroundResource(R.drawable.bg_bubble_arrow_right_down)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, this applies full screen width and content height to the
        // window.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun onFileClick(view: View?) {
        dialog?.dismiss()
        shareFile()
    }

    private fun onLinkClick(view: View?) {
        dialog?.dismiss()
        shareLink()
    }

    /**
     * Logs one event named by shareType under trackId, or under an empty id when trackId is null.
     * It returns without logging when params is null.
     */
    private fun trackShare(params: Map<String, Any>?, trackId: String?, trendLog: TweetTrendLogBean?, shareType: String) {
        if (params == null) {
            return
        }
        // The trend log is merged into a mutable copy, so the caller's logParams map is left as it
        // was.
        val trackParams = TweetTrendLogBean.toParams(params.toMutableMap(), trendLog)
        AnalyticsTracker.getInstance().logEvent(trackId ?: "", shareType, "", trackParams)
    }

    /**
     * Logs "video_file", then shows a loading view while share info is requested. It then opens a
     * download dialog for the tweet's video URLs and shares the downloaded files through the
     * WhatsApp share type. Nothing is requested when there is no activity or no tweet.
     */
    private fun shareFile() {
        trackShare(logParams, trackId, trendLog, "video_file")
        activity?.supportFragmentManager?.let { fragmentManager ->
            tweetBean?.let { tweet ->
                val tweetId = tweet.tweetId ?: return
                // Share parameters are built from the outer tweet even when it is a repost. Only
                // the videos, user and type below come from the reposted tweet.
                val shareParams = TweetShareHelper.buildShareParams(tweet)
                // For a repost, the video, author and type all come from the embedded repost.
                // Example: a repost of a video takes its URLs from tweet.repost.videos.
                val isForwardTweet = tweet.tweetType == "repost"
                val realVideoTweet = if (isForwardTweet) {
                    tweet.repost
                } else {
                    tweet
                }
                val videos = realVideoTweet?.videos
                // Null video entries and null media URLs are dropped. A missing repost or missing
                // video list gives an empty path list.
                val paths = if (realVideoTweet != null && videos != null) {
                    videos.mapNotNull { it?.mediaUrl }
                } else {
                    listOf()
                }
                val loadingView = LoadingView2(requireActivity())
                loadingView.show(false)
                val userInfo = if (isForwardTweet) {
                    tweet.repost?.user
                } else {
                    tweet.user
                }
                val stageName = userInfo?.stageName
                val userSid = userInfo?.sid
                val userAvatar = userInfo?.avatar
                val tweetType = if (isForwardTweet) {
                    tweet.repost?.tweetType
                } else {
                    tweet.tweetType
                }
                // onResult continues whether isOk is true or false. The loading view is closed
                // first, and the download dialog opens only while the activity is still alive.
                TweetShareHelper.requestTweetShareInfo(tweetId, tweetType, stageName, object : TweetShareHelper.ShareResultCallback {
                    override fun onResult(isOk: Boolean) {
                        loadingView.dismiss()
                        if (activity.isActivityAlive()) {
                            val fragment = DownloadShareFileDialogFragment.newInstance(realVideoTweet?.tweetId, stageName, userSid?.toLongOrNull(), userAvatar, paths, object : DownloadShareFileDialogFragment.DownloadListener {
                                override fun onSuccess(paths: List<String>) {
                                    // Downloaded file paths are added to the share extras under
                                    // "extra_key_files_path" before the WhatsApp share is started.
                                    // If extra is null, the paths are not attached.
                                    shareParams.extra?.putStringArrayList("extra_key_files_path", ArrayList(paths))
                                    ShareDialogHelper.shareTweet(AccountManager2.getInstance().getCurrentActivity(), tweetId, ShareType.TYPE_WHATSAPP.typeId, tweetType, shareParams)
                                }

                                override fun onFailed(error: String) {
                                    showShort(ResourceUtils.getFormattedString(R.string.share_fail, ResourceUtils.getString(R.string.whatsapp)))
                                }

                            }, false, trendLog, logParams, trackId)
                            // newInstance can return null, in which case no download dialog is
                            // shown.
                            fragment ?: return
                            fragment.safeShow(fragmentManager, DownloadShareFileDialogFragment::class.java.name)
                        }
                    }

                })
            }
        }
        // Runs right after the request starts, not after its result, so the callback must not rely
        // on this fragment's dialog.
        dismiss()
    }

    /**
     * Same request flow as shareFile but without a download step. The tweet is shared through the
     * WhatsApp share type once share info returns. A null tweetId returns from this method before
     * the final dismiss().
     */
    private fun shareLink() {
        trackShare(logParams, trackId, trendLog, "video_link")
        tweetBean?.let { tweet ->
            val tweetId = tweet.tweetId ?: return
            val shareParams = TweetShareHelper.buildShareParams(tweet)
            val loadingView = LoadingView2(requireActivity())
            loadingView.show(false)
            val isForwardTweet = tweet.tweetType == "repost"
            val stageName = if (isForwardTweet) {
                tweet.repost?.user?.stageName
            } else {
                tweet.user?.stageName
            }
            val tweetType = if (isForwardTweet) {
                tweet.repost?.tweetType
            } else {
                tweet.tweetType
            }

            TweetShareHelper.requestTweetShareInfo(tweetId, tweetType, stageName, object : TweetShareHelper.ShareResultCallback {
                override fun onResult(isOk: Boolean) {
                    loadingView.dismiss()
                    if (activity.isActivityAlive()) {
                        ShareDialogHelper.shareTweet(AccountManager2.getInstance().getCurrentActivity(), tweetId, ShareType.TYPE_WHATSAPP.typeId, tweetType, shareParams)
                    }
                }

            })
        }
        dismiss()
    }

    companion object {
        
        /**
         * 打开
         */
        fun show(fragmentManager: FragmentManager?, positionY: Int, viewHeight: Int, tweetBean: TweetBean, trackId: String?, trendLog: TweetTrendLogBean?) {
            // A null fragment manager ends the call silently, with no popup and no logging.
            fragmentManager ?: return
            showWithParams(fragmentManager, positionY, viewHeight, tweetBean, buildLogParams(tweetBean), trackId, trendLog)
        }
        
        /**
         * Example: a repost whose inner tweet is "video" gives container_type "repost_video". A
         * repost with no inner tweet gives "repost_null", because the null is concatenated into
         * the string. A null model yields an empty map.
         */
        private fun buildLogParams(model: TweetBean?): Map<String, Any> {
            return ParamMap<String, Any>().apply {
                model?.tweetId?.let {
                    put("sm_id", it)
                }
                model?.tweetType?.let {
                    if (it == "repost") {
                        put("container_type", "repost_" + model.repost?.tweetType)
                    } else {
                        put("container_type", it)
                    }
                }
            }
        }

        /**
         * 打开
         */
        fun showWithParams(fragmentManager: FragmentManager?, positionY: Int, viewHeight: Int, tweetBean: TweetBean, logParams: Map<String, Any>, trackId: String?, trendLog: TweetTrendLogBean?) {
            fragmentManager ?: return
            // The analytics fields are set on the instance after construction, so they are lost if
            // the system recreates the fragment from its arguments.
            val fragment = newInstance(positionY, viewHeight, tweetBean).apply {
                this.logParams = logParams
                this.trackId = trackId
                this.trendLog = trendLog
            }
            fragment.safeShow(fragmentManager, MenuShareVideoFragment::class.java.name)
        }

        /**
         * 获取实例
         */
        fun newInstance(positionY: Int, viewHeight: Int, tweetBean: TweetBean): MenuShareVideoFragment {
            // Only position, height and tweet go into the bundle. onCreate reads them back under
            // the same keys.
            val fragment = MenuShareVideoFragment()
            val bundle = Bundle()
            bundle.putInt("position_y", positionY)
            bundle.putInt("view_height", viewHeight)
            bundle.putParcelable("tweet_bean", tweetBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
