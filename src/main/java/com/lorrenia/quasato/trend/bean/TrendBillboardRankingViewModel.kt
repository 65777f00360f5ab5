/*
 * Holds one billboard ranking block: a title, the ranking cards, a current index, a container
 * type, a province code and a log-visibility flag.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.tweet.BillboardRankingCard
import ranking.isTopArea

class TrendBillboardRankingViewModel {
    /**
     * The class does not override hashCode, so this defaults to the instance's identity hash code
     * as a string.
     */
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var title: String = ""
    @JvmField
    var rankList: List<BillboardRankingCard>? = null
    var currentIndex: Int = 0
    @JvmField
    var containerType: String? = null
    var isLogVisible: Boolean = false
    @JvmField
    var provinceCode: String? = null

    /**
     * Uses find, which yields null when rankList is null, is empty or has no card for which
     * isTopArea is true, so each of those cases returns false.
     */
    fun containTopArea(): Boolean {
        return rankList?.find { it.isTopArea() } != null
    }
}
