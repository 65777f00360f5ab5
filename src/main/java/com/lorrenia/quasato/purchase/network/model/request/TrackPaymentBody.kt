/*
 * Request body pairing an order id with an integer status, sent as "order_id" and "thp_status".
 */
package com.lorrenia.quasato.purchase.network.model.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TrackPaymentBody(
    @SerializedName("order_id") val orderId:Long,
    @SerializedName("thp_status") val data: Int
)
