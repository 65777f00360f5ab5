/*
 * Supplies image-post cards to the staggered trend list by extending TrendBaseStaggerPostComponent
 * and overriding only holder creation. The holder is built from the video card layout binding and
 * receives isForFamily. The interaction, log params and extraParams pass straight to the base, and
 * extraParams is given by name.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.stagger.viewholder.TrendStaggerImageViewHolder
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerImageComponent(
    interaction: TrendBaseStaggerPostComponent.Interaction<TrendTweetImageViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null,
    extraParams: Map<String, Any>? = null,
    private val isForFamily: Boolean = false
) : TrendBaseStaggerPostComponent<TrendStaggerImageViewHolder, TrendTweetImageViewModel>(
    interaction, mExtraLogPrams, extraParams = extraParams
) {
    override fun createMusicViewHolder(parent: ViewGroup): TrendStaggerImageViewHolder = TrendStaggerImageViewHolder(ItemTrendStaggerVideoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), isForFamily)

}
