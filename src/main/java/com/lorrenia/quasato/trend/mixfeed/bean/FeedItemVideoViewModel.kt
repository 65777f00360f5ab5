/*
 * Wraps a TrendTweetVideoViewModel as a feed item by overriding id, type, index and data and
 * forwarding them to BaseFeedItemModel.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

class FeedItemVideoViewModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: TrendTweetVideoViewModel
) : BaseFeedItemModel<TrendTweetVideoViewModel>(id, type, index, data)
