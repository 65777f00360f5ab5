/*
 * Builds the request body for reporting a game initialisation timeout, filled from the room that
 * is currently open.
 */
package com.lorrenia.ktvlib.game.bean.request

import aa.c_2
import app.AppHolder

class ReportGameInitTimeoutReq {

    @c_2("room_id")
    var roomId: Long = 0L

    @c_2("room_mode")
    var roomMode: Int = 0

    @c_2("sub_room_mode")
    var subRoomMode: Int = 0

    companion object {
        /**
         * If no room is current, the request keeps room id 0 and both modes at 0 rather than
         * failing, so the caller always receives a non-null object.
         */
        fun newInstance(): ReportGameInitTimeoutReq {
            val roomInfo = AppHolder.roomManager().currentRoom()
            return ReportGameInitTimeoutReq().also {
                if (roomInfo != null) {
                    it.roomId = roomInfo.id
                    it.roomMode = roomInfo.roomMode
                    it.subRoomMode = roomInfo.subRoomMode
                }
            }
        }
    }
}
