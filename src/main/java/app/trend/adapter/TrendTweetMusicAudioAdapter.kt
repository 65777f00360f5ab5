/*
 * Adapter for tweet-style feed rows that carry music audio. It builds a TrendAudioViewHolder and
 * passes inProfile and pageName to that holder. The interaction and the extra log parameters go to
 * the TrendMusicAdapter base, which handles the shared music behaviour.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.viewholder.TrendAudioViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder2

class TrendTweetMusicAudioAdapter(
        interaction: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicAudioViewModel>,
        private val inProfile: Boolean,
        private val pageName: String,
        extraLogParams: Map<String, Any?>?,
) : TrendMusicAdapter<TrendTweetViewHolder2, TrendTweetMusicAudioViewModel>(interaction, extraLogParams) {

    /**
     * The holder is created as a TrendAudioViewHolder but returned as TrendTweetViewHolder2, the
     * type the base adapter works with.
     */
    override fun newViewHolder(parent: ViewGroup): TrendTweetViewHolder2 {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_music_audio, parent, false)
                .let { TrendAudioViewHolder(it, inProfile, pageName) }
        return holder
    }
}
