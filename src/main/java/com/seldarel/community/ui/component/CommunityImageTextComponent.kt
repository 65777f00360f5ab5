/*
 * Binds one community post model into a RecyclerView row and decides which of the header, image
 * grid and banner the row shows. It also routes every tap to navigation and analytics.
 * getViewHolder inflates the row binding, and onBindData does the rest on every bind: it tags the
 * views with the model, wires the action bar, header and option list, and then picks a layout.
 * Official posts pick their layout from officialType, and other posts pick it from whether a hot
 * comment is present. Share taps go back to the owner through onItemClickShowShare. Disposables
 * from the option list go to the callback stored by setDisposableCallback.
 */
package com.seldarel.community.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.DisposableCallback
import com.quavarex.lego.LegoComponent
import com.seldarel.community.ui.view.CommunityPostOptElementListener
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.GridElement
import databinding.CommunityPostBinding
import entity.CommunityPostModel
import helper.AnalyticsLogHelper
import helper.ImageViewerLauncher
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Renders a post row. sourceName is passed to every post screen it opens, and the two login values
 * go to both the header and the option list.
 */
class CommunityImageTextComponent(
    val sourceName: String?,
    val onItemClickShowShare: (position: Int, tweetBean: TweetBean) -> Unit,
    val loginCurrentPage: String? = null,
    val loginSource: String? = null
) :
    LegoComponent<CommunityImageTextComponent.ViewHolder, CommunityPostModel>() {
    /** The form the profile's community posts list makes it in: its log key and its share menu. */
    constructor(logKey: String?, showMenu: (Int, TweetBean) -> Unit) : this(logKey, showMenu, null, null)

    /**
     * Read only when the option list hands over a disposable, so one set after binding still
     * receives later ones; while it is null they are dropped.
     */
    private var disposableCallback: DisposableCallback? = null

    /**
     * Replaces any callback stored before; only one is kept at a time.
     */
    fun setDisposableCallback(listener: DisposableCallback) {
        disposableCallback = listener
    }

    class ViewHolder(val binding: CommunityPostBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Shared event parameters for the comment, share and like events, with target_uid added. If
     * the user or userID is null, Kotlin's nullable toString writes the text "null".
     */
    fun getOptBaseLoggerParams(tweet: TweetBean, position: Int): AnalyticsTracker2.EventBuilder {
        return AnalyticsLogHelper.postParams(tweet = tweet, position = position)
            .param("target_uid", tweet.user?.userID.toString())
    }

    // Official posts open their banner jump link instead of the default action.
    private fun onCustomClickCallback(
        context: Context?,
        tweetBean: TweetBean,
        defaultCall: () -> Unit
    ) {
        // For official posts the default action never runs, and a null officialBannerJump is
        // passed to the router as it is.
        when {
            tweetBean.isOfficialPost -> {
                val openUrl = tweetBean.communityPostInfoBean?.officialBannerJump
                DeepLinkRouter.openDeepLink(
                    context,
                    openUrl
                )
            }
            else -> {
                defaultCall.invoke()
            }
        }
    }

    /**
     * Shows the first image as the banner. A non-empty thumbnailUrl wins, so thumbnail "" with url
     * "a" loads "a". With no images, loadBanner receives null. topPX becomes the banner's top
     * margin: 8dp for text_banner and 0 for banner.
     */
    private fun setBanner(model: CommunityPostModel?, vh: ViewHolder, topPX: Int) {
        val accessToken = model?.tweet?.images?.getOrNull(0)
        val bannerUrl = when {
            !accessToken?.thumbnailUrl.isNullOrEmpty() -> accessToken?.thumbnailUrl
            else -> accessToken?.url
        }
        vh.binding.bannerView.run {
            setTopMarginPx(this, topPX)
            loadBanner(bannerUrl)
        }
    }

    private fun setImages(
        model: CommunityPostModel,
        vh: ViewHolder
    ) {
        // Set again on every bind so the listener captures the current model, not one from an
        // earlier bind of this recycled holder. The viewer gets only the non-null, non-empty image
        // urls.
        vh.binding.postImages.setOnItemClickListener(object : GridElement.ItemClickListener {
            override fun onInterceptItemClick(view: View, position: Int): Boolean {
                ImageViewerLauncher.launch(
                    view.context,
                    position,
                    model.tweet.images?.mapNotNull { it.url }
                        ?.filter { it.isNotEmpty() },
                    model.tweet.user?.stageName,
                    model.tweet
                )
                // click_mode tells the post-click events apart: 0 for the row, 2 for an image and
                // 4 for the action bar.
                AnalyticsTracker2.trackEvent(
                    "community_communities_post_click",
                    AnalyticsLogHelper.communityParams(
                        from = "communities",
                        tweet = model.tweet,
                        position = model.position
                    )
                        .param("click_mode", "2")
                )
                return true
            }
        })
        // Only repost and image posts with at least one image show the grid. Every other case
        // hides it, though the click listener above stays set.
        when (model.tweet.tweetType) {
            "repost", "image" -> {
                val images = model.tweet.images
                if (images.isNullOrEmpty()) {
                    setGone(vh.binding.postImages)
                } else {
                    setVisible(vh.binding.postImages)
                    vh.binding.postImages.setData(images)
                }
            }
            else -> {
                setGone(vh.binding.postImages)
            }
        }

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = CommunityPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: CommunityPostModel) {
        // Stores the model on the row and on the grid under R.id.tag_model, so code holding either
        // view can read the bound model back.
        vh.itemView.setTag(R.id.tag_model, model)
        vh.binding.postImages.setTag(R.id.tag_model, model)
        vh.binding.actionBar.bindAction(model.tweet) {
            AnalyticsTracker2.trackEvent(
                "community_communities_post_click",
                AnalyticsLogHelper.communityParams(
                    from = "communities",
                    tweet = model.tweet,
                    position = model.position
                )
                    .param("click_mode", "4")
            )
        }
        vh.binding.optElementList.setSpaceBottomVisible(false)
        vh.binding.optElementList.setLoginInfo(loginCurrentPage, loginSource)
        vh.binding.communityHeader.setLoginInfo(loginCurrentPage, loginSource)
        // The "communities" string is the same source used by the click events below.
        vh.binding.communityHeader.bind(model.tweet, "communities")
        vh.binding.run {
            // This listener is replaced on every bind, so each click reads the model bound last.
            optElementList.setOnClickCommunityPostOptElementListener(object :
                CommunityPostOptElementListener {
                override fun onCommentClick() {
                    // The true argument is the only difference from the row-tap call below, which
                    // passes false.
                    CommunityRouter.openPost(
                        optElementList.context,
                        model.postId,
                        true,
                        sourceName,
                        model.tweet.rInfo
                    )
                    AnalyticsTracker2.trackEvent(
                        "community_communities_comment_click",
                        getOptBaseLoggerParams(model.tweet, model.position)
                    )
                }

                override fun onShareClick() {
                    // layoutPosition is read when the tap happens, while the event logs
                    // model.position, so the two can differ after the list changes.
                    onItemClickShowShare.invoke(vh.layoutPosition, model.tweet)
                    AnalyticsTracker2.trackEvent(
                        "community_communities_share_click",
                        getOptBaseLoggerParams(model.tweet, model.position)
                    )
                }

                override fun onLikeClick(tweet: TweetBean?) {
                    // A null tweet returns early and logs nothing. is_like logs the negation of
                    // isLiked as read when this runs.
                    tweet ?: return
                    AnalyticsTracker2.trackEvent(
                        "community_communities_postlike_click",
                        getOptBaseLoggerParams(tweet, model.position)
                            .param("is_like", !tweet.isLiked)
                    )
                }
            })
            optElementList.bindTweet(
                model.tweet,
                false
            ) {
                // Forwards each disposable the option list produces; nothing is kept here if no
                // callback is set.
                disposableCallback?.onDisposable(it)
            }
            root.setOnClickListener {
                // The analytics event below is logged for both official and ordinary posts,
                // whichever way the tap is routed.
                onCustomClickCallback(
                    root.context,
                    model.tweet
                ) {
                    CommunityRouter.openPost(
                        optElementList.context,
                        model.postId,
                        false,
                        sourceName,
                        model.tweet.rInfo
                    )
                }
                AnalyticsTracker2.trackEvent(
                    "community_communities_post_click",
                    AnalyticsLogHelper.communityParams(
                        from = "communities",
                        tweet = model.tweet,
                        position = model.position
                    )
                        .param("click_mode", "0")
                )
            }

            // Official posts pick their layout by officialType; other posts show header and images.
            when {
                // Every branch sets the visibility of the header, banner and option list itself
                // because recycled holders keep what an earlier bind left. text_banner shows
                // header and banner, banner hides the header and passes false to
                // setElementListVisible, and text shows only the header.
                model.tweet.isOfficialPost -> {
                    when (model.tweet.communityPostInfoBean?.officialType) {
                        "text_banner" -> {
                            setVisible(vh.binding.communityHeader)
                            setGone(vh.binding.postImages)
                            setVisible(vh.binding.bannerView)
                            vh.binding.optElementList.setElementListVisible(true, true)
                            // 8dp keeps the banner from touching the header that is visible above
                            // it in this layout.
                            setBanner(model, vh, dpToPx(8))
                        }
                        "banner" -> {
                            setGone(vh.binding.communityHeader)
                            setGone(vh.binding.postImages)
                            setVisible(vh.binding.bannerView)
                            vh.binding.optElementList.setElementListVisible(false, true)
                            setBanner(model, vh, 0)
                        }
                        "text" -> {
                            setVisible(vh.binding.communityHeader)
                            setGone(vh.binding.postImages)
                            setGone(vh.binding.bannerView)
                            vh.binding.optElementList.setElementListVisible(true, true)
                        }
                        else -> {
                            setVisible(vh.binding.communityHeader)
                            vh.binding.optElementList.setElementListVisible(true, true)
                            setGone(vh.binding.bannerView)
                            // An official post with an unknown or null officialType falls back to
                            // the ordinary layout. A non-empty hot comment hides the image grid
                            // and skips setImages.
                            if (model.tweet.hotCommentBean?.comment.isNullOrEmpty())
                                setImages(model, vh)
                            else setGone(vh.binding.postImages)
                        }
                    }
                }
                else -> {
                    setVisible(vh.binding.communityHeader)
                    vh.binding.optElementList.setElementListVisible(true, true)
                    setGone(vh.binding.bannerView)
                    // The ordinary case: setImages then decides from tweetType and the image list,
                    // so an empty comment with type "text" still leaves the grid hidden.
                    if (model.tweet.hotCommentBean?.comment.isNullOrEmpty())
                        setImages(model, vh)
                    else setGone(vh.binding.postImages)
                }
            }
        }
    }
}
