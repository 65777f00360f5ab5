package com.lorrenia.ktvlib.heartchorus.bean

import com.google.gson.annotations.SerializedName

/**
 * The pick's message notify: code 1 puts the pick tip in the chat. No file of the first commit holds it: written from
 * the chat page's use; the JSON key "code" is a guess.
 */
class HeartbeatChorusPickMessageNotify : BaseHeartbeatNotify() {

    @SerializedName("code")
    var code = 0
}
