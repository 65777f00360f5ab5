/*
 * Reward notification envelope: a type string and a content string that holds JSON still to be
 * parsed.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

data class KtvRoomRewardNotify(
    @SerializedName("type")
    val msgType: String,
    @SerializedName("content")
    val msgJsonContent: String
) {
    companion object {
        /**
         * Value of msgType that marks a room reward notification.
         */
        const val ROOM_REWARD = "room_reward"
    }
}
