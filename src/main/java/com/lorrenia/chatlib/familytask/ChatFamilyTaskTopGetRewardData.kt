/*
 * Holds the silver_limit flag and silver_msg text of a reward result; @Keep and private setters
 * leave both filled only from their JSON keys.
 */
package com.lorrenia.chatlib.familytask

import androidx.annotation.Keep
import json.SerializedName

@Keep
class ChatFamilyTaskTopGetRewardData {
    @SerializedName("silver_limit")
    var silverLimit:Boolean?= null
        private set

    @SerializedName("silver_msg")
    var silverMsg:String?= null
        private set
}
