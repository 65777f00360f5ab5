package com.lorrenia.quasato.friendship.lovespace.bean

import json.ConfigKey

/** One blessing sent to a love space: who sent which gift, how many, and when (in seconds). */
data class BlessingRankGiftRecord(
    @ConfigKey("sender")
    val sender: User = User(),
    @ConfigKey("gift")
    val gift: Gift = Gift(),
    @ConfigKey("gift_count")
    val giftCount: Int = 0,
    @ConfigKey("send_time")
    val sendTime: Long = 0L,
) {
    data class Gift(
        @ConfigKey("icon")
        val icon: String = "",
    )
}
