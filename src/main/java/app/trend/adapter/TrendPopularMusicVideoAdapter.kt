/*
 * Displays audio tweets through TrendTweetMusicAdapter2 with the same
 * item_trend_popular_music_video layout and TrendTweetMusicViewHolder2 as TrendMusicVideoAdapter.
 * The difference is that the class tag goes on justDuetLayout instead of the heart view. Recycling
 * a holder also drops its pending cover preload task from CoverPreloadFlow.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder2

class TrendPopularMusicVideoAdapter(
    interaction: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicAudioViewModel>?,
    mExtraLogPrams: Map<String, Any>?
) : TrendTweetMusicAdapter2<TrendTweetMusicViewHolder2, TrendTweetMusicAudioViewModel>(
    interaction,
    mExtraLogPrams
) {
    /**
     * The holder type here is TrendTweetMusicViewHolder2 itself, so no wider holder type is
     * involved.
     */
    override fun createHolder(parent: ViewGroup): TrendTweetMusicViewHolder2 {
        return TrendTweetMusicViewHolder2(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_trend_popular_music_video,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: TrendTweetMusicViewHolder2, model: TrendTweetMusicAudioViewModel) {
        super.onBindViewHolder(holder, model)
        // Runs after the base bind, so this tag is the last value set on justDuetLayout for every
        // bind.
        holder.justDuetLayout.setTag(AspectFrameLayout::class.java)
    }

    /**
     * Runs the base recycle first, then removes the preload task keyed by the holder's cover URL
     * and position.
     */
    override fun onViewRecycled(holder: TrendTweetMusicViewHolder2) {
        super.onViewRecycled(holder)
        CoverPreloadFlow.Companion.getInstance().removeLoadingTask(holder.coverUrl, holder.adapterPosition)
    }
}
