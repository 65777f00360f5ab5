/*
 * Holds a family live recommendation block: a show flag, a title, the FamilyLiveBean list and a
 * container type, keyed by identity hash.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean

class TrendFamilyLiveRecommendViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var isShow: Boolean = false
    @JvmField
    var title: String = ""
    @JvmField
    var livePartyList:List<FamilyLiveBean>?=null
    @JvmField
    var containerType:String?=null //container
}
