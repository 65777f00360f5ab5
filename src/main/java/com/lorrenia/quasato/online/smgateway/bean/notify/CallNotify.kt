/*
 * Carries a call notification whose JSON keys type and content map to msgType and to
 * msgJsonContent, a string that is still JSON.
 */
package com.lorrenia.quasato.online.smgateway.bean.notify

import json.SerializedName

class CallNotify(
    @SerializedName("type")
    val msgType: String,
    @SerializedName("content")
    val msgJsonContent: String

) {

    companion object {

        const val TYPE_SEND_CALL = "send_call"

    }
}
