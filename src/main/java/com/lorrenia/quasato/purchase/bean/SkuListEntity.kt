/*
 * Gson envelope for a product list: error code from "dm_error", message, and a nullable SkuItem
 * list.
 */
package com.lorrenia.quasato.purchase.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SkuListEntity(
    @SerializedName("dm_error") var code: Int,
    @SerializedName("error_msg") var msg: String?,
    @SerializedName("data") var data: MutableList<SkuItem>?
)
