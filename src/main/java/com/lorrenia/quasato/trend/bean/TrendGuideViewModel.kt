/*
 * Wraps one nullable TrendGuideType card, keyed by the instance's identity hash string.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.tweet.TrendGuideType

class TrendGuideViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var guideCard: TrendGuideType ?= null
}
