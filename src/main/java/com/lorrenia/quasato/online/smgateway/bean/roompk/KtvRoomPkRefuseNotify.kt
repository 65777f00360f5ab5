/*
 * Refusal notice for a PK apply, carrying both rooms' info, the duration and the type.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

class KtvRoomPkRefuseNotify {
    @JvmField
    @SerializedName("pk_id")
    var roomPkId: String? = null
    /**
     * Both room infos are nullable and stay null when the payload omits them.
     */
    @JvmField
    @SerializedName("from_room_info")
    var fromRoomPkRoomInfo: KtvRoomPkRoomInfo? = null
    @JvmField
    @SerializedName("to_room_info")
    var toRoomPkRoomInfo: KtvRoomPkRoomInfo? = null
    @JvmField
    @SerializedName("pk_duration")
    var pkDuration: Long = 0
    /**
     * Declared as an Int here, while the mute notice declares its PK type as a Long.
     */
    @JvmField
    @SerializedName("pk_type")
    var pkType = 0
}
