/*
 * Displays music video tweets through TrendTweetMusicAdapter2, supplying holders built from the
 * item_trend_popular_music_video layout. After the base bind, the heart view is tagged with the
 * AspectFrameLayout class. When a holder is recycled, any pending cover preload task for its cover
 * URL and position is removed from CoverPreloadFlow.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder2

class TrendMusicVideoAdapter(
    interaction: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>?
) : TrendTweetMusicAdapter2<PopularContentViewHolder, TrendTweetMusicVideoViewModel>(
    interaction, mExtraLogPrams
) {
    /**
     * The declared holder type is PopularContentViewHolder, but this returns a
     * TrendTweetMusicViewHolder2 from the same layout used by TrendPopularMusicVideoAdapter.
     */
    override fun createHolder(parent: ViewGroup): TrendTweetMusicViewHolder2 {
        return TrendTweetMusicViewHolder2(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_trend_popular_music_video,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PopularContentViewHolder, model: TrendTweetMusicVideoViewModel) {
        super.onBindViewHolder(holder, model)
        // The tag is set after the base bind, so it is the last value written to the heart view
        // during a bind.
        holder.heartView.setTag(AspectFrameLayout::class.java)
    }

    override fun onViewRecycled(holder: PopularContentViewHolder) {
        super.onViewRecycled(holder)
        // The removal runs after the base recycle and uses the holder's cover URL and current
        // position as the key.
        CoverPreloadFlow.Companion.getInstance().removeLoadingTask(holder.coverUrl, holder.adapterPosition)
    }
}
