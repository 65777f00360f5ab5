package com.lorrenia.quasato.feature.login.secure.email.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

/**
 * The answer to an e-mail verification step (bind, change, unbind): a blank message means the
 * code was accepted, any other message says why not.
 */
@Keep
open class EmailOperateVerifyBaseResp : BaseResponse() {
    @SerializedName("message")
    @JvmField
    var message: String? = null
}
