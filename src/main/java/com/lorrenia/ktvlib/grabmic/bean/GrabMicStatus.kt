/*
 * Mutable snapshot of a grab-mic game's room state, game phase, round data and current and next
 * songs. update fills it in bulk from a GrabMicGetStatusRes, and clearData resets it. The
 * companion constants give the room codes (0 to 2) and the phase codes (101 to 107, with -1 as
 * unknown) that roomStatus and gameStatus hold.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundInfo
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundKingInfo
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGetStatusRes

class GrabMicStatus : Cloneable {
    companion object {
        const val STATUS_ROOM_INIT = 0 //房间游戏初始化
        const val STATUS_ROOM_PLAY = 1 //房间游戏进行中
        const val STATUS_ROOM_STOP = 2 //房间游戏关闭
        const val STATUS_PLAY_GUIDE = 101 //新手介绍
        const val STATUS_PLAY_SINGING = 102 //歌曲开唱
        const val STATUS_PLAY_REPORT = 103 //歌曲报告
        const val STATUS_PLAY_RESULT = 104 //歌曲暂时PK结果
        const val STATUS_ROB_SHOW = 105 //抢唱展示
        const val STATUS_START_COUNTDOWN = 106 //准备倒计时
        const val STATUS_SHOW_ROUND_KING = 107 //本轮KOK榜单

        const val STATUS_PLAY_UNKNOWN = -1  //未知状态
    }

    /**
     * 房间游戏状态信息
     */
    var roomStatus: Int = 0

    /**
     * 游戏状态信息
     */
    var gameStatus: Int = -1

    /**
     * 游戏ID
     */
    var gameId: String? = null

    var tag: String? = null

    /**
     * 游戏数据
     */
    var roundInfo: GrabMicRoundInfo? = null

    /**
     * 当前题目数据， 歌曲信息
     */
    var vocalItem: VCSongInfo? = null

    /**
     * 当前题目数据， 歌曲信息
     */
    var vocalData: String? = null

    /**
     * 下一个题目数据， 歌曲信息
     */
    var nextVocalItem: VCSongInfo? = null

    var nextVocalData: String? = null

    /**
     * 本轮KOK数据
     */
    var roundKingInfo: GrabMicRoundKingInfo? = null


    fun clearData() {
        // Resets to the initial room state and the -1 unknown phase; the string fields become
        // empty strings rather than their null defaults.
        roomStatus = STATUS_ROOM_INIT
        gameStatus = -1
        gameId = ""
        tag = ""
        roundInfo = null
        vocalData = ""
        vocalItem = null
        nextVocalData = ""
        nextVocalItem = null
        roundKingInfo = null
    }

    /**
     * Returns (systemTime - actionTime) * 1000, or 0 when roundInfo is null or either timestamp is
     * 0; for example, systemTime 105 and actionTime 100 give 5000.
     */
    fun getCurPlayPosition(): Long {
        val mRoundInfo = roundInfo ?: return 0
        if (mRoundInfo.actionTime != 0L && mRoundInfo.systemTime != 0L) {
            return (mRoundInfo.systemTime - mRoundInfo.actionTime) * 1000
        } else {
            return 0
        }
    }

    /**
     * Overwrites every field from the response, nulls included, so no earlier value survives.
     */
    fun update(data: GrabMicGetStatusRes) {
        roomStatus = data.roomStatus
        gameStatus = data.gameStatus
        gameId = data.gameId
        tag = data.tag
        roundInfo = data.roundInfo
        vocalData = data.vocalItemData
        vocalItem = data.vocalItem
        nextVocalData = data.nextVacalItemData
        nextVocalItem = data.nextVocalItem
        roundKingInfo = data.roundKingInfo
    }

    /**
     * Object.clone makes a shallow copy: roundInfo, the song items and roundKingInfo are shared
     * with the original, not duplicated.
     */
    public override fun clone(): GrabMicStatus {
        return (super.clone() as GrabMicStatus)
    }
}
