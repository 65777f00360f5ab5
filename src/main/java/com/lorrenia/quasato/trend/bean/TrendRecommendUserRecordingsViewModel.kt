/*
 * Holds a block of recommended user recordings: a show flag, a title, the
 * TrendRecommendUserRecordingItem list, an action URL with its text and a container type, keyed by
 * identity hash.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.tweet.TrendRecommendUserRecordingItem

class TrendRecommendUserRecordingsViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var isShow: Boolean = false
    @JvmField
    var title: String = ""
    @JvmField
    var recommendList: List<TrendRecommendUserRecordingItem>? = null
    @JvmField
    var actionUrl: String = ""
    @JvmField
    var actionText: String =""
    @JvmField
    var containerType:String?=null
}
