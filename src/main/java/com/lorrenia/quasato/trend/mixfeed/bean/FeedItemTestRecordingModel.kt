/*
 * Has the same shape as FeedItemMusicVideoViewModel: a TrendTweetMusicVideoViewModel payload plus
 * id, type and index, all forwarded to BaseFeedItemModel.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel

class FeedItemTestRecordingModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: TrendTweetMusicVideoViewModel
) : BaseFeedItemModel<TrendTweetMusicVideoViewModel>(id, type, index, data)
