package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** Asks for the replies the robot suggests to a received message. */
class ReplyTextRobotReq(
    @SerializedName("target_id") val targetId: Long,
    @SerializedName("message_id") val messageId: Long,
    @SerializedName("timestamp") val timestamp: Long
)
