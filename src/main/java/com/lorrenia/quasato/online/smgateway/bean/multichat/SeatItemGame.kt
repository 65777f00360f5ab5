package com.lorrenia.quasato.online.smgateway.bean.multichat

import com.lorrenia.quasato.online.proto.GameSeatItem
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** One seat of a game room: its id and the user on it, if any. */
class SeatItemGame(var seatId: Int = 0) {
    var userInfo: UserInfo? = null

    fun clearUser() {
        userInfo = null
    }

    companion object {
        @JvmStatic
        fun parseProto(item: GameSeatItem): SeatItemGame = SeatItemGame(item.seatId).apply {
            if (item.hasUser()) userInfo = UserInfo().parseProto(item.user)
        }
    }

    /** Whether this is the game's host seat (the seat ids' host seats, as SeatItem counts them). */
    val isHost: Boolean get() = SeatItem.isHostId(seatId)
}
