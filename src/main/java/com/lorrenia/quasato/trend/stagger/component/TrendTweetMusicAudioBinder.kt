/*
 * Everything but the holder comes from AbstractTrendMusicAdapter, given the interaction and both
 * parameter maps as passed in.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.TrendMusicBinding
import app.trend.holder.TrendMusicHolder
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel

/** The stagger feed's music audio posts, on the music card. */
class TrendTweetMusicAudioBinder(
    interaction: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicAudioViewModel>?,
    extraLogParams: Map<String, Any>?,
    extraParams: Map<String, Any>?
) : AbstractTrendMusicAdapter<TrendMusicHolder, TrendTweetMusicAudioViewModel>(interaction, extraLogParams, extraParams = extraParams) {

    /**
     * Inflated from the music card layout and not attached to the parent, which the RecyclerView
     * attaches itself.
     */
    override fun createHolder(parent: ViewGroup): TrendMusicHolder =
        TrendMusicHolder(TrendMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
