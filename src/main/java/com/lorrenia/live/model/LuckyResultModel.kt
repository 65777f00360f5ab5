package com.lorrenia.live.model

import he.c_2

/** What a lucky gift won: the gold, how many times the price came back, and the gift sent. */
class LuckyResultModel {
    @c_2("prize_gold")
    var prizeGold: Int = 0

    @c_2("prize_times")
    var prizeTimes: Long? = null

    @c_2("gift_icon")
    var giftIcon: String? = null

    @c_2("gift_count")
    var giftCount: Long? = null
}
