/*
 * Everything but the holder comes from BaseTweetStaggerAdapter, given the listener and both
 * parameter maps as passed in.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.VideoPublishBarBinding
import app.trend.holder.BaseTweetViewHolder
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel

/** The stagger feed's image posts, on the post card. */
class TrendTweetImageBinder(
    interaction: BaseTweetStaggerAdapter.TweetInteractionListener<TrendTweetImageViewModel>?,
    extraLogParams: Map<String, Any>?,
    extraParams: Map<String, Any>?
) : BaseTweetStaggerAdapter<BaseTweetViewHolder, TrendTweetImageViewModel>(interaction, extraLogParams, extraParams = extraParams) {

    /**
     * Inflated from the video publish bar layout and not attached to the parent, which the
     * RecyclerView attaches itself.
     */
    override fun createHolder(parent: ViewGroup): BaseTweetViewHolder =
        BaseTweetViewHolder(VideoPublishBarBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
