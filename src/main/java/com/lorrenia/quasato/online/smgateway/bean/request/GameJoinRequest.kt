/*
 * Carries a target seat number and a source seat number, both defaulting to 0.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

class GameJoinRequest(
    val seatId: Int = 0,
    val fromSeatId:Int = 0
)
