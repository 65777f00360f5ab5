/*
 * Binds video tweet items in the staggered trend list, building on BaseTweetStaggerAdapter, which
 * gets the interaction listener and both parameter maps. createHolder inflates the video publish
 * bar layout. bindViewHolder runs the base binding and then tags the video container. When a view
 * detaches, the cover preload task for that holder's video URL and position is cancelled.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import app.binding.VideoPublishBarBinding as ItemTrendTweetVideoBinding
import app.trend.holder.VideoPublishBarViewHolder

class TrendTweetVideoBinder(
    interaction: BaseTweetStaggerAdapter.TweetInteractionListener<TrendTweetVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>?,
    extraParams: Map<String, Any>?
) : BaseTweetStaggerAdapter<VideoPublishBarViewHolder, TrendTweetVideoViewModel>(interaction, mExtraLogPrams, extraParams = extraParams) {

    override fun createHolder(parent: ViewGroup): VideoPublishBarViewHolder {
        val binding = ItemTrendTweetVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoPublishBarViewHolder(binding = binding)
    }

    override fun bindViewHolder(holder: VideoPublishBarViewHolder, item: TrendTweetVideoViewModel, payloads: List<Any?>?) {
        // The base binding runs first, and the tag is set after it, once per bind.
        super.bindViewHolder(holder, item, payloads)
        // The tag is the AspectFrameLayout class object itself, not an instance.
        holder.binding.videoContainer.setTag(AspectFrameLayout::class.java)
    }

    override fun onViewDetached(holder: VideoPublishBarViewHolder) {
        super.onViewDetached(holder)
        // The task is found by the holder's video URL together with its current adapter position,
        // so both must match what was used when loading started.
        CoverPreloadFlow.getInstance().removeLoadingTask(holder.videoUrl, holder.adapterPosition)
    }
}
