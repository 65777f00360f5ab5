/*
 * Seat-join request for the game room that, on rejoin, sends itself back to the GameSeatViewModel
 * obtained from ServiceLocator. A join type of 1 marks a forced join.
 */
package com.lorrenia.ktvlib.game.bean

import com.lorrenia.ktvlib.base.bean.SeatJoinInfo
import com.lorrenia.ktvlib.game.viewmodel.GameSeatViewModel
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import service.ServiceLocator

class SeatJoinInfoGame(seatId: Int, gameJoinType: Int, val seatItem: SeatItemGame? = null) : SeatJoinInfo(seatId, gameJoinType) {
    /**
     * The lambda captures this, so running it again requests the same seat with the same join
     * type. The cast throws ClassCastException if the locator returns another type.
     */
    override var reJoinSeatCallBack: Runnable? = Runnable {
        (ServiceLocator.get(GameSeatViewModel::class.java) as GameSeatViewModel).requestJoinSeat(this)
    }

    override fun isForce(): Boolean {
        return joinType == JOIN_TYPE_FORCE
    }

    companion object {
        const val JOIN_TYPE_JOIN = 0
        const val JOIN_TYPE_FORCE = 1
    }
}
