/*
 * Popular image card that leaves binding to TrendBaseSmallPostCardComponent and only supplies the
 * view: R.layout.he is inflated without attaching it to the parent and wrapped in
 * TrendPopularImageCardViewHolder, while the interaction and extra log params pass straight to the
 * base.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPopularImageCardViewHolder
import com.lorrenia.starmakerapp.R

class TrendPopularImageComponent(
    interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetImageViewModel>?, mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallPostCardComponent<TrendPopularImageCardViewHolder, TrendTweetImageViewModel>(interaction, mExtraLogPrams) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendPopularImageCardViewHolder {
        return TrendPopularImageCardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.he,
                parent,
                false
            )
        )
    }
}
