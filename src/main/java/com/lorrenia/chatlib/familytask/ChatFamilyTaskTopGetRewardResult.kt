/*
 * Wraps a reward response: the dm_error code, the error_msg text and a
 * ChatFamilyTaskTopGetRewardData payload under data, each with a private setter and kept by @Keep.
 */
package com.lorrenia.chatlib.familytask

import androidx.annotation.Keep
import json.SerializedName

@Keep
class ChatFamilyTaskTopGetRewardResult {
    @SerializedName("dm_error")
    var dmError:Int=0
        private set

    @SerializedName("data")
    var data: ChatFamilyTaskTopGetRewardData?= null
        private set

    @SerializedName("error_msg")
    var errorMsg:String ?= null
        private set
}
