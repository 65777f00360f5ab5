/*
 * Pairs a seat punish animation name with its end time; NumberBombNotifyBean builds it from the
 * message's punish block.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb

data class SeatPunishAnimInfo(
    val anim: String?,
    val untilTime: Long,// 截止时间（毫秒）
)
