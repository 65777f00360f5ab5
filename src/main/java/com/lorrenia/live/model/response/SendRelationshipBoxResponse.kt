/*
 * Gson response mapping the JSON data object to rewardGift, a single GiftInfoModel.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.GiftInfoModel

import com.google.gson.annotations.SerializedName

class SendRelationshipBoxResponse : BaseResponse() {
    @SerializedName("data")
    var rewardGift: GiftInfoModel? = null
}
