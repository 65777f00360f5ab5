package com.lorrenia.ktvlib.dialog

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** Told by a seat's popup ([SeatPopupDialog]) of the action picked for the seat (its id) and of a reset seat. */
interface SeatActionListener {
    fun onSeatUserSelected(seatIndex: Int, info: UserInfo?, seatItem: SeatItem)

    fun onSeatReset(seatItem: SeatItem?) {
    }
}
