package com.lorrenia.quasato.online.smgateway.bean.request

/**
 * @description:游戏下麦
 */
class GameQuitRequest(
    val seatId: Int = 0
)
