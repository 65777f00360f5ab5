/*
 * Holds a people recommendation block: a show flag, a title, an action URL with its text, the
 * TrendRecommendItem list and a container type, keyed by identity hash.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem

class TrendPYMKViewModel {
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
    var recommendList:List<TrendRecommendItem>?=null  //item
    @JvmField
    var containerType:String?=null //container
}
