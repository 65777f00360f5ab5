/*
 * Notification with a type string and a raw content string; the companion holds the two type
 * values named in the field's comment.
 */
package com.lorrenia.quasato.user.model

import he.c_2

data class KtvRoomFamilyVoteActivityNotify(@c_2("type") val msgType: String, //type =room_vote_start 活动开始 type =room_vote_end 活动结束
                                                 @c_2("content") val msgJsonContent: String) {

    companion object {
        const val ROOM_VOTE_START = "room_vote_start"
        const val ROOM_VOTE_END = "room_vote_end"
    }
}
