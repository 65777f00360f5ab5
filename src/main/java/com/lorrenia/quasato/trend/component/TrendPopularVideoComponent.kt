/*
 * Renders a video post card in the popular trend feed by inflating a dedicated layout into its
 * holder and reusing the base small-post card binding. After the base bind, it tags the inner
 * cover layout and shows or hides the close icon for each model. On detach, it also reports the
 * holder's cover URL and adapter position to the exposure tracker.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPopularVideoCardViewHolder
import com.lorrenia.starmakerapp.R

import exposure.ExposureTracker

/**
 * MV嵌入音乐卡
 */
class TrendPopularVideoComponent(
    interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallPostCardComponent<TrendPopularVideoCardViewHolder, TrendTweetVideoViewModel>(
    interaction,
    mExtraLogPrams
) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendPopularVideoCardViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.he, parent, false)
        return TrendPopularVideoCardViewHolder(itemView)
    }

    override fun onBindData(
        viewHolder: TrendPopularVideoCardViewHolder,
        model: TrendTweetVideoViewModel,
        payloads: List<Any>?
    ) {
        super.onBindData(viewHolder, model, payloads)
        // The tag holds the AspectFrameLayout class object itself and is set again after the base
        // binding on every bind.
        viewHolder.mLytCoverInner.tag = AspectFrameLayout::class.java
        // Both branches assign visibility, so a recycled holder never keeps the close icon from a
        // previous item.
        viewHolder.ivCloseForYou.visibility = if (model.isSupportCardClose) View.VISIBLE else View.GONE
    }

    override fun onDetached(holder: TrendPopularVideoCardViewHolder) {
        super.onDetached(holder)
        // The adapter position can be RecyclerView.NO_POSITION (-1) once the item has left the
        // adapter, and it is passed on unchanged.
        ExposureTracker.getInstance()
            .onItemDetached(holder.coverUrl, holder.adapterPosition)
    }


}
