/*
 * Feed item whose payload is a NativeAdBean; id, type, index and data are passed to the base.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean

class FeedItemAdViewModel(
    override var id: Long,
    override var type: Int,
    override var index: Int,
    override var data: NativeAdBean,
): BaseFeedItemModel<NativeAdBean>(id, type, index, data)
