/*
 * Describes one gift, mapped from JSON keys by @SerializedName; all properties are var, so they
 * can be changed after parsing.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class LoveSpaceGift(

    @SerializedName("icon")
    var giftImg: String,// 礼物icon
    @SerializedName("gift_id")
    var giftId: Long,// 礼物id
    var unlockIcon: String?,// 解锁标签icon
    @SerializedName("gold")
    var price: String?,// 礼物金币
    @SerializedName("name")
    var name: String?,// 礼物名称
    @SerializedName("gift_dynamic_icon")
    var dynaimcIcon: String?,// 礼物动态icon
    @SerializedName("desc")
    var desc: String? = null

)
