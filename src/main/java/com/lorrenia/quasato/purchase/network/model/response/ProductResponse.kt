package com.lorrenia.quasato.purchase.network.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The coin products the server sells to this user and device, each by its store product id. */
@Keep
class ProductResponse : BaseResponse() {
    @SerializedName("data")
    var data: DataBean? = null

    @Keep
    class DataBean {
        @SerializedName("goods")
        var goods: List<GoodsBean>? = null

        /** A product: [diamonds] in all, [extra_diamonds] of them given free; [price] is what is charged. */
        @Keep
        class GoodsBean {
            @SerializedName("product")
            var product: String? = null

            @SerializedName("diamonds")
            var diamonds: Long = 0

            @SerializedName("extra_diamonds")
            var extra_diamonds: Long = 0

            @SerializedName("price")
            var price: Double = 0.0

            @SerializedName("activity_name")
            var activity_name: String? = null

            @SerializedName("activity_tag")
            var activity_tag: String? = null
        }
    }
}
