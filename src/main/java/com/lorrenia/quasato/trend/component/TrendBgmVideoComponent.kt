/*
 * Provides a card component whose holder is a TrendBgmVideoCardViewHolder inflated from
 * R.layout.be and given this component's tabKey when it is created. Apart from one extra bind
 * step, all behaviour comes from TrendBaseSmallPostCardComponent.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendBgmVideoCardViewHolder
import com.lorrenia.starmakerapp.R

class TrendBgmVideoComponent(val tabKey: String?,
                             interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>?,
                             mExtraLogPrams: Map<String, Any>? = null)
    : TrendBaseSmallPostCardComponent<TrendBgmVideoCardViewHolder, TrendTweetVideoViewModel>(interaction, mExtraLogPrams) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendBgmVideoCardViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.be, parent, false).let {
            TrendBgmVideoCardViewHolder(it).apply {
                // This is set once per holder because each component instance has a fixed tabKey,
                // and a null tabKey is passed through as it is.
                key = tabKey
            }
        }
    }

    override fun onBindData(viewHolder: TrendBgmVideoCardViewHolder, model: TrendTweetVideoViewModel, payloads: MutableList<Any>?) {
        super.onBindData(viewHolder, model, payloads)
        // This runs after super, so the tag is set once the base binding is done, and it replaces
        // whatever value the cover view held in its default tag.
        viewHolder.mLytCoverInner.setTag(AspectFrameLayout::class.java)
    }
}
