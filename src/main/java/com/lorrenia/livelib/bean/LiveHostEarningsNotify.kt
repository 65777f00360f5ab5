/*
 * Extends LiveBaseNotify with earnings fields. totalDiamond defaults to zero, while diamond,
 * earningsType, fromUid and balanceMoney default to null.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveHostEarningsNotify : LiveBaseNotify() {
    @c_2("diamond")
    var diamond: Long? = null
    @c_2("total_diamond")
    var totalDiamond: Long = 0
    @c_2("earnings_type")
    var earningsType: Int? = null
    @c_2("from_uid")
    var fromUid: Long? = null
    @c_2("balance_money")
    var balanceMoney: Float? = null
}
