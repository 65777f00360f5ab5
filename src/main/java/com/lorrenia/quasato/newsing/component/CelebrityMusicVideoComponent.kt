/*
 * Renders a music-video tweet as a small recording card, mirroring the audio card but typed to the
 * video view model. It inflates the same O6 layout into the shared duet holder and lets the base
 * component do the main binding. After that, a tap on the second duet view forwards the model and
 * the holder's current adapter position to the optional interaction. On detach the base cleanup
 * runs first, and then the exposure tracker is told the card's exposure view has gone.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.newsing.holder.CelebrityDuetMusicVideoViewHolder
import com.lorrenia.quasato.newsing.presenter.TrendInteraction
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import com.lorrenia.starmakerapp.R
import e21.ExposureTracker

class CelebrityMusicVideoComponent(
    val interaction: TrendInteraction<TrendTweetMusicVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null,
) : TrendBaseSmallRecordingCardComponent<CelebrityDuetMusicVideoViewHolder, TrendTweetMusicVideoViewModel>(
    interaction, mExtraLogPrams
) {

    override fun createMusicViewHolder(parent: ViewGroup): CelebrityDuetMusicVideoViewHolder =
        CelebrityDuetMusicVideoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.O6, parent, false)
        )

    override fun onBindData(
        holder: CelebrityDuetMusicVideoViewHolder,
        model: TrendTweetMusicVideoViewModel
    ) {
        super.onBindData(holder, model)
        holder.tvDuet.setTag(AspectFrameLayout::class.java)
        // A null interaction makes this tap a no-op; the position is taken at click time, so it
        // follows later moves of the holder in the adapter.
        holder.tvDuet2.setOnClickListener {
            interaction?.onItemClick(holder.tvDuet2.context, model, holder.adapterPosition)
        }
    }

    override fun onDetached(holder: CelebrityDuetMusicVideoViewHolder) {
        super.onDetached(holder)
        ExposureTracker.getInstance().onViewDetached(holder.exposureView(), holder.adapterPosition)
    }
}
