/*
 * Defines thirteen distinct Int constants, numbered 0 through 12 with no gaps, as seat view type
 * codes. They are plain Int constants in an interface companion, so nothing stops code from
 * passing an Int outside this set where one of them is expected.
 */
package com.lorrenia.ktvlib.feature.seat.bean

interface SeatViewType {
    companion object {
        const val SEAT_TYPE_DEFAULT = 0
        const val SEAT_TYPE_YOUTUBE = 1
        const val SEAT_TYPE_SCREEN_PK = 2
        const val SEAT_TYPE_GAME = 3
        const val SEAT_TYPE_GRAB_MIC = 4
        const val SEAT_TYPE_HEARTBEAT = 5
        const val SEAT_TYPE_MAGIC_STAGE = 6//幻音
        const val SEAT_TYPE_CHORUS = 7//合唱
        const val SEAT_TYPE_MAGIC_GRAB_MIC = 8//幻音抢麦
        const val SEAT_TYPE_KTV = 9
        const val SEAT_TYPE_MULTI_SEAT = 10
        const val SEAT_TYPE_TEAM_FIGHT = 11
        const val SEAT_TYPE_TEAM_SUD_GAME = 12
    }
}
