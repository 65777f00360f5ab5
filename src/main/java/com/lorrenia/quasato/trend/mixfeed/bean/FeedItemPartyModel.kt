/*
 * Wraps an OnlineRoomCardBean as a feed item and passes id, type, index and data to
 * BaseFeedItemModel.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean

class FeedItemPartyModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: OnlineRoomCardBean
) : BaseFeedItemModel<OnlineRoomCardBean>(id, type, index, data)
