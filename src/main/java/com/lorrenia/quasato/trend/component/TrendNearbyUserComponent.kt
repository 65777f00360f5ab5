/*
 * Reuses TweetUserComponent's user-row behaviour for the nearby list, only supplying "nearby" as
 * the log page and "trend_nearby" as the play-list tag.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.trend.viewholder.TrendNearbyUserHolder
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R

class TrendNearbyUserComponent(mInteraction: TweetUserComponent.TweetUserInteraction? = null, mExtraLogPrams: Map<String, Any?>? = null) :
    TweetUserComponent<TweetUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {

    override fun getLogPage() = "nearby"

    /**
     * Both tags are passed into the holder, so the holder is created with the same values that
     * getLogPage and playListPageTag return.
     */
    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder {
        return TrendNearbyUserHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ec, parent, false),
            getLogPage(),
            playListPageTag()
        )
    }

    override fun playListPageTag(): String {
        return "trend_nearby"
    }
}
