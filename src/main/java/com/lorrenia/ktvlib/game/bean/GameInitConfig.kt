package com.lorrenia.ktvlib.game.bean

import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus
import he.c_2

/**
 * 游戏初始化参数
 */
class GameInitConfig {

    /**
     * 当前游戏状态
     */
    @c_2("game_status")
    var gameStatus: GameRoomStatus? = null

    /**
     * 是否以调试模式运行
     */
    @c_2("is_debug")
    var debug: Boolean? = null

    /**
     * 用户所在的国家
     */
    @c_2("user_country")
    var userCountry: String? = null

    /**
     * 游戏界面的y起始点
     */
    @c_2("start_point_y")
    var startPointY: Int = 0

    /**
     * 日志相关字段
     */
    @c_2("logger_info")
    var gameLoggerInfo: GameLoggerBean? = null

    /**
     * 当前的用户信息
     */
    @c_2("current_user")
    var currentUser: GiveGameUserInfo? = null

    /**
     * 当前用户所在的房间信息
     */
    @c_2("room")
    var roomBean: RoomBean? = null
}
