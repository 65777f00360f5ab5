package com.lorrenia.ktvlib.dialog

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** A tapped seat's popup: the seat, its user (null on an empty seat) and the actions offered, by id. */
data class InvitePopupData(
    val userInfo: UserInfo?,
    val seatItem: SeatItem,
    val actions: ArrayList<Int>
)
