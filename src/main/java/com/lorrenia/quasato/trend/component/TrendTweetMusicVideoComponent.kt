/*
 * Creates the video view holder for a music tweet card. Construction arguments such as the profile
 * flag, family flag, log params and collab join logic go to TrendTweetMusicComponent; this class
 * keeps only the page name.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViedeoViewHolder
import com.lorrenia.starmakerapp.R

class TrendTweetMusicVideoComponent(
        tweetInteraction: TrendTweetMusicComponent.TweetInteraction<TrendTweetMusicVideoViewModel>,
        inProfile: Boolean = false,
        private val pageName: String? = null,
        mExtraLogPrams: Map<String, Any>? = null,
        isForFamily: Boolean = false,
        songCollabJoinLogic: SongCollabJoinLogic? = null
) : TrendTweetMusicComponent<TrendTweetMusicViedeoViewHolder, TrendTweetMusicVideoViewModel>(tweetInteraction, mExtraLogPrams, inProfile, isForFamily, songCollabJoinLogic) {
    /**
     * inProfile and isForFamily are not declared as properties here, so these reads come from
     * members inherited from the base class. Only pageName is stored locally.
     */
    override fun createMusicViewHolder(parent: ViewGroup) = TrendTweetMusicViedeoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Dc, parent, false), inProfile, pageName, isForFamily)
}
