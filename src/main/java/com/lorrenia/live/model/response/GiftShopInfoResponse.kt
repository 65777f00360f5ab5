package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

/** The gift shop's entry in a live room's drawer: its icon and the page it opens. */
class GiftShopInfoResponse : BaseResponse() {
    @SerializedName("shop_info")
    var shop_info: ShopInfo? = null

    class ShopInfo {
        @SerializedName("icon_url")
        var icon_url: String? = null

        @SerializedName("shop_url")
        var shop_url: String? = null
    }
}
