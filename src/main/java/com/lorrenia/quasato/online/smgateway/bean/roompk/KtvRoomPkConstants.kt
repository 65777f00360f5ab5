/*
 * Groups the room PK constants: score types, PK types and stop reason strings.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

/**
 * The interface has no members of its own and only carries the companion's constants.
 */
interface KtvRoomPkConstants {

    companion object {
        // 积分种类 1金币 0星光
        const val KTV_ROOM_PK_SCORE_TYPE_STARLIGHT = 0
        const val KTV_ROOM_PK_SCORE_TYPE_GOLD = 1

        // PK类型 0好友 1推荐 2随机 3赛季
        const val KTV_ROOM_PK_TYPE_FRIEND = 0
        const val KTV_ROOM_PK_TYPE_RECOMMEND = 1
        const val KTV_ROOM_PK_TYPE_RANDOM = 2
        const val KTV_ROOM_PK_TYPE_SEASON = 3

        // pk结束原因
        // 正常原因
        const val KTV_ROOM_PK_STOP_REASON_COMMON = "pk_stop_common"

        // 提前结束
        const val KTV_ROOM_PK_STOP_REASON_GIVE_UP = "pk_stop_give_up"
    }
}
