/*
 * Popular audio card that reuses the base recording-card component and adds only its view and two
 * extra steps. It inflates R.layout.gc, the same layout the music-video card uses. Binding runs
 * the base step before tagging the inner cover layout, and detaching reports to ExposureTracker
 * after the base detach.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.viewholder.TrendPopularMusicViedeoViewHolder
import com.lorrenia.starmakerapp.R
import exposure.ExposureTracker

class TrendPopularAudioComponent(
    interaction: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicAudioViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallRecordingCardComponent<TrendPopularMusicViedeoViewHolder, TrendTweetMusicAudioViewModel>(
    interaction, mExtraLogPrams
) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendPopularMusicViedeoViewHolder {
        return TrendPopularMusicViedeoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.gc,
                parent,
                false
            )
        )
    }

    override fun onBindData(holder: TrendPopularMusicViedeoViewHolder, model: TrendTweetMusicAudioViewModel) {
        super.onBindData(holder, model)
        // The tag is the AspectFrameLayout class object itself, not an instance.
        holder.mLytCoverInner.setTag(AspectFrameLayout::class.java)
    }

    override fun onDetached(holder: TrendPopularMusicViedeoViewHolder) {
        super.onDetached(holder)
        ExposureTracker.getInstance().onItemDetached(holder.itemView, holder.adapterPosition)
    }

}
