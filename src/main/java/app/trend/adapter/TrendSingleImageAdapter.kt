/*
 * Binds music audio tweets through TweetMusicAdapter, passing the interaction listener, extra log
 * parameters and user-id log flag to it unchanged.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.viewholder.TweetMusicViewHolder

class TrendSingleImageAdapter constructor(
    interaction: TweetMusicAdapter.InteractionListener<TrendTweetMusicAudioViewModel>?,
    mExtraLogPrams: Map<String, Any>?,
    isNeedUserIdLog: Boolean?
) :
    TweetMusicAdapter<TweetMusicViewHolder, TrendTweetMusicAudioViewModel>(interaction, mExtraLogPrams, isNeedUserIdLog) {

    /**
     * Inflates the single-image topic card layout, the same one TrendMusicVideoAdapter2 uses.
     */
    override fun newViewHolder(parent: ViewGroup): TweetMusicViewHolder {
        return TweetMusicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_topic_single_image_card, parent, false))
    }
}
