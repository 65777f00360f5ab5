package com.lorrenia.quasato.online.smgateway.bean.turntable

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.proto.TurntableStatus as TurntableStatusProto

/**
 * A seat turntable's state as the gateway reports it: 1 created (users join), 2 spinning,
 * 3 finished with a winner, 4 closed.
 */
class TurntableStatus {
    @JvmField
    var turntableId: String? = null

    @JvmField
    var status: Int = 0

    @JvmField
    var winner: UserInfo? = null

    @JvmField
    var prize: Long = 0

    @JvmField
    var needAnnouncement: Boolean = false

    @JvmField
    var gameUsers: List<UserInfo>? = null

    @JvmField
    var outUsers: List<UserInfo>? = null

    /** Created or spinning: the game has not ended yet. */
    val isPlaying: Boolean
        get() = status == 1 || status == 2

    fun parseProto(proto: TurntableStatusProto): TurntableStatus {
        turntableId = proto.turntableId
        status = proto.status
        if (proto.hasWinner()) winner = UserInfo().parseProto(proto.winner)
        prize = proto.prize
        needAnnouncement = proto.needAnnouncement
        gameUsers = proto.gameUsersList.map { UserInfo().parseProto(it) }
        outUsers = proto.outUsersList.map { UserInfo().parseProto(it) }
        return this
    }
}
