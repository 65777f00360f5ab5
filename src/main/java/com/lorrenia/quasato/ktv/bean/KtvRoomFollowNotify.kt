/*
 * Immutable message type and content pair; MSG_FOLLOW_ROOM is one type value.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

data class KtvRoomFollowNotify(
    @field:c_2("type") val msgType: String,
    @field:c_2("content") val msgJsonContent: String) {

    companion object {
        const val MSG_FOLLOW_ROOM = "screen_msg_follow_room"
    }

    /**
     * Returns an empty string in place of the data class's generated text.
     */
    override fun toString(): String {
        return ""
    }
}
