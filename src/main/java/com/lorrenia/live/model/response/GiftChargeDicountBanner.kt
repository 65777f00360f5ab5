/*
 * Holds the discounted-recharge banner fields read by Gson: a title with its text and
 * replace_text, a button label, coin and gift icons, and original and discount prices that stay 0
 * when absent.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class GiftChargeDicountBanner {

    @SerializedName("title")
    var title:TitleBean? = null

    @SerializedName("button_text")
    var buttonText : String? = null

    @SerializedName("original_price")
    val originalPrice : Int = 0

    @SerializedName("discount_price")
    val discountPrice : Int = 0

    @SerializedName("coin_icon")
    var coinIcon : String? = null

    @SerializedName("gift_icon")
    var giftIcon : String? = null


    class TitleBean{
        @SerializedName("text")
        var text : String? = null

        @SerializedName("replace_text")
        var replaceText : String? = null

    }
}
