/*
 * Shows a talent-star user card in a tweet-user list: avatar, stage name, follow state and a
 * follower-count line. createTweetUserHolder inflates AppR.layout.tb and makes the follower line
 * (tvLocation) act like the user name. Its click reads the model tagged under R.id.J1, opens the
 * user through the interaction and logs a user-name click. The holder's bind lets the base class
 * bind first, then sets tvLocation to the follower count.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R as AppR
import numberformat.NumberFormatter

class MainSingSubTalentStarUserComponent(mInteraction: TweetUserComponent.TweetUserInteraction? = null, mExtraLogPrams: Map<String, Any?>? = null) : TweetUserComponent<TweetUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {
    override fun getLogPage(): String = "talent_star_page"

    override fun playListPageTag(): String {
        return ""
    }

    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder {
        return MainSingSubTalentStarUserHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.tb, parent, false), getLogPage(), playListPageTag()).apply {
            // A view without a model under R.id.J1 makes the click a no-op. bindingAdapterPosition
            // is read at click time, so the logged index matches the holder's current row.
            tvLocation.setOnClickListener {
                val tagModelByKey = it.getTagModelByKey(R.id.J1)
                if (tagModelByKey != null) {
                    mInteraction?.onUserNameClick(it.context, tagModelByKey.user?.userID)
                    recordUserNameClick(tagModelByKey, bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * All three record methods send the same event and differ only in element_name: 0 for avatar,
     * 1 for user name, 2 for card.
     */
    override fun recordAvatarClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "0")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    override fun recordUserNameClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "1")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    override fun recordCardClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "2")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    class MainSingSubTalentStarUserHolder(rootView: View, logPage: String, playListTag: String) : TweetUserViewHolder(rootView, logPage, playListTag) {
        override val headerType: Int?
            get() = -1

        override fun bindUser(holder: TweetUserViewHolder?, model: TrendBaseTweetViewModel?) {
            if (holder == null || model == null) return
            // A model without a user returns here and leaves the avatar, name and follow views as
            // the previous bind set them.
            val user = model.user ?: return
            holder.imgUserIcon.setAvatarInfo(user.avatar)
            holder.txtUserName.setName(user.stageName)
            holder.tvFollow.setFollow(user.isFollowed)
        }

        /**
         * Runs after super.bind so its setting of tvLocation is the one that stays.
         */
        override fun bind(data: TrendBaseTweetViewModel) {
            super.bind(data)
            // A missing user or follower count becomes 0, which hides the line.
            val follow = (data.user?.followerCount ?: 0L).toLong()
            if (follow > 0) {
                val followerCount = NumberFormatter.format(follow)
                tvLocation.visibility = View.VISIBLE
                // Fills the Af0 format with two arguments: the NumberFormatter text of the count
                // and the ol string.
                tvLocation.text = ResourceUtils.getFormattedString(SharedR.string.Af0, followerCount, ResourceUtils.getString(SharedR.string.ol))
            } else {
                // GONE rather than INVISIBLE removes the line's space when there are no followers.
                tvLocation.visibility = View.GONE
            }
        }

    }
}
