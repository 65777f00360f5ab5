/*
 * Binds music-video tweets through TweetMusicAdapter, passing the interaction listener, extra log
 * parameters and user-id log flag to it unchanged.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TweetMusicViewHolder

class TrendMusicVideoAdapter2 constructor(
    interaction: TweetMusicAdapter.InteractionListener<TrendTweetMusicVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>?,
    isNeedUserIdLog: Boolean?
) :
    TweetMusicAdapter<TweetMusicViewHolder, TrendTweetMusicVideoViewModel>(interaction, mExtraLogPrams, isNeedUserIdLog) {

    /**
     * Inflates the single-image topic card layout, the same one TrendSingleImageAdapter uses.
     */
    override fun newViewHolder(parent: ViewGroup): TweetMusicViewHolder {
        return TweetMusicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_topic_single_image_card, parent, false))
    }
}
