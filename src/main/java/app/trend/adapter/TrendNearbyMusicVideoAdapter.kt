/*
 * Binds nearby music-video items through TrendTweetMusicAdapter2, with the user-id log flag fixed
 * to true and a shared Counter standing in for each item's position.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.trend.recommend.Counter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TweetUserMusicViewModel
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder
import com.lorrenia.quasato.trend.viewholder.VisibilityViewHolder

class TrendNearbyMusicVideoAdapter constructor(
    interaction: TrendTweetMusicAdapter2.Interaction<TweetUserMusicViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null,
    private val nearByParentIndex: Counter,
) :
    TrendTweetMusicAdapter2<PopularContentViewHolder, TweetUserMusicViewModel>(
        interaction, mExtraLogPrams, true) {

    /**
     * Each holder is inflated from the nearby music-video origin layout.
     */
    override fun createHolder(parent: ViewGroup): VisibilityViewHolder {
        return VisibilityViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_trend_nearby_music_video_origin, parent, false))
    }

    /**
     * Every holder reports the counter's current value rather than its own adapter position, so
     * all items here share the parent's index.
     */
    override fun getHolderPosition(holder: PopularContentViewHolder): Int {
        return nearByParentIndex.value
    }
}
