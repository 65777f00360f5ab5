/*
 * Binds one community post card in a RecyclerView through the LegoComponent base and reports show
 * and click analytics for it. onBindData fills title, author, cover, time and status flag from the
 * TweetBean, resets views that a reused holder may still show, and wires clicks: avatar or name
 * opens the author's profile, the card opens the post detail, and the more button goes to the
 * optional TweetActionListener. Every click handler then calls recordClickType, and the first bind
 * of each TweetItem calls recordShow, guarded by the item's isRecorded flag. Both event builders
 * send the same post fields and differ only in event name and click_mode.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.tweet.CommunityTopStatus
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ItemCommunityHomeTweetBinding as HistoryGiftAnimView
import helper.AnalyticsLogHelper
import imageloader.load
import router.CommunityRouter
import router.DeepLinkRouter
import timeformat.NumberFormatter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * sourceName is forwarded to the post detail screen, operatePost decides whether the more button
 * is shown, and roleId is sent as the type field of every event; with no listener the more button
 * only logs its click.
 */
class CommunityHomeTweetComponent(
    val sourceName: String?, //来源
    private val operatePost: Boolean, // 是否可以操作帖子
    val roleId: Int?,
    val moreActionListener: TweetActionListener? = null
) : LegoComponent<CommunityHomeTweetComponent.ViewHolder, CommunityHomeTweetComponent.TweetItem>() {

    companion object {
        /**
         * click_mode values sent by recordClickType for the post card, the user avatar or name,
         * and the more button.
         */
        private const val CLICK_TYPE_POST = "2"
        private const val CLICK_TYPE_USER = "0"
        private const val CLICK_TYPE_MORE = "1"
        private const val POST_EVENT_NAME_CLICK = "community_community_post_click"
        private const val POST_EVENT_NAME_SHOW = "community_community_post_show"
    }

    /**
     * index defaults to the post id when not given. Because isRecorded lives on the item rather
     * than the holder, the show event fires once per TweetItem object even when it is rebound or
     * scrolled back into view; a new TweetItem for the same post logs again.
     */
    class TweetItem(@JvmField var tweetInfo: TweetBean, @JvmField val index: String? = tweetInfo.tweetId) {
        /** The post, under the name the tab page and its view model use. */
        var tweet: TweetBean
            get() = tweetInfo
            set(value) {
                tweetInfo = value
            }

        private var recorded = false
        var isRecorded: Boolean
            get() = recorded
            set(value) {
                recorded = value
            }
    }

    class ViewHolder(val binding: HistoryGiftAnimView) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.txtTitle.disableFallbackLineSpacing()
            binding.txtUserName.disableFallbackLineSpacing()
        }
    }

    interface TweetActionListener {
        fun onMoreClick(tweetInfo: TweetBean)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = HistoryGiftAnimView.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: TweetItem) {
        val context = vh.itemView.context
        val tweetInfo = model.tweetInfo
        val user = tweetInfo.user
        // Cleared first because holders are reused; only the image branch turns the count label
        // back on.
        vh.binding.txtCount.text = ""
        vh.binding.txtCount.setGone()
        // Stores the model on the item view under GeneralR.id.J1, where it can be read back from
        // the view alone.
        vh.itemView.setTag(GeneralR.id.J1, model)
        vh.binding.txtTitle.text = tweetInfo.postTitle
        // With no user, avatar and name keep whatever the reused holder last showed, and the
        // profile clicks below pass a null userId.
        user?.let {
            vh.binding.ivTweetUser.load(user.avatar)
            vh.binding.txtUserName.text = user.stageName
        }
        vh.binding.ivTweetUser.setOnDebouncedClick {
            val intent = CommunityRouter.userProfileIntent(userId = user?.userID, source = "Moments")
            DeepLinkRouter.openIntent(context, intent)
            recordClickType(model, CLICK_TYPE_USER)
        }
        vh.binding.txtUserName.setOnDebouncedClick {
            val intent = CommunityRouter.userProfileIntent(userId = user?.userID, source = "Moments")
            DeepLinkRouter.openIntent(context, intent)
            recordClickType(model, CLICK_TYPE_USER)
        }
        // Reads model.tweetInfo at click time rather than the local captured at bind, so a post
        // replaced through the tweet setter is the one opened.
        vh.binding.root.setOnDebouncedClick {
            CommunityRouter.openTweetDetail(
                vh.itemView.context,
                model.tweetInfo.tweetId,
                false,
                sourceName
            )
            recordClickType(model, CLICK_TYPE_POST)
        }

        val tweetType = tweetInfo.tweetType
        when (tweetType) {
            "image" -> {
                vh.binding.ivVideoFlag.setGone()
                // 多图
                val count = tweetInfo.images?.size ?: 0
                val cover = tweetInfo.images?.firstOrNull()?.url

                // The cover is the first image's url; a null or empty url hides the cover view.
                if (!cover.isNullOrEmpty()) {
                    vh.binding.ivTweetCover.setVisible()
                    vh.binding.ivTweetCover.load(cover)
                } else {
                    vh.binding.ivTweetCover.setGone()
                    vh.binding.txtCount.setGone()
                }
                if (count > 1) {
                    vh.binding.txtCount.setVisible()
                    vh.binding.txtCount.text =
                        ResourceUtils.getFormattedString(ResourceR.string.gY, count)
                }
            }

            "video" -> {
                // let is called without a safe call, so it runs even with no video, and
                // isNullOrEmpty then hides the cover; the video flag is shown either way.
                tweetInfo.videos?.firstOrNull()?.coverUrl.let {
                    if (!it.isNullOrEmpty()) {
                        vh.binding.ivTweetCover.setVisible()
                        vh.binding.ivTweetCover.load(it)
                    } else {
                        vh.binding.ivTweetCover.setGone()
                    }
                }
                vh.binding.ivVideoFlag.setVisible()
                vh.binding.txtCount.setGone()
            }

            else -> {
                vh.binding.ivVideoFlag.setGone()
                vh.binding.txtCount.setGone()
                vh.binding.ivTweetCover.setGone()
            }
        }

        vh.binding.optMore.isVisible = operatePost
        vh.binding.optMore.setOnDebouncedClick {
            moreActionListener?.onMoreClick(model.tweetInfo)
            recordClickType(model, CLICK_TYPE_MORE)
        }

        // A creation time of zero or less hides the time label and clears its text.
        val formatTime = if (tweetInfo.createTime > 0) {
            NumberFormatter.formatTime(tweetInfo.createTime)
        } else {
            null
        }

        formatTime?.let {
            vh.binding.txtTime.text = it
            vh.binding.txtTime.setVisible()
        } ?: run {
            vh.binding.txtTime.setGone()
            vh.binding.txtTime.text = null
        }

        //显示状态
        val topInfo: CommunityTopStatus? = tweetInfo.communityTop
        val isTopThread = topInfo?.isTop == true

        // Uses flagNum from the status when it is present, otherwise the comment count; the number
        // shows only when showNum is true and the post is not pinned on top.
        vh.binding.txtFlagText.text =
            AnalyticsLogHelper.formatCount(topInfo?.flagNum ?: tweetInfo.commentNum)
        vh.binding.txtFlagText.isVisible = topInfo?.showNum == true && !isTopThread

        //图标
        val defaultIcon = if ((topInfo?.showNum ?: tweetInfo.commentNum) != 0) {
            R.drawable.m
        } else {
            R.drawable.p
        }

        // Pinned posts load topIcon with R.drawable.q as the fallback argument; otherwise flagIcon
        // is loaded with R.drawable.r for hot posts or with the default icon chosen above.
        if (topInfo?.isTop == true) {
            vh.binding.ivTweetFlag.load(topInfo.topIcon, R.drawable.q)
        } else {
            val icon = if (topInfo?.isTopHot == true) {
                R.drawable.r
            } else {
                defaultIcon
            }
            vh.binding.ivTweetFlag.load(topInfo?.flagIcon, icon)
        }

        //记录show事件
        if (!model.isRecorded) {
            model.isRecorded = true
            recordShow(model)
        }
    }


    /**
     * community_id falls back to -1 when absent, is_link and is_duet are sent as "1" or "0", the
     * post id fills both post_id and sm_id, and official_type is added only for official posts.
     */
    private fun recordShow(model: TweetItem) {
        val hasDuetVideo = model.tweetInfo.recoding?.recording?.isCollabStyle == true
        val builder = AnalyticsTracker2.EventBuilder()
            .putLong("community_id", model.tweetInfo.communityId ?: -1L)
            .putInt("type", roleId)
            .putString("sm_type", model.tweetInfo.tweetType)
            .putString("post_id", model.tweetInfo.tweetId)
            .putString("is_link", if (AnalyticsLogHelper.isLinkTweet(model.tweetInfo)) "1" else "0")
            .putString("is_duet", if (hasDuetVideo) "1" else "0")
            .putString("sm_id", model.tweetInfo.tweetId)
            .putString("r_info", model.tweetInfo.rInfo)
        if (model.tweetInfo.isOfficialPost) {
            builder.putString("official_type", model.tweetInfo.communityPostInfoBean?.officialType)
        }
        AnalyticsTracker2.track(POST_EVENT_NAME_SHOW, builder)
    }

    /**
     * Sends the same fields as recordShow plus click_mode, under the click event name.
     */
    private fun recordClickType(model: TweetItem, clickType: String) {
        val hasDuetVideo = model.tweetInfo.recoding?.recording?.isCollabStyle == true
        val builder = AnalyticsTracker2.EventBuilder()
            .putLong("community_id", model.tweetInfo.communityId ?: -1L)
            .putInt("type", roleId)
            .putString("click_mode", clickType)
            .putString("sm_type", model.tweetInfo.tweetType)
            .putString("post_id", model.tweetInfo.tweetId)
            .putString("is_link", if (AnalyticsLogHelper.isLinkTweet(model.tweetInfo)) "1" else "0")
            .putString("is_duet", if (hasDuetVideo) "1" else "0")
            .putString("sm_id", model.tweetInfo.tweetId)
            .putString("r_info", model.tweetInfo.rInfo)
        if (model.tweetInfo.isOfficialPost) {
            builder.putString("official_type", model.tweetInfo.communityPostInfoBean?.officialType)
        }
        AnalyticsTracker2.track(POST_EVENT_NAME_CLICK, builder)
    }
}
