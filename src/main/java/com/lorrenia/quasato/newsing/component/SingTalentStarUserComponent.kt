/*
 * Gives the sing page's talent-star row its own user cards. Each card uses this file's layout and
 * a SingRecommendTalentStarUserHolder built with the log page. getViewHolder takes the holder from
 * the base class, fixes its width and makes the location text act as a second user-name target.
 * Avatar, card and user-name taps are all reported under one event name and differ only in
 * element_name.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.newsing.holder.SingRecommendTalentStarUserHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R

class SingTalentStarUserComponent constructor(mInteraction: TweetUserComponent.TweetUserInteraction? = null, mExtraLogPrams: Map<String, Any>? = null) : TweetUserComponent<TweetUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {

    /**
     * Two fifths of the screen width plus 8dp, worked out once per instance. For example, a 1080
     * px screen at density 3 gives 1080 / 2.5 * 2 + 24 = 888 px.
     */
    private val targetWidth = (ScreenUtils.screenWidth() / 2.5f * 2 + 8f.dpToPx()).toInt()

    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.La, parent, false)
        return SingRecommendTalentStarUserHolder(view, getLogPage(), playListPageTag())
    }

    override fun getLogPage(): String = "sing_talent_star_page"

    override fun playListPageTag(): String = ""

    /**
     * element_name "0" marks the avatar, "2" the card and "1" the user name. All three send the
     * same event with the tapped index and the tweet's r_info.
     */
    override fun recordAvatarClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker.track("sing_newsingforyou_trendsinger_click", AnalyticsTracker.EventBuilder().putString("element_name", "0").putInt("list_index", index).putString("r_info", model.tweetBean?.rInfo))
    }

    override fun recordCardClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker.track("sing_newsingforyou_trendsinger_click", AnalyticsTracker.EventBuilder().putString("element_name", "2").putInt("list_index", index).putString("r_info", model.tweetBean?.rInfo))
    }

    override fun recordUserNameClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker.track("sing_newsingforyou_trendsinger_click", AnalyticsTracker.EventBuilder().putString("element_name", "1").putInt("list_index", index).putString("r_info", model.tweetBean?.rInfo))
    }

    override fun getViewHolder(parent: ViewGroup): TweetUserViewHolder {
        val holder = super.getViewHolder(parent)

        // Applied after the base class has built the holder, so this width replaces whatever width
        // the inflated layout declared.
        holder.itemView.setLayoutWidth(targetWidth)

        // A tap on tvLocation counts as a user-name tap. Nothing happens when the view carries no
        // model tag.
        holder.tvLocation.setOnClickListener { view ->
            val model: TweetUserViewModel? = view.getTagModelByKey(com.lorrenia.quasato.general.R.id.J1)
            model?.let {
                // The user ID may be null if the model has no user, and it is passed on as is.
                mInteraction?.onUserNameClick(view.context, model.user?.userID)
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound, and that value is logged unchanged.
                recordUserNameClick(model, holder.bindingAdapterPosition)
            }
        }
        return holder
    }
}
