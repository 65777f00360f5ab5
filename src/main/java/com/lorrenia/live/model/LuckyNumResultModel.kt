package com.lorrenia.live.model

import he.c_2

/** What a lucky-number gift won: the gold paid out. */
class LuckyNumResultModel {
    @c_2("prize_gold")
    var prizeGold: Int = 0
}
