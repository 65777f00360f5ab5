/*
 * Supplies the audio-recording view holder for a social-style trend tweet card. It inflates the
 * card layout and turns every grid item tap into a content click on the base social component.
 * Profile context and page name are passed straight to the holder.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.shared.view.GridElement
import com.lorrenia.quasato.trend.viewholder.TrendTweetRecordingAudioSocialViewHolder
import com.lorrenia.starmakerapp.R

class TrendTweetMusicAudioSocialComponent(
        interaction: TrendTweetMusicSocialComponent.Interaction<TrendTweetMusicAudioViewModel>,
        private val inProfile: Boolean = false,
        private val pageName: String? = null,
        mExtraLogPrams: MutableMap<String, Any>? = null,
        ) : TrendTweetMusicSocialComponent<TrendTweetRecordingAudioSocialViewHolder, TrendTweetMusicAudioViewModel>(interaction, mExtraLogPrams) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendTweetRecordingAudioSocialViewHolder {
        // attachToRoot is false because the list attaches the item view itself, and the parent
        // here only provides layout parameters.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.rc, parent, false)
        return TrendTweetRecordingAudioSocialViewHolder(itemView, inProfile, pageName).apply {
            setOnItemClickListener(object : GridElement.ItemClickListener {
                // Returning true marks the tap as intercepted, so the tapped grid element is not
                // the target. Instead the whole card reports a content click.
                override fun onInterceptItemClick(v: View, position: Int): Boolean {
                    onContentClicked(true)
                    return true
                }
            })
        }
    }
}
