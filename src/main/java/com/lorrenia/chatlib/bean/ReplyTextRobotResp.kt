package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** The replies the robot suggests to a received message. */
class ReplyTextRobotResp(
    @SerializedName("reply_items") var replyItems: List<ReplyTextRobotItem> = emptyList(),
    @SerializedName("reply_say_hi_id") var replySayHiId: Long = 0
)

/** One suggested reply. */
class ReplyTextRobotItem(@SerializedName("text") var text: String? = null)
