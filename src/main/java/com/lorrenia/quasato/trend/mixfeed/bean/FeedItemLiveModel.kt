/*
 * Feed item carrying a FeedLiveCardModel payload, with its id, type and index passed to the base.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.FeedLiveCardModel

class FeedItemLiveModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: FeedLiveCardModel,
) : BaseFeedItemModel<FeedLiveCardModel>(id, type, index, data)
