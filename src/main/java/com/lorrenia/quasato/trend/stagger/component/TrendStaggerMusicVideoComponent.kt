/*
 * Does the same as the audio component for music-video items: same base class, same video card
 * layout and same holder type. The base class calls createMusicViewHolder, onBindData and
 * onDetached in turn. Each override delegates to the base first, then tags the aspect layout after
 * a bind or reports the detach to the exposure tracker.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.stagger.viewholder.TrendStaggerMusicViewHolder
import exposure.ExposureTracker
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerMusicVideoComponent(
    interaction: TrendBaseStaggerRecordingComponent.Interaction<TrendTweetMusicVideoViewModel>,
    mExtraLogPrams: Map<String, Any>? = null,
    extraParams: Map<String, Any>? = null,
    private val isForFamily: Boolean = false
) : TrendBaseStaggerRecordingComponent<TrendStaggerMusicViewHolder, TrendTweetMusicVideoViewModel>(
    interaction,
    mExtraLogPrams,
    extraParams = extraParams
) {
    override fun createMusicViewHolder(parent: ViewGroup): TrendStaggerMusicViewHolder {
        // attachToParent is false because the RecyclerView attaches item views itself. isForFamily
        // goes unchanged to every holder this component creates.
        return TrendStaggerMusicViewHolder(
            ItemTrendStaggerVideoCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), isForFamily
        )
    }

    override fun onBindData(
        holder: TrendStaggerMusicViewHolder,
        model: TrendTweetMusicVideoViewModel
    ) {
        super.onBindData(holder, model)
        // The tag is applied after the base bind, on every bind, because recycled holders pass
        // between models.
        holder.binding.aspectLayout.tag = AspectFrameLayout::class.java
    }

    override fun onDetached(holder: TrendStaggerMusicViewHolder) {
        super.onDetached(holder)
        // The tracker gets the holder's cachedText together with adapterPosition, which may be
        // NO_POSITION (-1) after the item was removed.
        ExposureTracker.Companion.getInstance()
            .onItemDetached(
                holder.cachedText,
                holder.adapterPosition
            )
    }
}
