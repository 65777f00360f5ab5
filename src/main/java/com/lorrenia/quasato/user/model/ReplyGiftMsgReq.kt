/*
 * Request carrying target uids as one string under batch_to_uids; @Keep preserves it.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class ReplyGiftMsgReq(
    @SerializedName("batch_to_uids")
    val uids: String
)
