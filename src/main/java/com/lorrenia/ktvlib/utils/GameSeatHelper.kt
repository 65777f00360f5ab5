package com.lorrenia.ktvlib.utils

import app.AppHolder
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame

/** The signed-in user's game seat in the game voice room (no file of the first commit holds it). */
object GameSeatHelper {
    @JvmStatic
    fun getMySeat(): SeatItemGame? = AppHolder.getRoomManager().getMyGameSeat()

    /** The user took [game] (and with it the voice seat [seat]): the room's seat lists hold them until the next answer. */
    @JvmStatic
    fun updateMySeat(game: SeatItemGame?, seat: SeatItem?) {
        val room = AppHolder.getRoomManager()
        game?.let { g -> room.setGameSeatList(room.getGameSeatList()?.map { if (it.seatId == g.seatId) g else it }) }
        seat?.let { s -> room.setSeatList(room.getSeatList()?.map { if (it.seatId == s.seatId) s else it }) }
    }
}
