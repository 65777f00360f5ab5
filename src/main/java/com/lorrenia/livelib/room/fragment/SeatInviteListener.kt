/*
 * Callback with two invite events, one carrying seat invite info and one carrying a user.
 */
package com.lorrenia.livelib.room.fragment

import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

interface SeatInviteListener {
    fun onInviteSeat(seatInfo: LiveSeatInviteUserInfo)
    fun onInviteUser(userInfo: UserInfo)
}
