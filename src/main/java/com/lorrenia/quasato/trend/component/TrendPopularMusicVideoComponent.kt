/*
 * Popular music-video card built on the base recording-card component. It is typed on the base
 * view holder but creates the same TrendPopularMusicViedeoViewHolder and R.layout.gc layout as the
 * audio card. Binding runs the base step first and then tags the inner cover layout, and detaching
 * reports to ExposureTracker after the base detach.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendPopularMusicViedeoViewHolder
import com.lorrenia.starmakerapp.R
import exposure.ExposureTracker

class TrendPopularMusicVideoComponent(
    interaction: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallRecordingCardComponent<TrendBaseSmallRecordingCardViewHolder, TrendTweetMusicVideoViewModel>(
    interaction, mExtraLogPrams
) {

    /**
     * Returning the narrower holder type is a covariant override of the base holder type
     * TrendBaseSmallRecordingCardViewHolder.
     */
    override fun createMusicViewHolder(parent: ViewGroup): TrendPopularMusicViedeoViewHolder {
        return TrendPopularMusicViedeoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.gc,
                parent,
                false
            )
        )
    }

    override fun onDetached(holder: TrendBaseSmallRecordingCardViewHolder) {
        super.onDetached(holder)
        // adapterPosition is read at detach time and is RecyclerView.NO_POSITION when the item has
        // already left the adapter.
        ExposureTracker.getInstance().onItemDetached(holder.itemView, holder.adapterPosition)
    }

    override fun onBindData(holder: TrendBaseSmallRecordingCardViewHolder, model: TrendTweetMusicVideoViewModel) {
        super.onBindData(holder, model)
        holder.mLytCoverInner.setTag(AspectFrameLayout::class.java)
    }

}
