/*
 * Holds the state of a room's KTV cool stage: open status, the current singing id, total and
 * current scores, the users and gift that raised the score, and its score history. parseProto
 * fills the fields of an existing instance from the KTVCoolStageItem proto and returns that same
 * instance, so it can be chained after the constructor. The corner info is built through
 * KtvCoolStageTopInfo.parseProto.
 */
package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.online.proto.KTVCoolStageItem
import com.lorrenia.quasato.online.proto.KTVCoolStageTopInfo
import java.util.ArrayList

class KtvCoolStageItem {
    /**
     * ! 房间ID
     */
    @JvmField
    var roomId = 0L

    /**
     * ! 状态，0表示未打开，1表示已经打开
     */
    @JvmField
    var status = 0

    /**
     * ! 当前房间内进行中的唱歌ID
     */
    @JvmField
    var singingId = 0L

    /**
     * ! 歌曲总累计得分
     */
    @JvmField
    var totalScore = 0

    /**
     * ! 当前得分
     */
    @JvmField
    var currentScore = 0

    /**
     * ! 真正操作的用户ID
     */
    @JvmField
    var userId = 0L

    /**
     * ! 后台操作的用户ID
     */
    @JvmField
    var opUserId = 0L

    /**
     * ! 触发增长的礼物id
     */
    @JvmField
    var giftId = 0

    /**
     * ! 增加的分数
     */
    @JvmField
    var addScore =0

    /**
     * 累计得分的增长数据
     */
    @JvmField
    var scoreList: List<Int> = ArrayList()

    /**
     * ! 角标信息
     */
    @JvmField
    var topInfo: KtvCoolStageTopInfo? = null

    /**
     * Only status 1 counts as open; 0 and any other value give false.
     */
    fun isOpen() = status == 1

    fun parseProto(item: KTVCoolStageItem): KtvCoolStageItem {
        roomId = item.roomId
        status = item.status
        singingId = item.singingId
        totalScore = item.totalScore
        currentScore = item.currentScore
        userId = item.userId
        opUserId = item.opUserId
        giftId = item.giftId
        addScore = item.addScore
        // The proto's list is assigned as is, not copied into the default ArrayList.
        scoreList = item.totalScoreUpList
        // topInfo is only written when the proto has it, so on a reused instance it keeps its
        // earlier value; on a fresh one it stays null.
        if (item.hasTopInfo()) {
            topInfo = KtvCoolStageTopInfo().parseProto(item.topInfo)
        }
        // Returns the receiver so a caller can write KtvCoolStageItem().parseProto(pb).
        return this
    }

    override fun toString(): String {
        return "KtvCoolStageItem(singingId=$singingId, totalScore=$totalScore, currentScore=$currentScore, userId=$userId, addScore=$addScore)"
    }


}
