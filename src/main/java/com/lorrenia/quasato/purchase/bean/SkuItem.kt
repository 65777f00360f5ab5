/*
 * Gson model for one product entry; sku is filled from either a "sku" or an "id" key.
 */
package com.lorrenia.quasato.purchase.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SkuItem(
    @SerializedName(value = "sku", alternate = ["id"]) var sku: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("offer_id") var offerId: String?
)
