/*
 * Provides the audio-only card variant. The constructor arguments go straight to
 * TrendTweetMusicComponent, and the only override is the view holder this card creates.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicAudioViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder
import com.lorrenia.starmakerapp.R

/**
 * 纯音频专用卡片
 */
class TrendTweetMusicAudioComponent(
    interaction: TrendTweetMusicComponent.TweetInteraction<TrendTweetMusicAudioViewModel>?,
    inProfile: Boolean = false,
    private val pageName: String? = null,
    mExtraLogPrams: Map<String, Any?>? = null,
    isForFamily: Boolean = false,
    songCollabJoinLogic: SongCollabJoinLogic? = null
) : TrendTweetMusicComponent<TrendTweetMusicViewHolder, TrendTweetMusicAudioViewModel>(interaction, mExtraLogPrams, inProfile, isForFamily, songCollabJoinLogic) {

    /**
     * Inflates the audio layout without attaching it. pageName is held here, while inProfile and
     * isForFamily are read from the parent class and passed into the holder.
     */
    override fun createMusicViewHolder(parent: ViewGroup): TrendTweetMusicViewHolder {
        return TrendTweetMusicAudioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_music_audio, parent, false), inProfile, pageName, isForFamily)
    }

}
