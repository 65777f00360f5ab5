/*
 * A per-user entry for today's list: user, game name, and a gold amount read from the bet_golds
 * key.
 */
package com.lorrenia.ktvlib.game.bean.turntable

import he.c_2

data class TodayList(
    @c_2("user_id")
    val userId: Long,
    @c_2("user_name")
    var userName: String?,
    @c_2("bet_golds")
//   下注总额
    var winGolds: Long,
    @c_2("game_name")
    var gameName: String
)
