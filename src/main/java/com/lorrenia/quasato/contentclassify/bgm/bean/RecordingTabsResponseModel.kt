/*
 * Holds a list of tab categories read from the "tabs" field; the class is open so response models
 * can extend it.
 */
package com.lorrenia.quasato.contentclassify.bgm.bean

import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import he.c_2

open class RecordingTabsResponseModel {
    @c_2("tabs")
    @JvmField
    var tabs: MutableList<TrendDiyCategory>? = null
}
