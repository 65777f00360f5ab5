/*
 * Holds the live room's heart-chorus state: who holds the heart marker, the room info, the game
 * status and id, and the seat list. getUserInfo picks a seat by comparing uids with the current
 * user. isCurrentUserPicked reads heartType, which starts as TYPE_HEART_UKNOW.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager

/**
 * @Description: 直播房间心跳合唱状态数据类
 */
class HeartbeatChorusGameStatus {


    /**
     * 心标状态
     */
    enum class HeartType {
        /**
         * 未知状态
         */
        TYPE_HEART_UKNOW,

        /**
         * 自己持有心标
         */
        TYPE_HEART_SELF,

        /**
         * 好友持有心标
         */
        TYPE_HEART_OTHER,

        TYPE_HEART
    }

    /**
     * 心标状态，默认为未知
     */
    var heartType = HeartType.TYPE_HEART_UKNOW

    /**
     * 房间信息
     */
    var roomInfo: HeartbeatChorusRoomInfo? = null

    /**
     * 游戏状态
     */
    var gameStatus: Int = 0

    /**
     * 游戏id
     */
    var gameId: String? = null

    /**
     * 座位信息
     */
    var userList: List<UserInfo>? = null


    /**
     * 获取id表示的座位数据
     *
     * @param isSelf true 获取自己，false 获取好友
     * */
    fun getUserInfo(isSelf: Boolean): UserInfo? {
        // Uses the same lookup as HeartbeatChorusGameStartNotify.getSeatItem: the first uid match
        // for self, and the first non-matching uid otherwise.
        val selfUid = UserManager.getCurrentUser()?.userID?.toLong()
        return userList?.find { if (isSelf) it.uid == selfUid else it.uid != selfUid }
    }

    /**
     * 当前自己是否被选中
     */
    fun isCurrentUserPicked(): Boolean {
        // TYPE_HEART counts as picked, just like TYPE_HEART_SELF; the unknown and other-holder
        // states return false.
        return heartType == HeartType.TYPE_HEART_SELF || heartType == HeartType.TYPE_HEART
    }


    fun reset() {

    }

}
