/*
 * Gson-mapped record of one reward given to a user: who received it, the round, the count, an
 * image and a reward type code. Because the class has a no-argument constructor, JSON keys that
 * are missing keep the declared defaults: nulls, zeros, an empty image string or the gold type.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class TaskEnergyReward {

    @SerializedName("type")
    var type: String? = null
    /**
     * reward user's id
     */
    @SerializedName("user_id")
    var userId: String? = null
    /**
     * reward user's username
     */
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("user_portrait")
    var userPortrait: String? = null
    /**
     * current round
     */
    @SerializedName("round")
    var round: Int = 0
    /**
     * reward count
     */
    @SerializedName("reward_count")
    var rewardCount: Int = 0
    @SerializedName("reward_img")
    var rewardImg: String = ""

    @SerializedName("action_time")
    var actionTime: Long = 0

    /**
     * Defaults to LEVEL_REWARD_TYPE_GOLD (1) when the JSON omits reward_type. The companion
     * constants define the codes 1 through 7.
     */
    @SerializedName("reward_type")
    var rewardType = LEVEL_REWARD_TYPE_GOLD

    /**
     * Lists every field and quotes rewardImg, so an empty image shows as ''.
     */
    override fun toString(): String {
        return "TaskEnergyReward(type=$type, userId=$userId, userName=$userName, userPortrait=$userPortrait, round=$round, rewardCount=$rewardCount, rewardImg='$rewardImg', actionTime=$actionTime, rewardType=$rewardType)"
    }

    companion object {
        //等级奖励中奖励金币
        const val LEVEL_REWARD_TYPE_GOLD = 1
        //等级奖励中奖励礼物
        const val LEVEL_REWARD_TYPE_GIFT = 2
        //等级奖励中勋章
        const val LEVEL_REWARD_TYPE_MEDAL = 3
        //等级奖励中道具
        const val LEVEL_REWARD_TYPE_PROP = 4
        //等级奖励中弹幕
        const val LEVEL_REWARD_TYPE_BARRAGE = 5
        //等级奖励中泡泡
        const val LEVEL_REWARD_TYPE_BUBBLE = 6
        //等级奖励中挂件
        const val LEVEL_REWARD_TYPE_PENDANT = 7
    }

}
