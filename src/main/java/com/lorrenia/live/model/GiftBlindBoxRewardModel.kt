/*
 * Holds one blind box reward read from snake_case JSON keys; only rewardIcon is nullable with a
 * default, so every other field must be passed to the constructor.
 */
package com.lorrenia.live.model

import json.SerializedName

data class GiftBlindBoxRewardModel(
        @SerializedName("reward_type")
        var rewardType: Int,//奖励类型
        @SerializedName("blind_box_id")
        var blindBoxId: Long,//盲盒id
        @SerializedName("reward_icon")
        var rewardIcon: String? = null,//奖励icon地址
        @SerializedName("reward_count")
        var rewardCount: Int,
        @SerializedName("reward_gold")
        var rewardGold: Int,
        @SerializedName("is_super_reward")
        var isSuperReward: Boolean//是否是超级大奖
)
