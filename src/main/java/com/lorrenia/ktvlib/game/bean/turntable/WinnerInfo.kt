/*
 * A winner's record: the user, bet counts per item, golds won, and today_reward held as totalGold.
 */
package com.lorrenia.ktvlib.game.bean.turntable

import he.c_2

data class WinnerInfo(
    @c_2("user_id")
    val userId: Long,
    @c_2("user_name")
    var userName: String?,
    @c_2("betting_infos")
    var bettingInfos: List<BettingInfo>?,
    @c_2("win_golds")
    var winGolds:Long,
    // 总金币
    @c_2("today_reward")
    var totalGold:Long
) {
    /**
     * Pairs an item with a count, unlike the package-level BettingInfo, which holds a user count
     * and golds.
     */
    data class BettingInfo(
    @c_2("betting_item")
    val bettingItem: String?,
    @c_2("count")
    val count: Int)
}
