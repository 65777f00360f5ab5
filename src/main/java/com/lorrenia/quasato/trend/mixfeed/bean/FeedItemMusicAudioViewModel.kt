/*
 * Feed item carrying a TrendTweetMusicAudioViewModel payload; its constructor properties override
 * the base's open properties.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel

class FeedItemMusicAudioViewModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: TrendTweetMusicAudioViewModel,
): BaseFeedItemModel<TrendTweetMusicAudioViewModel>(id, type, index, data)
