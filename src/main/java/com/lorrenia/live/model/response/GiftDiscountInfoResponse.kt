/*
 * Extends BaseResponse with a data field holding the parsed GiftDiscountInfo, null when absent.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class GiftDiscountInfoResponse: BaseResponse() {
    @SerializedName("data")
    val data: GiftDiscountInfo? = null
}
