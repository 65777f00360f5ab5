/*
 * JSON bean for a room id and name. parseProto fills it from the proto SimpleRoomInfo of the same
 * name.
 */
package com.lorrenia.quasato.online.bean

import json.SerializedName

class SimpleRoomInfo {
    @JvmField
    @SerializedName("room_id")
    var roomId: Long = 0
    @JvmField
    @SerializedName("room_name")
    var roomName: String? = null

    fun parseProto(fromRoomInfo: com.lorrenia.quasato.online.proto.SimpleRoomInfo): SimpleRoomInfo {
        roomId = fromRoomInfo.roomId
        roomName = fromRoomInfo.roomName
        // Returns this same instance, changed in place, so the call can be chained.
        return this
    }
}
