/*
 * Announces a game start with its id, finish time and seat list.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import he.c_2

/**
 * @Description: 心跳合唱游戏开始通知类
 */
class HeartbeatChorusGameStartNotify : BaseHeartbeatNotify() {

    @c_2("game_id")
    var gameId: String? = null

    @c_2("end_time")
    var finishTime: Long = 0

    @c_2("user_info")
    var userList: List<UserInfo>? = null

    /**
     * 获取id表示的座位数据
     *
     * @param isSelf true 获取自己，false 获取好友
     * */
    fun getSeatItem(isSelf: Boolean): UserInfo? {
        // selfUid is null when there is no current user. find returns the first match, so with two
        // seats, false yields the seat whose uid differs from the current user's.
        val selfUid = UserManager.getCurrentUser()?.userID?.toLong()
        return userList?.find { if (isSelf) it.uid == selfUid else it.uid != selfUid }
    }
}
