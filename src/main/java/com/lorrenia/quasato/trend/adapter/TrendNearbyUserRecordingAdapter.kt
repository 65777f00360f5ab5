/*
 * Builds a list adapter for users' music videos that registers one component only,
 * TweetUserMusicVideoComponent, so every row it renders comes from that component. All constructor
 * arguments except presentGroup are handed to that component; presentGroup goes to
 * CommonLegoAdapter.
 */
package com.lorrenia.quasato.trend.adapter

import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import com.lorrenia.quasato.trend.component.TweetUserMusicVideoComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter
import nearby.ParentIndexProvider

class TrendNearbyUserRecordingAdapter(
    isNewStyle: Boolean,
    trendTweetMusicAudioInteractionImpl: TrendBaseSmallRecordingCardComponent.Interaction<TweetUserMusicViewModel>,
    presentGroup:Any? = null,
    nearByParentIndex: ParentIndexProvider,
    itemBackgroundColor: Int? = null,
    userNameLines: Int? = null,
) : CommonLegoAdapter(presentGroup) {
    /**
     * Keeps the parent index provider as a public property as well as passing it into the
     * component.
     */
    val nearbyParentIndex =nearByParentIndex
    init {
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)
        // itemBackgroundColor and userNameLines may be null and are forwarded unchanged.
        addComponent(
            TweetUserMusicVideoComponent(
                isNewStyle,
                trendTweetMusicAudioInteractionImpl,
                nearByParentIndex = nearbyParentIndex,
                itemBackgroundColor = itemBackgroundColor,
                userNameLines = userNameLines
            )
        )
    }
}
