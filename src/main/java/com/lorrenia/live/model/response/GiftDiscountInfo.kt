package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

//礼物折扣信息
data class GiftDiscountInfo(
        @SerializedName("coin_icon")
        val coinIcon: String? = null,
        @SerializedName("countdown_duration")
        val countdownDuration: Long,
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("desc_title")
        val descTitle: String? = null,
        @SerializedName("discount_price")
        val discountPrice: Int,
        @SerializedName("gift_id")
        val giftId: Int,
        @SerializedName("gift_view")
        val giftView:String? = null,
        @SerializedName("original_price")
        val originalPrice: Int,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("is_high_gift")
        val isHighGift: Boolean,
        @SerializedName("top_pic")
        val topPic: String//顶部图
)
