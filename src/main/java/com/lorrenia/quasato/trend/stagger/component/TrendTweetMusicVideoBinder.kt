/*
 * Everything but the holder comes from AbstractTrendMusicAdapter, given the interaction and both
 * parameter maps as passed in.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.TrendMusicBinding
import app.trend.holder.TrendMusicHolder
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel

/** The stagger feed's music video posts, on the music card. */
class TrendTweetMusicVideoBinder(
    interaction: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicVideoViewModel>?,
    extraLogParams: Map<String, Any>?,
    extraParams: Map<String, Any>?
) : AbstractTrendMusicAdapter<TrendMusicHolder, TrendTweetMusicVideoViewModel>(interaction, extraLogParams, extraParams = extraParams) {

    /**
     * Inflated from the music card layout, the same one the audio posts use, and not attached to
     * the parent.
     */
    override fun createHolder(parent: ViewGroup): TrendMusicHolder =
        TrendMusicHolder(TrendMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
