package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.tweet.SupernovaFeedRespBean

/** A supernova contest card of the mix feed: its stage, recordings and vote state. */
class FeedItemSupernovaModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: SupernovaFeedRespBean,
) : BaseFeedItemModel<SupernovaFeedRespBean>(id, type, index, data)
