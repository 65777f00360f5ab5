package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** A question answered in the chat with [targetId]: the question progress it reached. */
class QuestionMessageBean(
    @SerializedName("target_id") var targetId: Long = 0,
    @SerializedName("progress") var progress: Long? = null
)
