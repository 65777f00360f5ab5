/*
 * Supplies view holders to the TrendTweetMusicAdapter base class: it inflates the social tweet
 * music video layout and wraps it in a CoverVideoViewHolder with the inProfile flag and page name,
 * while the interaction and extra log parameters pass straight to the base.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.CoverVideoViewHolder

class SocialMusicVideoAdapter(
    interaction: TrendTweetMusicAdapter.Interaction<TrendTweetMusicVideoViewModel>?,
    private val inProfile: Boolean,
    private val pageName: String?,
    mExtraLogPrams: Map<String, Any?>?
) : TrendTweetMusicAdapter<CoverVideoViewHolder, TrendTweetMusicVideoViewModel>(
    interaction,
    mExtraLogPrams
) {
    /**
     * Inflates without attaching to parent, since RecyclerView attaches holder views itself.
     */
    override fun createViewHolder(parent: ViewGroup): CoverVideoViewHolder {
        return CoverVideoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_social_tweet_music_video, parent, false),
            inProfile,
            pageName
        )
    }
}
