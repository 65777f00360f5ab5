/*
 * Shared game id, room status, timestamp and game status fields; parseData is an empty open hook
 * for subclasses.
 */
package com.lorrenia.ktvlib.grabmic.bean

import aa.c_2

open class BaseGrabMicNotify {
    @c_2(value = "game_id")
    var gameId: String? = null
    @c_2(value = "room_status")
    var roomStatus = 0
    @c_2(value = "timestamp")
    var timestamp: Long = 0
    @c_2(value = "game_status")
    var gameStatus = -1

    open fun parseData() {
    }

}
