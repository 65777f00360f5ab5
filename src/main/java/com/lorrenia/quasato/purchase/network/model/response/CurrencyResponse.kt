/*
 * Response holding a string-to-string map under "data"; @JvmField exposes it as a plain field.
 */
package com.lorrenia.quasato.purchase.network.model.response

import com.google.gson.annotations.SerializedName

class CurrencyResponse : BaseResponse() {
    @JvmField
    @SerializedName("data")
    var data: Map<String, String>? = null
}
