/*
 * Request body for adding or removing a room host: op takes OP_ADD or OP_DELETE, alongside the
 * room id and two user ids.
 */
package com.lorrenia.quasato.online.bean

import json.SerializedName

data class RoomHostUpdateRequest(
        @SerializedName("op") var op: String?,
        @SerializedName("room_id") var roomId: Long?,
        @SerializedName("op_uid") var opUid: Long?,
        @SerializedName("target_uid") var targetUid: Long?
) {

    companion object {
        const val OP_ADD = "add"
        const val OP_DELETE = "delete"
    }
}
