/*
 * Holds a sender user id and lucky number for one blind-box reward, both zero by default.
 */
package com.lorrenia.live.model

import he.c_2

class GiftBlindBoxRewardData{
    @c_2("from_user_id")
    var fromUserId: Long = 0L
    @c_2("reward_lucky_num")
    var rewardLuckyNum: Long = 0
}
