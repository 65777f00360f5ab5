/*
 * Creates the video-recording view holder for a social-style trend tweet card, passing the profile
 * flag and page name. Unlike the audio counterpart, it adds no click listener to the holder here.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetRecordingVideoSocialViewHolder
import com.lorrenia.starmakerapp.R

class TrendTweetMusicVideoSocialComponent(
        interaction: TrendTweetMusicSocialComponent.Interaction<TrendTweetMusicVideoViewModel>,
        private val inProfile: Boolean = false,
        private val pageName: String? = null,
        mExtraLogPrams: MutableMap<String, Any>? = null
) : TrendTweetMusicSocialComponent<TrendTweetRecordingVideoSocialViewHolder, TrendTweetMusicVideoViewModel>(interaction, mExtraLogPrams) {

    /**
     * Inflates with attachToRoot false, since the list attaches the item view.
     */
    override fun createMusicViewHolder(parent: ViewGroup) = TrendTweetRecordingVideoSocialViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sc, parent, false), inProfile, pageName)
}
