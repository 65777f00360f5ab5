/*
 * Plugs video tweet models into the shared small post-card component for the sing subpage with its
 * own layout and holder, and tags the inner cover layout with the AspectFrameLayout class after
 * the base bind.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.feature.sing.viewholder.SingSubpageVideoCardViewHolder
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendBaseSmallPostCardComponent
import com.lorrenia.starmakerapp.R

class SingSubpageVideoComponent(
    interaction: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>,
    mExtraLogPrams: Map<String, Any>? = null
) :
    TrendBaseSmallPostCardComponent<SingSubpageVideoCardViewHolder, TrendTweetVideoViewModel>(
        interaction,
        mExtraLogPrams,
        true
    ) {


    /**
     * Here the holder type parameter is this subclass itself, so onBindData receives it without a
     * cast.
     */
    override fun createMusicViewHolder(parent: ViewGroup): SingSubpageVideoCardViewHolder {
        return SingSubpageVideoCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Vd, parent, false))
    }

    override fun onBindData(
        viewHolder: SingSubpageVideoCardViewHolder,
        model: TrendTweetVideoViewModel,
        payloads: List<Any>?
    ) {
        // Payloads are forwarded unchanged, so partial rebinds follow the base class's handling.
        super.onBindData(viewHolder, model, payloads)
        viewHolder.mLytCoverInner.tag = AspectFrameLayout::class.java
    }
}
