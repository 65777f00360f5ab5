/*
 * Shows a reposted video's cover, aspect ratio and comment, repost, like and play counts, opens
 * the tweet container when the video area is tapped, and offers WhatsApp, WhatsApp status,
 * Facebook and download sharing. Arguments packed by newInstance are read in onCreate or lazily,
 * then onViewCreated binds the views, sets which share buttons show and calls updateViews. Each
 * share click first logs an analytics event built by buildParams and then asks TweetShareHelper
 * for share info. The nested callbacks dismiss the blocking loading view and then either open the
 * download dialog or hand off to ShareDialogHelper. Many paths cast the host activity to
 * SMBaseActivity, so the fragment must be hosted by one.
 */
package com.lorrenia.quasato.detail.ui.repost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.DownloadShareFileDialogFragment
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import app.util.collections.ParamMap
import analytics.AnalyticsTracker
import imageloader.ImageLoader
import sharing.ShareChannelConfig as ShareChannels
import contract.RepostVideoContentView
import presenter.RepostVideoContentPresenter
import kotlin.math.min

/**
 * The fragment is the click listener only for the video area; every share button uses its own
 * lambda instead.
 */
class RepostVideoContentFragment :
    MVPFragment<RepostVideoContentPresenter, RepostVideoContentView>(), RepostVideoContentView, View.OnClickListener {

    companion object {
        /**
         * A null dataSource or containerType is stored as null; a missing container type later
         * falls back to "sm".
         */
        fun newInstance(
            tweetBean: TweetBean,
            dataSource: TweetTrendLogBean?,
            containerType: String?
        ): Fragment {
            return RepostVideoContentFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(EXTRA_TWEET_BEAN, tweetBean)
                    putParcelable(KEY_TWEET_LOG_PARAMS, dataSource)
                    putString(CONTAINER_TYPE, containerType)
                }
            }
        }

        private const val EXTRA_TWEET_BEAN = "extra_tweet_bean"
        private const val CONTAINER_TYPE = "container_type"
        private const val KEY_TWEET_LOG_PARAMS = "key_tweet_log_params"
    }

    /**
     * Read on first use and typed non-null, so a missing key or null value yields "sm".
     */
    private val containerType by lazy { arguments?.getString(CONTAINER_TYPE) ?: "sm" }
    /**
     * The optional log source from newInstance, read lazily; it is null when none was passed.
     */
    private val trendLogParams: TweetTrendLogBean? by lazy { arguments?.getParcelable(KEY_TWEET_LOG_PARAMS) }

    /**
     * Filled in onCreate, before onViewCreated reads it; every reader below tolerates null.
     */
    private var tweetBean: TweetBean? = null
    private var videoLayout: EnhancedRelativeLayout? = null
    private var mediaButton: ImageButton? = null
    private var coverImage: ImageView? = null
    private var videoTexture: TextureView? = null
    private var innerLayout: EnhancedRelativeLayout? = null
    private var repostInfo: TextView? = null
    private var videoPlaysText: TextView? = null
    private var playAndInfoLayout: FrameLayout? = null
    private var shareContainer: View? = null
    private var whatsappShare: ImageView? = null
    private var whatsappStatusShare: ImageView? = null
    private var facebookShare: ImageView? = null
    private var downloadShare: ImageView? = null
    private var durationText: TextView? = null
    private var loadingView: STLoadingView? = null

    /**
     * The cast throws ClassCastException if the host activity is not an SMBaseActivity.
     */
    override fun createPresenter(): RepostVideoContentPresenter {
        return RepostVideoContentPresenter(activity as SMBaseActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so that updateViews, called at the end of onViewCreated, already has the tweet.
        tweetBean = arguments?.getParcelable(EXTRA_TWEET_BEAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_repost_video_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoLayout = view.findViewById(R.id.lyt_video)
        mediaButton = view.findViewById(R.id.imb_media)
        coverImage = view.findViewById(R.id.img_cover)
        videoTexture = view.findViewById(R.id.ttr_video)
        innerLayout = view.findViewById(R.id.lyt_inner)
        repostInfo = view.findViewById(R.id.repost_info)
        videoPlaysText = view.findViewById(R.id.repost_video_plays)
        playAndInfoLayout = view.findViewById(R.id.fl_play_and_repost_info)
        shareContainer = view.findViewById(R.id.v_share_fragment_detail_video_content)
        whatsappShare = view.findViewById(R.id.iv_whatsapp_include_detail_content_share)
        whatsappStatusShare = view.findViewById(R.id.iv_whatsapp_status_include_detail_content_share)
        facebookShare = view.findViewById(R.id.iv_facebook_include_detail_content_share)
        downloadShare = view.findViewById(R.id.iv_download_include_detail_content_share)
        durationText = view.findViewById(R.id.txt_duration)
        loadingView = view.findViewById(R.id.csm_loading)
        // Only this view routes to onClick, which checks for the same id.
        videoLayout?.setOnClickListener(this)

        // The share container shows when at least one of WhatsApp or Facebook is enabled. Each
        // channel's buttons are made visible and wired only when that channel is enabled;
        // otherwise they keep their layout visibility.
        if (!ShareChannels.isWhatsAppEnabled() && !ShareChannels.isFacebookEnabled()) {
            shareContainer?.visibility = View.GONE
        } else {
            shareContainer?.visibility = View.VISIBLE
        }
        if (ShareChannels.isWhatsAppEnabled()) {
            whatsappShare?.visibility = View.VISIBLE
            whatsappStatusShare?.visibility = View.VISIBLE
            whatsappShare?.setOnClickListener { onWhatsappClick() }
            whatsappStatusShare?.setOnClickListener { onWhatsappStatusClick() }
        }
        if (ShareChannels.isFacebookEnabled()) {
            facebookShare?.visibility = View.VISIBLE
            facebookShare?.setOnClickListener { onFacebookClick() }
        }
        // The download button is wired whatever the channel settings.
        downloadShare?.setOnClickListener { onDownloadClick() }

        updateViews()
    }

    /**
     * Both WhatsApp buttons run the same share flow; only the logged action name differs.
     */
    private fun onWhatsappClick() {
        trackShare("whatsapp", buildParams(tweetBean))
        shareToWhatsapp()
    }

    private fun onWhatsappStatusClick() {
        trackShare("whatsapp_status", buildParams(tweetBean))
        shareToWhatsapp()
    }

    private fun onFacebookClick() {
        trackShare("facebook", buildParams(tweetBean))
        shareToFacebook()
    }

    private fun onDownloadClick() {
        trackShare("download", buildParams(tweetBean))
        downloadVideos()
    }

    /**
     * Gathers the non-null media URLs of all videos, not just the first. A sid that isn't a
     * number, such as "abc", gives a null user id. The dialog gets a DownloadCallback that only
     * shows a toast, and it is shown only when newInstance returns non-null.
     */
    private fun downloadVideos() {
        val downloadFiles = tweetBean?.videos?.mapNotNull { it.mediaUrl } ?: emptyList()
        val brazeContentId = tweetBean?.tweetId
        val userName = tweetBean?.user?.stageName
        val userId = tweetBean?.user?.sid?.toLongOrNull()
        val userAvatar = tweetBean?.user?.avatar
        val callback = DownloadCallback()
        val source =
            TweetTrendLogBean(
                (activity as SMBaseActivity).pageName, (activity as SMBaseActivity).pageName,
                "-1", tweetBean?.grade, tweetBean?.rInfo, null
            )
        DownloadShareFileDialogFragment.newInstance(brazeContentId, userName, userId, userAvatar, downloadFiles, callback, true, source, buildParams(tweetBean), (activity as SMBaseActivity).pageName)?.let {
            it.showDialogFragment(childFragmentManager, DownloadShareFileDialogFragment::class.java.name)
        }
    }

    /**
     * The container opens only when the tweet has an id and an activity is attached, but the click
     * is logged either way, with an empty sm_id when the id is null.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.lyt_video) {
            if (tweetBean?.tweetId != null) {
                activity?.let { ctx ->
                    val bean = TweetContainerBean(
                        "",
                        "",
                        tweetBean
                    )
                    presenter.openContainer(ctx, bean)
                }
            }
            val params = HashMap<String, Any>().apply {
                put(CONTAINER_TYPE, containerType ?: "sm")
                put("sm_id", tweetBean?.tweetId ?: "")
            }
            AnalyticsTracker.getInstance().trackClick((activity as SMBaseActivity).pageName, "content", (activity as SMBaseActivity).sourceName, params)
        }
    }

    /**
     * Logs against the host's page and source names; callers pass the map from buildParams.
     */
    private fun trackShare(action: String?, params: Map<String, Any>) {
        AnalyticsTracker.getInstance().trackEvent((activity as SMBaseActivity).pageName, action, (activity as SMBaseActivity).sourceName, params)
    }

    /**
     * Also used by the nested callbacks through their fragment reference. Example: tweetId "123"
     * with the default container gives container_type "sm", sm_id "123" and the adult-content log
     * type for the grade.
     */
    private fun buildParams(tweetBean: TweetBean?): Map<String, Any> {
        val builder = ParamMap<String, Any>()
        builder.put(CONTAINER_TYPE, containerType ?: "sm")
        builder.put("sm_id", tweetBean?.tweetId ?: "")
        builder.put("adult_content", BaseUserModel.CREATOR.getAdultContentLogType(tweetBean?.grade))
        return builder
    }

    private fun updateViews() {
        tweetBean?.videos?.also { list ->
            list.getOrNull(0)?.also {
                // Only the first video sizes the views. The outer ratio is height over width,
                // capped at 1: 1920x1080 gives 0.5625, while 1080x1920 gives 1.78, capped to 1.
                // The inner ratio is width over height and uncapped, so 1080x1920 gives 0.5625.
                videoLayout?.setRatio(min(it.height / it.width.toFloat(), 1f))
                innerLayout?.setRatio(it.width / it.height.toFloat())
                context?.also { ctx ->
                    coverImage?.let { imageView ->
                        ImageLoader.get(ctx)
                            .load(it.coverUrl)
                            .placeholder(R.drawable.video_defaut_icon)
                            .error(R.drawable.video_defaut_icon)
                            .centerCrop()
                            .into(imageView)
                    }
                }
            }
        }
        // A null valid flag counts as invalid and hides the counts.
        if (tweetBean?.valid == true) {
            playAndInfoLayout?.visibility = View.VISIBLE
            // The three plural strings are joined directly, with no separator added here; a null
            // repost count counts as 0.
            var info = ""
            tweetBean?.also {
                info += ResourceUtils.getPlurals(R.plurals.detail_comment_nums, it.commentNum)
            }
            tweetBean?.also {
                info += ResourceUtils.getPlurals(R.plurals.detail_repost_nums, it.repostNum ?: 0)
            }
            tweetBean?.also {
                info += ResourceUtils.getPlurals(R.plurals.detail_like_nums, it.likeNum)
            }
            repostInfo?.text = info
            // A null display count shows as 0; the Long-style value is narrowed with toInt.
            videoPlaysText?.text = ResourceUtils.getPlurals(R.plurals.detail_video_display_nums, tweetBean?.displayNum?.toInt() ?: 0)
        } else {
            playAndInfoLayout?.visibility = View.GONE
        }
    }

    /**
     * Returns quietly when there is no tweet id, no attached activity, or the activity is dead.
     * For a repost, the share type is the reposted tweet's type, which may be null. The
     * non-cancelable loading view is dismissed in the callback.
     */
    private fun shareToWhatsapp() {
        tweetBean?.also { bean ->
            val tweetId = bean.tweetId ?: return
            val activity = activity ?: return
            if (ActivityUtils.isDead(activity)) return
            val params = TweetShareHelper.buildShareParams(bean)
            val file = bean.videos?.mapNotNull { it.mediaUrl } ?: emptyList()
            val loadingView = LoadingView2(activity).also { it.setCancelable(false) }
            val name = bean.user?.stageName
            // A repost is shared with the type of the tweet it reposts
            TweetShareHelper.requestTweetShareInfo(tweetId, if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType, name, WhatsappShareCallback(loadingView, activity, bean, name, file, this@RepostVideoContentFragment, params, tweetId, if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType))
        }
    }

    /**
     * Unlike the WhatsApp path, there is no dead-activity check here, and requireActivity throws
     * if the fragment is detached.
     */
    private fun shareToFacebook() {
        tweetBean?.also { bean ->
            val tweetId = bean.tweetId ?: return
            val params = TweetShareHelper.buildShareParams(bean)
            val loadingView = LoadingView2(requireActivity()).also { it.setCancelable(false) }
            val name = bean.user?.stageName
            TweetShareHelper.requestTweetShareInfo(tweetId, if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType, name, FacebookShareCallback(loadingView, this@RepostVideoContentFragment, tweetId, if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType, params))
        }
    }

    /**
     * onResult ignores isSuccess: whenever the activity is still alive, it opens the download
     * dialog in share mode, passing false where downloadVideos passes true. It keeps the fragment
     * and activity referenced until the request completes, and its WhatsappDownloadCallback
     * performs the actual share.
     */
    class WhatsappShareCallback(val loadingView: LoadingView2, val activity: FragmentActivity, val bean : TweetBean, val userName : String?, val file : List<String>, val fragment: RepostVideoContentFragment, val params: ShareParams, val sourceId: String, val sourceType: String?) : TweetShareHelper.ShareResultCallback {
        override fun onResult(isSuccess: Boolean) {
            loadingView.dismiss()
            if (ActivityUtils.isActivityAlive(activity)) {
                val downloadCallback = WhatsappDownloadCallback(params, activity, sourceId, sourceType)
                val source = TweetTrendLogBean((activity as SMBaseActivity).pageName, (fragment.activity as SMBaseActivity).pageName, "-1", fragment.tweetBean?.grade, fragment.tweetBean?.rInfo, null)
                DownloadShareFileDialogFragment.newInstance(
                    bean.tweetId,
                    userName,
                    bean.user?.sid?.toLongOrNull(),
                    bean.user?.avatar,
                    file,
                    downloadCallback,
                    false,
                    source,
                    fragment.buildParams(fragment.tweetBean),
                    (activity as SMBaseActivity).pageName
                )?.let {
                    it.showDialogFragment(fragment.childFragmentManager, DownloadShareFileDialogFragment::class.java.name)
                }
            }
        }
    }

    /**
     * Runs after the download dialog finishes fetching the files.
     */
    class WhatsappDownloadCallback(val params: ShareParams, val activity: FragmentActivity, val sourceId: String, val sourceType: String?) : DownloadShareFileDialogFragment.DownloadListener {
        override fun onSuccess(files: List<String>) {
            // The local paths go into the share extras; if extra is null, they are skipped but the
            // share still starts.
            params.extra?.putStringArrayList("extra_key_files_path", ArrayList(files))
            ShareDialogHelper.shareTweet(
                activity,
                sourceId,
                ShareType.TYPE_WHATSAPP.typeId,
                sourceType,
                params
            )
        }

        /**
         * Shows a share-failed toast with the WhatsApp name filled into the format string.
         */
        override fun onFailed(errorMessage: String) {
            showShort(ResourceUtils.getStringFormat(R.string.share_fail, ResourceUtils.getString(R.string.whatsapp)))
        }
    }

    /**
     * Shares straight away without downloading, whatever isSuccess is, and only when the
     * fragment's activity is alive.
     */
    class FacebookShareCallback(val loadingView: LoadingView2, val fragment: RepostVideoContentFragment, val sourceId: String, val sourceType: String?, val params: ShareParams) : TweetShareHelper.ShareResultCallback {
        override fun onResult(isSuccess: Boolean) {
            loadingView.dismiss()
            if (ActivityUtils.isActivityAlive(fragment.activity)) {
                ShareDialogHelper.shareTweet(
                    fragment.activity,
                    sourceId,
                    ShareType.TYPE_FACEBOOK.typeId,
                    sourceType,
                    params
                )
            }
        }
    }

    /**
     * Used by the plain download button; it only reports the outcome with a toast.
     */
    class DownloadCallback : DownloadShareFileDialogFragment.DownloadListener {
        override fun onSuccess(files: List<String>) {
            R.string.download_success.showShortRes()
        }

        override fun onFailed(errorMessage: String) {
            R.string.download_failed_and_later.showShortRes()
        }
    }
}
