/*
 * Wraps a TrendTweetMusicVideoViewModel as a feed item and hands its id, type, index and data
 * unchanged to BaseFeedItemModel.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel

class FeedItemMusicVideoViewModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: TrendTweetMusicVideoViewModel
) : BaseFeedItemModel<TrendTweetMusicVideoViewModel>(id, type, index, data)
