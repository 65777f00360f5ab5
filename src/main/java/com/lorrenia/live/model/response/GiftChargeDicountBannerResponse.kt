/*
 * Extends BaseResponse with a data field holding the parsed GiftChargeDicountBanner, or null.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class GiftChargeDicountBannerResponse : BaseResponse(){
    @SerializedName("data")
    var data : GiftChargeDicountBanner? = null
}
