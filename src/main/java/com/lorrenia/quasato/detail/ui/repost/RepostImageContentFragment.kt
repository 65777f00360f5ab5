/*
 * Shows a repost's images in a grid, a line of comment, repost and like counts, and buttons for
 * sharing to WhatsApp, WhatsApp status and Facebook and for downloading. Every input comes from
 * the argument bundle that Factory.create fills, and each is read lazily on first use. A share or
 * download tap first logs an analytics click carrying the map from buildLogParams, then calls its
 * handler. The handler either opens DownloadShareFileDialogFragment directly, or shows a loading
 * view and requests share info from TweetShareHelper before opening the share dialog. The handlers
 * cast the host activity to SMBaseActivity, so the fragment must be hosted by one or the cast
 * throws.
 */
package com.lorrenia.quasato.detail.ui.repost

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ActivityUtils.isActivityInvalid
import com.lorrenia.quasato.core.toolkit.ActivityUtils.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.detail.PreviewActivity
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.element.ImagesElement
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.DownloadShareFileDialogFragment
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.core.mvp.MvpView
import presenter.RepostContentPresenter
import sharing.ShareChannelConfig

class RepostImageContentFragment : MVPFragment<RepostContentPresenter, MvpView>(), MvpView,
   ItemClickListener {
   private var imagesElement: ImagesElement? = null
   private var repostInfoView: TextView? = null
   private var repostVideoPlaysView: TextView? = null
   private var playAndRepostInfoLayout: FrameLayout? = null
   private var videoContentView: View? = null
   private var whatsappShareView: ImageView? = null
   private var whatsappStatusShareView: ImageView? = null
   private var facebookShareView: ImageView? = null
   private var downloadShareView: ImageView? = null
   /**
    * Read once from the arguments. It is null when there are no arguments or no bean under the
    * key, so every handler checks it before use.
    */
   private val tweetBean: TweetBean? by lazy lit@{
      return@lit arguments?.getParcelable<TweetBean>("extra_tweet_bean")
   }
   private val containerType: String by lazy lit@{
      // Falls back to "sm" when the key is missing or holds null. Factory.create stores a null
      // containerType as given, so create(bean, log, null) yields "sm" here.
      return@lit arguments?.getString("container_type") ?: "sm"
   }
   private val tweetLogParams: TweetTrendLogBean? by lazy lit@{
      return@lit arguments?.getParcelable<TweetTrendLogBean>("key_tweet_log_params")
   }

   override fun createPresenter(): RepostContentPresenter {
      return RepostContentPresenter()
   }

   /**
    * Downloads the tweet's images without a share step. Entries with a null url are dropped, and a
    * missing bean or image list gives an empty list. The listener only shows a success or failure
    * toast.
    */
   private fun downloadImages() {
      val bean = tweetBean
      val images = bean?.images?.mapNotNull { it.url } ?: emptyList()
      val listener = object : DownloadShareFileDialogFragment.DownloadListener {
         override fun onSuccess(paths: List<String>) {
            showShortRes(R.string.download_success)
         }

         override fun onFailed(msg: String) {
            showShortRes(R.string.download_failed_and_later)
         }
      }
      // Built from the host page name, used as the first two fields, together with the tweet's
      // grade and rInfo.
      val logBean = TweetTrendLogBean(
         (activity as SMBaseActivity).getPageName(),
         (activity as SMBaseActivity).getPageName(),
         "-1",
         tweetBean?.grade,
         tweetBean?.rInfo,
         null
      )
      val fragment = DownloadShareFileDialogFragment.newInstance(
         bean?.tweetId,
         bean?.user?.stageName,
         bean?.user?.sid?.toLongOrNull(),
         bean?.user?.avatar,
         images,
         listener,
         true,
         logBean,
         buildLogParams(tweetBean),
         (activity as SMBaseActivity).getPageName()
      )
      // newInstance can return null, and in that case nothing is shown.
      if (fragment != null) {
         fragment.showDialogFragment(childFragmentManager, DownloadShareFileDialogFragment::class.java.name)
      }
   }

   /**
    * Builds the shared analytics map used by the share, download and dialog logging. For example,
    * a tweet with a null id and a null grade gives sm_id "" and whatever adult-content type
    * getAdultContentLogType returns for null. The ParamMap is returned typed as a MutableMap.
    */
   private fun buildLogParams(tweetBean: TweetBean?): Map<String, Any> {
      val params: MutableMap<String, Any> = ParamMap()
      params["container_type"] = containerType
      params["sm_id"] = tweetBean?.tweetId ?: ""
      params["adult_content"] = BaseUserModel.CREATOR.getAdultContentLogType(tweetBean?.grade)
      return params
   }

   /**
    * Logs the click as "whatsapp" and then runs the WhatsApp share.
    */
   private fun onWhatsAppClick(view: View) {
      AnalyticsTracker.getInstance().logClick(
         (activity as SMBaseActivity).getPageName(),
         "whatsapp",
         (activity as SMBaseActivity).getSourceName(),
         buildLogParams(tweetBean)
      )
      shareToWhatsApp()
   }

   /**
    * Logs the click as "whatsapp_status", but then runs the same shareToWhatsApp path as
    * onWhatsAppClick.
    */
   private fun onWhatsAppStatusClick(view: View) {
      AnalyticsTracker.getInstance().logClick(
         (activity as SMBaseActivity).getPageName(),
         "whatsapp_status",
         (activity as SMBaseActivity).getSourceName(),
         buildLogParams(tweetBean)
      )
      shareToWhatsApp()
   }

   private fun onFacebookClick(view: View) {
      AnalyticsTracker.getInstance().logClick(
         (activity as SMBaseActivity).getPageName(),
         "facebook",
         (activity as SMBaseActivity).getSourceName(),
         buildLogParams(tweetBean)
      )
      shareToFacebook()
   }

   private fun onDownloadClick(view: View) {
      AnalyticsTracker.getInstance().logClick(
         (activity as SMBaseActivity).getPageName(),
         "download",
         (activity as SMBaseActivity).getSourceName(),
         buildLogParams(tweetBean)
      )
      downloadImages()
   }

   /**
    * Stops without feedback when there is no bean, no tweet id, no attached activity, or an
    * invalid activity. Otherwise it shows a loading view and requests share info. When the
    * callback arrives, the images are downloaded through the dialog and their local paths are
    * handed to the WhatsApp share.
    */
   private fun shareToWhatsApp() {
      val bean = tweetBean ?: return
      val tweetId = bean.tweetId ?: return
      val activity = activity ?: return
      if (isActivityInvalid(activity)) {
         return
      }
      // Captured before the request, so the download listener can add file paths to the same
      // object later.
      val shareParams = TweetShareHelper.buildShareParams(bean)
      val images = bean.images?.mapNotNull { it.url } ?: emptyList()
      // Created on the captured activity, and dismissed first thing in the callback.
      val loadingView = LoadingView2(activity)
      loadingView.show(false)
      val stageName = bean.user?.stageName
      // A repost is shared with the type of the reposted tweet
      val tweetType = if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType
      TweetShareHelper.requestTweetShareInfo(tweetId, tweetType, stageName, object : TweetShareHelper.ShareResultCallback {
         override fun onResult(success: Boolean) {
            // Dismissed before the validity check, so the loading view is closed even if the
            // activity has died in the meantime.
            loadingView.dismiss()
            // The callback checks only that the activity is valid; it does not read the success
            // flag before the download and share steps.
            if (isActivityValid(activity)) {
               val listener = object : DownloadShareFileDialogFragment.DownloadListener {
                  override fun onSuccess(paths: List<String>) {
                     // Stores the downloaded files under the key the share reads. If extra is
                     // null, no paths are added, but the share still runs.
                     shareParams.extra?.putStringArrayList("extra_key_files_path", ArrayList(paths))
                     ShareDialogHelper.shareTweet(
                        activity,
                        tweetId,
                        ShareType.TYPE_WHATSAPP.typeId,
                        tweetType,
                        shareParams
                     )
                  }

                  override fun onFailed(msg: String) {
                     // Builds the failure toast by formatting share_fail with the localized
                     // WhatsApp name.
                     showShort(
                        ResourceUtils.getFormattedString(
                           R.string.share_fail,
                           ResourceUtils.getString(R.string.whatsapp)
                        )
                     )
                  }
               }
               // Called like the plain download dialog but with false for the flag, and with a
               // listener that goes on to share instead of only showing a toast.
               val fragment = DownloadShareFileDialogFragment.newInstance(
                  bean.tweetId,
                  stageName,
                  bean.user?.sid?.toLongOrNull(),
                  bean.user?.avatar,
                  images,
                  listener,
                  false,
                  TweetTrendLogBean(
                     (activity as SMBaseActivity).getPageName(),
                     (this@RepostImageContentFragment.activity as SMBaseActivity).getPageName(),
                     "-1",
                     tweetBean?.grade,
                     tweetBean?.rInfo,
                     null
                  ),
                  buildLogParams(tweetBean),
                  (activity as SMBaseActivity).getPageName()
               )
               if (fragment != null) {
                  fragment.showDialogFragment(childFragmentManager, DownloadShareFileDialogFragment::class.java.name)
               }
            }
         }
      })
   }

   /**
    * Unlike the WhatsApp path, there is no activity check before the request. requireActivity
    * throws if the fragment is detached, and the images are not downloaded first.
    */
   private fun shareToFacebook() {
      val bean = tweetBean ?: return
      val tweetId = bean.tweetId ?: return
      val shareParams = TweetShareHelper.buildShareParams(bean)
      val loadingView = LoadingView2(requireActivity())
      loadingView.show(false)
      val stageName = bean.user?.stageName
      // A repost is shared with the type of the reposted tweet
      val tweetType = if (bean.tweetType == "repost") bean.repost?.tweetType else bean.tweetType
      TweetShareHelper.requestTweetShareInfo(tweetId, tweetType, stageName, object : TweetShareHelper.ShareResultCallback {
         override fun onResult(success: Boolean) {
            loadingView.dismiss()
            // Reads the fragment's activity at callback time, so the share is skipped if the
            // fragment was detached while waiting.
            if (isActivityValid(activity)) {
               ShareDialogHelper.shareTweet(
                  activity,
                  tweetId,
                  ShareType.TYPE_FACEBOOK.typeId,
                  tweetType,
                  shareParams
               )
            }
         }
      })
   }

   /**
    * Logs the image tap with only container_type and sm_id, without adult_content. It then opens
    * the preview at the tapped index over the images that have a url. Nothing opens when the bean
    * or its image list is null. It always returns true.
    */
   override fun onItemClick(view: View, index: Int): Boolean {
      val params = HashMap<String, Any>()
      params["container_type"] = containerType
      params["sm_id"] = tweetBean?.tweetId ?: ""
      AnalyticsTracker.getInstance().logItemClick(
         (activity as SMBaseActivity).getPageName(),
         "content",
         (activity as SMBaseActivity).getSourceName(),
         params
      )
      val bean = tweetBean
      if (bean != null) {
         val images = bean.images
         if (images != null) {
            val urls = images.mapNotNull { it.url }
            PreviewActivity.start(
               activity as SMBaseActivity,
               ArrayList(urls),
               index,
               tweetBean?.user?.stageName,
               bean,
               tweetLogParams
            )
         }
      }

      return true
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      // Not attached to the container here, because the fragment manager attaches the view itself.
      return inflater.inflate(R.layout.fragment_detail_repost_image_content, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      imagesElement = view.findViewById<ImagesElement>(R.id.ele_images)
      imagesElement?.setAspect(1)
      imagesElement?.setOnItemClickListener(this)

      val bean = tweetBean
      if (bean != null) {
         val images = bean.images
         if (images != null) {
            imagesElement?.setData(images)
         }
         // Shown only when valid is exactly true, so a null valid hides the grid. With no bean at
         // all, the visibility is left as the layout sets it.
         imagesElement?.visibility = if (bean.valid == true) View.VISIBLE else View.GONE
      }

      repostInfoView = view.findViewById<TextView>(R.id.repost_info)
      repostVideoPlaysView = view.findViewById<TextView>(R.id.repost_video_plays)
      playAndRepostInfoLayout = view.findViewById<FrameLayout>(R.id.fl_play_and_repost_info)
      videoContentView = view.findViewById<View>(R.id.v_share_fragment_detail_video_content)
      whatsappShareView = view.findViewById<ImageView>(R.id.iv_whatsapp_include_detail_content_share)
      whatsappStatusShareView = view.findViewById<ImageView>(R.id.iv_whatsapp_status_include_detail_content_share)
      facebookShareView = view.findViewById<ImageView>(R.id.iv_facebook_include_detail_content_share)
      downloadShareView = view.findViewById<ImageView>(R.id.iv_download_include_detail_content_share)

      // Download is only offered for a single image
      if (tweetBean?.images?.size == 1) {
         downloadShareView?.visibility = View.VISIBLE
      } else {
         downloadShareView?.visibility = View.GONE
      }

      // The container is hidden only when both channels are off. Inside it, a button is made
      // visible and given a listener only when its channel is enabled. Otherwise it keeps the
      // visibility set in the layout.
      if (!ShareChannelConfig.isWhatsAppEnabled() && !ShareChannelConfig.isFacebookEnabled()) {
         videoContentView?.visibility = View.GONE
      } else {
         videoContentView?.visibility = View.VISIBLE

         if (ShareChannelConfig.isWhatsAppEnabled()) {
            whatsappShareView?.visibility = View.VISIBLE
            whatsappStatusShareView?.visibility = View.VISIBLE
            whatsappShareView?.setOnClickListener { onWhatsAppClick(it) }
            whatsappStatusShareView?.setOnClickListener { onWhatsAppStatusClick(it) }
         }

         if (ShareChannelConfig.isFacebookEnabled()) {
            facebookShareView?.visibility = View.VISIBLE
            facebookShareView?.setOnClickListener { onFacebookClick(it) }
         }
      }

      // The listener is attached even when the button is hidden, but it can only be tapped while
      // visible.
      downloadShareView?.setOnClickListener { onDownloadClick(it) }

      if (tweetBean?.valid == true) {
         playAndRepostInfoLayout?.visibility = View.VISIBLE

         // The three counts are appended in order: comments, reposts, likes. No separator is added
         // between them. A null repostNum counts as 0, so 3 comments and a null repost count give
         // the comment plural for 3 followed by the repost plural for 0.
         var info = ""
         val commentBean = tweetBean
         if (commentBean != null) {
            info = "" + ResourceUtils.getQuantityString(R.plurals.detail_comment_nums, commentBean.commentNum)
         }

         val repostBean = tweetBean
         if (repostBean != null) {
            info += ResourceUtils.getQuantityString(R.plurals.detail_repost_nums, repostBean.repostNum ?: 0)
         }

         val likeBean = tweetBean
         if (likeBean != null) {
            info += ResourceUtils.getQuantityString(R.plurals.detail_like_nums, likeBean.likeNum)
         }

         repostInfoView?.text = info
      } else {
         // An invalid or missing tweet hides the counts row entirely.
         playAndRepostInfoLayout?.visibility = View.GONE
      }
   }

   companion object Factory {
      /**
       * Fills the argument bundle that the lazy properties read. dataSource and containerType may
       * be null; a null containerType later reads back as "sm".
       */
      fun create(tweetBean: TweetBean, dataSource: TweetTrendLogBean?, containerType: String?): Fragment {
         val fragment: Fragment = RepostImageContentFragment()
         val bundle = Bundle()
         bundle.putParcelable("extra_tweet_bean", tweetBean)
         bundle.putParcelable("key_tweet_log_params", dataSource)
         bundle.putString("container_type", containerType)
         fragment.arguments = bundle
         return fragment
      }
   }
}
