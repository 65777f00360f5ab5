/*
 * Builds the list adapter for the tweet music card with default cells and conversion and without
 * the Flyme height decoration, and registers one cell, a nearby music video adapter, given the
 * audio interaction and nearByParentIndex.
 */
package app.trend.recommend

import app.binder.BinderAdapter
import app.trend.adapter.TrendNearbyMusicVideoAdapter
import app.trend.adapter.TrendTweetMusicAdapter2
import com.lorrenia.quasato.trend.bean.TweetUserMusicViewModel

class TrendTweetMusicCard(
    trendTweetMusicAudioInteractionImpl: TrendTweetMusicAdapter2.Interaction<TweetUserMusicViewModel>,
    presentGroup: Any? = null,
    val nearByParentIndex: Counter
) : BinderAdapter(presentGroup) {

    init {
        setUseDefaultCell(true)
        setUseDefaultConvert(true)
        setUseFlymeHeightDecoration(false)

        registerCell(TrendNearbyMusicVideoAdapter(trendTweetMusicAudioInteractionImpl, nearbyParentIndex = nearByParentIndex))
    }
}
