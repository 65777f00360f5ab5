/*
 * Wraps one LoveSpaceGift with its gift_count and gift_type, as an entry of
 * LoveSpaceBlessGiftData.gifts; count defaults to 0.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep

data class LoveSpaceGiftReq(
    @SerializedName("gift")
    var gift: LoveSpaceGift,
    @SerializedName("gift_count")
    var count: Int = 0,
    @SerializedName("gift_type")
    var giftType: Int


)
