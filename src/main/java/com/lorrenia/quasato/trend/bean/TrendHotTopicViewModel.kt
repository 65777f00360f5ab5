/*
 * Holds a hot topic block: a show flag, a title, an action URL with its text, the recommended
 * TopicModel list and a container type, keyed by identity hash.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.TopicModel

class TrendHotTopicViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var isShow: Boolean = false
    @JvmField
    var title: String = ""
    @JvmField
    var actionUrl: String = ""
    @JvmField
    var actionText: String = ""
    @JvmField
    var recommendList:List<TopicModel>?=null //item
    @JvmField
    var containerType:String?=null //container
}
