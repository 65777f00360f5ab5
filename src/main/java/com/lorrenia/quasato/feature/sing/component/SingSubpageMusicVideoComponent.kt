/*
 * Plugs music-video tweet models into the shared small recording-card component for the sing
 * subpage, supplying its own layout and view holder while leaving binding to the base class, then
 * tags the inner cover layout with the AspectFrameLayout class object.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.feature.sing.viewholder.SingSubpageMusicViedeoViewHolder
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import com.lorrenia.starmakerapp.R

class SingSubpageMusicVideoComponent(
    interaction: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicVideoViewModel>,
    mExtraLogPrams: Map<String, Any>? = null
) :
    TrendBaseSmallRecordingCardComponent<TrendBaseSmallRecordingCardViewHolder, TrendTweetMusicVideoViewModel>(
        interaction,
        mExtraLogPrams,
        true
    ) {

    /**
     * The narrower holder returned here reaches onBindData typed only as
     * TrendBaseSmallRecordingCardViewHolder, the component's declared holder parameter.
     */
    override fun createMusicViewHolder(parent: ViewGroup): SingSubpageMusicViedeoViewHolder {
        return SingSubpageMusicViedeoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Ja, parent, false))
    }

    override fun onBindData(
        holder: TrendBaseSmallRecordingCardViewHolder,
        model: TrendTweetMusicVideoViewModel
    ) {
        super.onBindData(holder, model)
        // Assigned after super.onBindData, so this tag is what the cover view carries when binding
        // returns.
        holder.mLytCoverInner.tag = AspectFrameLayout::class.java
    }
}
