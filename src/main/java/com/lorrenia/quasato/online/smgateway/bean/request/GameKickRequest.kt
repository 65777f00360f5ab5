package com.lorrenia.quasato.online.smgateway.bean.request

/**
 * @description:踢人下麦
 */
class GameKickRequest(
    val seatId: Int = 0
)
