/*
 * Turntable bet totals for one betting item: the item, how many users bet on it, and the golds
 * staked.
 */
package com.lorrenia.ktvlib.game.bean.turntable

import he.c_2

data class BettingInfo(
    @c_2("betting_item")
    var bettingItem: String?,
    @c_2("betting_user_count")
    var bettingUserCount: Int,
    @c_2("betting_golds")
//   下注总额
    var bettingGolds: Long
)
