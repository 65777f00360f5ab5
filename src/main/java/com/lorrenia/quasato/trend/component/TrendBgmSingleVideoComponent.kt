/*
 * Provides a card component whose holder is a TrendVideoSingleCardViewHolder inflated from
 * R.layout.ce. Clicks, show tracking and logging come from TrendBaseSmallPostCardComponent, which
 * gets the interaction and the extra log params unchanged. After the base binding, the inner cover
 * view is tagged with the AspectFrameLayout class object.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendVideoSingleCardViewHolder
import com.lorrenia.starmakerapp.R

class TrendBgmSingleVideoComponent(val tabKey: String?,
                                   interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>?,
                                   mExtraLogPrams: Map<String, Any>? = null)
    : TrendBaseSmallPostCardComponent<TrendVideoSingleCardViewHolder, TrendTweetVideoViewModel>(interaction, mExtraLogPrams) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendVideoSingleCardViewHolder {
        // attachToRoot is false, so the RecyclerView adds the view itself, while passing the
        // parent still applies its layout params.
        return LayoutInflater.from(parent.context).inflate(R.layout.ce, parent, false).let {
            TrendVideoSingleCardViewHolder(it)
        }
    }

    override fun onBindData(viewHolder: TrendVideoSingleCardViewHolder, model: TrendTweetVideoViewModel, payloads: MutableList<Any>?) {
        super.onBindData(viewHolder, model, payloads)
        viewHolder.mLytCoverInner3.setTag(AspectFrameLayout::class.java)
    }
}
