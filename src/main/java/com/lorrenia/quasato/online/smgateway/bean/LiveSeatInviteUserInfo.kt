/*
 * Pairs a user with a seat invite status, where 0 is idle and 1 is invited. parseProto always
 * replaces userInfo with a new parsed UserInfo and copies the raw status.
 */
package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.online.proto.SeatInviteData

class LiveSeatInviteUserInfo {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_INVITED = 1
    }

    var userInfo: UserInfo? = null
    var status = 0

    fun parseProto(pb: SeatInviteData): LiveSeatInviteUserInfo {
        userInfo = UserInfo().parseProto(pb.user)
        status = pb.status
        return this
    }
}
