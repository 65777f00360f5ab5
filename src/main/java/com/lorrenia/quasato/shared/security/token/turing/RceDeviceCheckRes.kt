/*
 * Device-check response holding a result code and a message.
 */
package com.lorrenia.quasato.shared.security.token.turing

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class RceDeviceCheckRes(
    @SerializedName("code")
    var code: Int,
    @SerializedName("msg")
    var msg: String?
) {

    // code 为 0 或 msg 为空时视为通过
    fun isPass(): Boolean {
        // The negated condition means code 3 with msg "x" fails, while code 3 with a null msg
        // still passes.
        return !(code != 0 && !msg.isNullOrEmpty())
    }
}
