/*
 * Response holding a non-null reply message string; @Keep preserves it from shrinking.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class ReplyGiftMsgResp(
    @SerializedName("reply_msg")
    val replyMsg: String
)
