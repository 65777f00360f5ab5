/*
 * Holds the corner info of the KTV cool stage: user cover, total score and user score. parseProto
 * overwrites all three fields from the proto and returns the same instance for chaining.
 */
package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.online.proto.KTVCoolStageTopInfo

class KtvCoolStageTopInfo {
    /**
     * ! 用户头像
     */
    @JvmField
    var userCover: String? = null

    /**
     * ! 累计得分
     */
    @JvmField
    var totalScore = 0

    //用户分数
    @JvmField
    var userScore = 0

    fun parseProto(item: KTVCoolStageTopInfo): KtvCoolStageTopInfo {
        userCover = item.userCover
        totalScore = item.totalScore
        userScore = item.userScore
        return this
    }
}
