/*
 * Single-card variant of the popular video component. It inflates its own layout into a
 * TrendPopularVideoSingleCardViewHolder and, after the base small-post binding, tags the inner
 * cover layout with the AspectFrameLayout class. Unlike TrendPopularVideoComponent, it does not
 * handle a close icon or override detach.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPopularVideoSingleCardViewHolder
import com.lorrenia.starmakerapp.R

/**
 * MV嵌入音乐卡
 */
class TrendPopularVideoSingleComponent(
    interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallPostCardComponent<TrendPopularVideoSingleCardViewHolder, TrendTweetVideoViewModel>(
    interaction, mExtraLogPrams
) {

    /**
     * The attach flag is false, so the RecyclerView adds the view itself while the parent still
     * supplies layout params.
     */
    override fun createMusicViewHolder(parent: ViewGroup): TrendPopularVideoSingleCardViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.ie, parent, false)
        return TrendPopularVideoSingleCardViewHolder(itemView)
    }

    override fun onBindData(
        viewHolder: TrendPopularVideoSingleCardViewHolder,
        model: TrendTweetVideoViewModel,
        payloads: List<Any>?
    ) {
        super.onBindData(viewHolder, model, payloads)
        // This is reapplied on every bind, so recycled holders always carry the tag.
        viewHolder.mLytCoverInner.tag = AspectFrameLayout::class.java
    }

}
