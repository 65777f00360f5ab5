/*
 * Binds plain video items in a staggered trend feed through the post-component base and inflates
 * the shared video card. The base makes the calls: createMusicViewHolder for new rows, onBindData
 * with payloads for each full or partial bind, and onDetached when a row leaves. Each override
 * runs the base step before adding its own work.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.stagger.viewholder.TrendStaggerVideoCardViewHolder
import exposure.ExposureTracker
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerVideoComponent(
    interaction: TrendBaseStaggerPostComponent.Interaction<TrendTweetVideoViewModel>,
    mExtraLogPrams: Map<String, Any>? = null,
    extraParams: Map<String, Any>? = null,
    private val isForFamily: Boolean = false
) : TrendBaseStaggerPostComponent<TrendStaggerVideoCardViewHolder, TrendTweetVideoViewModel>(
    interaction,
    mExtraLogPrams,
    extraParams = extraParams
) {
    override fun createMusicViewHolder(parent: ViewGroup): TrendStaggerVideoCardViewHolder {
        // The view is inflated into parent without attaching, since RecyclerView adds item views
        // itself.
        return TrendStaggerVideoCardViewHolder(
            ItemTrendStaggerVideoCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), isForFamily
        )
    }

    override fun onBindData(
        viewHolder: TrendStaggerVideoCardViewHolder,
        model: TrendTweetVideoViewModel,
        payloads: MutableList<Any>
    ) {
        // payloads goes to the base bind as received. The tag below is set whether or not the call
        // is a partial update.
        super.onBindData(viewHolder, model, payloads)
        viewHolder.binding.aspectLayout.tag = AspectFrameLayout::class.java
    }

    override fun onDetached(holder: TrendStaggerVideoCardViewHolder) {
        super.onDetached(holder)
        // Exposure is reported after the base detach, keyed by cachedText and the adapter
        // position, which may be -1.
        ExposureTracker.Companion.getInstance().onItemDetached(holder.cachedText, holder.adapterPosition)
    }
}
