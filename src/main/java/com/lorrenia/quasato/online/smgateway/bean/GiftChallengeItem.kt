package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.ktv.bean.GiftChallengeConfigBean
import he.c_2

/**
 * A singer's gift challenge in a KTV room: its settings (the room's gift challenge config: target score, time, coins
 * only), the score the gifts have reached, and its result (0 while it runs).
 */
class GiftChallengeItem {
    @c_2("info")
    var info: GiftChallengeConfigBean.ConfigItem? = null

    @c_2("current_score")
    var currentScore: Int = 0

    @c_2("challenge_result")
    var challengeResult: Int = 0
}
