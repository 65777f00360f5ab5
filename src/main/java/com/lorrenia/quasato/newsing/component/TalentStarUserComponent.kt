/*
 * Builds talent-star user cards with this file's layout and a TalentStarUserHolder. Log page is
 * "talent_star_page" and the playlist tag is empty. Card width, click handling and tap reporting
 * are left to TweetUserComponent.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.newsing.holder.TalentStarUserHolder
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R

class TalentStarUserComponent constructor(mInteraction: TweetUserComponent.TweetUserInteraction? = null, mExtraLogPrams: Map<String, Any>? = null) : TweetUserComponent<TweetUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {
    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.zb, parent, false)
        // The holder receives the log page and the empty playlist tag when it is created, not when
        // it is bound.
        return TalentStarUserHolder(view, getLogPage(), playListPageTag())
    }

    override fun getLogPage(): String = "talent_star_page"

    override fun playListPageTag(): String = ""

}
