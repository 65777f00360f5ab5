/*
 * Supplies view holders to the TrendMusicAdapter base class: it inflates the tweet music video
 * layout and wraps it in a RecordingCoverViewHolder with the inProfile flag and page name, while
 * the interaction and extra log parameters pass straight to the base.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.RecordingCoverViewHolder

class TrendMusicVideoAdapter3(
    interaction: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicVideoViewModel>?,
    private val inProfile: Boolean,
    private val pageName: String?,
    mExtraLogPrams: Map<String, Any?>?
) : TrendMusicAdapter<RecordingCoverViewHolder, TrendTweetMusicVideoViewModel>(
    interaction,
    mExtraLogPrams
) {
    /**
     * Inflates without attaching to parent, since RecyclerView attaches holder views itself.
     */
    override fun newViewHolder(parent: ViewGroup): RecordingCoverViewHolder {
        return RecordingCoverViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_tweet_music_video, parent, false),
            inProfile,
            pageName
        )
    }
}
