/*
 * Gift for a vote: id, name, icon and price, with @Keep shielding it from shrinking and a toString
 * listing all four fields.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.Keep
import he.c_2

/**
 * 直播投票礼物
 */
@Keep
class LiveVoteGift {
    @c_2("gift_id")
    var giftId: Int = 0

    @c_2("gift_name")
    var giftName: String? = null

    @c_2("gift_icon")
    var giftIcon: String? = null
    // 礼物价格
    @c_2("gift_price")
    var giftPrice: Int = 0

    override fun toString(): String {
        return "LiveVoteGift(giftId=$giftId, giftName=$giftName, giftIcon=$giftIcon, giftPrice=$giftPrice)"
    }


}
