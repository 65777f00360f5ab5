/*
 * Models an invite card reply that holds only an error object, which Gson reads from either the
 * "error" or "err" key.
 */
package com.lorrenia.chatlib.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.network.model.ErrorMessageBean

@Keep
class ChatInviteCardResult {

    @Keep
    @SerializedName(value = "error", alternate = ["err"])
    var error: ErrorMessageBean.ErrorBean? = null
}
