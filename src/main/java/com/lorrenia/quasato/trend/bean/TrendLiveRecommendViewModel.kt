/*
 * Holds a live recommendation block: a show flag, the LivePartyItem list and a container type,
 * keyed by the instance's identity hash string.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.LivePartyItem

class TrendLiveRecommendViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var isShow: Boolean = false
    @JvmField
    var livePartyList:List<LivePartyItem>?=null //item
    @JvmField
    var containerType:String?=null //container
}
