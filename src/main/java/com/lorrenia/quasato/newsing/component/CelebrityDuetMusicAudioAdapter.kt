/*
 * Adapter that shows audio duet items for a celebrity page, built on TrendTweetMusicAdapter2,
 * which does the shared binding and recycling work. Each row is a TweetMusicViewHolder inflated
 * from the celebrity duet layout. Binding runs the base logic first, then tags the aspect
 * container and wires the duet button to the optional DuetInteraction. Recycling also cancels the
 * holder's pending cover preload in CoverPreloadFlow.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.trend.adapter.TrendTweetMusicAdapter2
import app.viewholder.trend.TweetMusicViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.newsing.presenter.DuetInteraction
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow

class CelebrityDuetMusicAudioAdapter(private val duetInteraction: DuetInteraction<TrendTweetMusicAudioViewModel>?, mExtraLogPrams: Map<String, Any>?) : TrendTweetMusicAdapter2<TweetMusicViewHolder, TrendTweetMusicAudioViewModel>(duetInteraction, mExtraLogPrams) {
    override fun createHolder(parent: ViewGroup): TweetMusicViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return TweetMusicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_celebrity_dute_music_video, parent, false))
    }

    override fun onBindViewHolder(holder: TweetMusicViewHolder, model: TrendTweetMusicAudioViewModel) {
        super.onBindViewHolder(holder, model)
        holder.aspectContainer.setTag(AspectFrameLayout::class.java)
        holder.tvDuet.setOnClickListener {
            // The position is read when the click happens, so it reflects moves made after
            // binding. A null duetInteraction makes the button do nothing.
            duetInteraction?.onDuet(holder.tvDuet.context, model, holder.adapterPosition)
        }
    }

    override fun onViewRecycled(holder: TweetMusicViewHolder) {
        holder.let {
            super.onViewRecycled(holder)
            // Runs after the base recycle and cancels the cover load keyed by this holder's
            // preloadTag and position, so the preload flow stops loading a cover for a view that
            // is leaving use.
            CoverPreloadFlow.getInstance().removeLoadingTask(holder.preloadTag, holder.adapterPosition)
        }
    }

}
