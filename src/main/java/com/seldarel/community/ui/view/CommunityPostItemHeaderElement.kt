/*
 * Renders the header of a community post row: author info, a trimmed body text that prefers the
 * hot comment over the post text, the community name and icon, and the post title. `bind` reads
 * one `TweetBean`, shows or hides each part depending on which fields are present, and wires
 * clicks to routing and analytics. `setLoginInfo` stores a page and a source that `bind` hands to
 * the user info view, so it has to run before `bind` for those values to take effect. Analytics
 * events are built from the page passed to `bind` and the same bean.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import communitykit.AnalyticsLogHelper
import databinding.CommunityPostItemHeaderBinding
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * 帖子详情头部元素
 */
class CommunityPostItemHeaderElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated with this view as its parent, so the binding's views become children
     * of this `ConstraintLayout`.
     */
    private val binding: CommunityPostItemHeaderBinding = CommunityPostItemHeaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * These hold whatever `setLoginInfo` last stored and stay null until it is called; `bind` only
     * reads them.
     */
    private var currentPage: String? = null
    private var currentSource: String? = null

    init {
        binding.postContent.setExpandTextNormalColor(ResourceUtils.getColor(R.color.d))
    }

    fun bind(b: TweetBean, page: String?) {
        // A new callback is made on each bind, so follow and avatar clicks are logged with the
        // page and bean of the latest bind.
        binding.userInfoView.onLogClickCallback = LogClickCallback(page, b)
        if (b.isOfficialPost == true) {
            binding.userInfoView.onCustomClickCallback = object : CommunityPostDetailUserInfoView.OnCustomClickCallback {
                override fun onCustomClick() {
                    // Official posts open the bean's official banner link through the deep link
                    // router instead of the default user click.
                    DeepLinkRouter.openUrl(context, b.communityPostInfoBean?.officialBannerJump)
                }
            }
        }
        binding.postContent.disableFallbackLineSpacing()
        binding.txtCommunityName.disableFallbackLineSpacing()
        binding.txtCommunityTitle.disableFallbackLineSpacing()
        // "Has comment" means the hot comment text is non-empty; this decides both the line limit
        // and which text is shown.
        val hasComment = !b.hotCommentBean?.comment.isNullOrEmpty()

        binding.userInfoView.setAvatarSize(dpToPx(20))
        binding.userInfoView.setLoginInfo(currentPage, currentSource)
        binding.userInfoView.bind(b.user, null, false, null)
        // Picks the trim limit. A hot comment always gives 6 lines. Without one, an image or video
        // post with at least one media item gives 3, and every other case gives 6. For example, an
        // "image" post with two images and no hot comment is trimmed to 3 lines.
        val defaultLine = if (hasComment) {
            6
        } else when (b.tweetType) {
            "image" -> if (b.images.isNullOrEmpty()) 6 else 3
            "video" -> if (b.videos.isNullOrEmpty()) 6 else 3
            "text" -> 6
            else -> 6
        }

        binding.postContent.setTrimLines(defaultLine)
        // The hot comment wins when it is non-empty. For example, a post whose text is "hi" and
        // whose hot comment is "nice" shows "nice".
        val content = when {
            b.hotCommentBean?.comment.isNullOrEmpty() -> b.text
            else -> b.hotCommentBean?.comment
        }
        // Empty content hides the text view, so neither the URL listener nor the text is set in
        // that case.
        if (content.isNullOrEmpty()) {
            binding.postContent.gone()
        } else {
            binding.postContent.visible()
            binding.postContent.setUrlClickListener { url ->
                logUrlClick(page, b, url)
            }
            binding.postContent.setXMlText(content)
        }

        // The community group is shown whenever `communityInfo` is non-null, even if its title is
        // null.
        if (b.communityInfo == null) {
            binding.groupCommunity.gone()
        } else {
            binding.groupCommunity.visible()
            binding.txtCommunityName.text = b.communityInfo?.title
        }

        if (b.postTitle.isNullOrEmpty()) {
            binding.txtCommunityTitle.gone()
        } else {
            binding.txtCommunityTitle.visible()
            binding.txtCommunityTitle.text = b.postTitle
        }

        // Both the icon and the name open the same community page with the same source string, but
        // only a tap on the name logs an analytics event.
        binding.ivCommunityIcon.setOnDebouncedClick {
            openCommunity(this, b)
        }
        binding.txtCommunityName.setOnDebouncedClick {
            openCommunityFromName(this, b, page)
        }
    }

    /** [bind] under the name the video list row calls. */
    fun bindUser(b: TweetBean, page: String?) = bind(b, page)

    /** [setLoginInfo] under the name the video list row calls. */
    fun setLoginPageInfo(page: String?, source: String?) = setLoginInfo(page, source)

    /**
     * This only stores the values. They reach the user info view on the next `bind`.
     */
    fun setLoginInfo(page: String?, source: String?) {
        currentPage = page
        currentSource = source
    }

    /**
     * 记录url的点击事件
     */
    private fun logUrlClick(page: String?, bean: TweetBean?, url: String?) {
        // Logs the post click with click_mode "5", which separates URL taps from user info taps
        // (mode "1" in `LogClickCallback`).
        AnalyticsTracker2.trackEvent(
            "community_communities_post_click",
            AnalyticsLogHelper.buildLog(page, bean)
                .putString("click_mode", "5")
        )
    }

    private fun openCommunity(element: CommunityPostItemHeaderElement, bean: TweetBean) {
        CommunityRouter.openCommunityPage(
            element.context, bean.communityId, "community_mycommunity_post"
        )
    }

    private fun openCommunityFromName(element: CommunityPostItemHeaderElement, bean: TweetBean, page: String?) {
        CommunityRouter.openCommunityPage(
            element.context, bean.communityId, "community_mycommunity_post"
        )
        AnalyticsTracker2.trackEvent(
            "community_communities_communityname_click",
            AnalyticsLogHelper.buildLog(page, bean)
        )
    }

    /**
     * This callback captures the page and bean at bind time, so the events it logs carry the same
     * base log as the header's other events.
     */
    class LogClickCallback(private val page: String?, private val bean: TweetBean) : CommunityPostDetailUserInfoView.OnLogClickCallback {
        override fun onLogClick() {
            AnalyticsTracker2.trackEvent(
                "community_communities_post_click",
                AnalyticsLogHelper.buildLog(page, bean)
                    .putString("click_mode", "1")
            )
        }

        /**
         * `if_follow` is 1 after following and 0 after unfollowing, and `target_uid` is the user
         * who was acted on.
         */
        override fun onFollowChanged(isFollow: Boolean, targetId: String) {
            AnalyticsTracker2.trackEvent(
                "community_communities_follow_click",
                AnalyticsLogHelper.buildLog(page, bean)
                    .putString("target_uid", targetId)
                    .putInt("if_follow", if (isFollow) 1 else 0)
            )
        }
    }
}
