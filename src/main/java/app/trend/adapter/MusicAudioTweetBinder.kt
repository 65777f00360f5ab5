/*
 * Creates the holders for music-audio tweets. The interaction and extra log params go to the
 * TrendTweetMusicAdapter base, while inProfile and pageName go to each ImagesViewHolder. A tap on
 * an item marks the holder as clicked and then hands the holder to the inherited onHolderRecycled.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.viewholder.ImagesViewHolder

class MusicAudioTweetBinder constructor(
    interaction: TrendTweetMusicAdapter.Interaction<TrendTweetMusicAudioViewModel>?,
    private val inProfile: Boolean,
    private val pageName: String?,
    mExtraLogPrams: Map<String, Any>?
) :
    TrendTweetMusicAdapter<ImagesViewHolder, TrendTweetMusicAudioViewModel>(
        interaction,
        mExtraLogPrams
    ) {

    override fun createViewHolder(parent: ViewGroup): ImagesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_social_tweet_music_audio, parent, false)
        val holder = ImagesViewHolder(view, inProfile, pageName)
        holder.setOnItemClickListener(object : ItemClickListener {
            // Returning true reports the click as handled; setClicked runs before onHolderRecycled
            // so the holder is already flagged when it is passed on.
            override fun onItemClick(view: View, i: Int): Boolean {
                holder.setClicked(true)
                onHolderRecycled(holder)
                return true
            }
        })
        return holder
    }
}
