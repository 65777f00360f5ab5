/*
 * Adapter for talent star user rows, built on TweetBaseAdapter with the given interaction and
 * extra log params. Each row is a TalentStarUserViewHolder inflated from the talent star layout.
 * The holder is given this adapter's two source names.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.trend.adapter.TweetBaseAdapter
import app.viewholder.trend.TalentStarUserViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.trend.viewholder.NearbyUserViewHolder

class TalentStarUserAdapter(mInteraction: TweetBaseAdapter.TweetInteraction?, mExtraLogPrams: Map<String, Any>?) : TweetBaseAdapter<NearbyUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {

    override fun createViewHolder(parent: ViewGroup): NearbyUserViewHolder {
        // getESourceName is never null here, so orEmpty keeps "talent_star_page".
        return TalentStarUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_talent_star_user, parent, false), getESourceName().orEmpty(), getSourceName())
    }

    override fun getESourceName(): String? {
        // This fixed value is passed to every holder created by createViewHolder.
        return "talent_star_page"
    }

    override fun getSourceName(): String {
        return ""
    }
}
