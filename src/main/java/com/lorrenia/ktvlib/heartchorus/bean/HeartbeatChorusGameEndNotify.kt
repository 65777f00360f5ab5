/*
 * Reports the end of a heart-chorus match: its length in seconds, whether to show it, the users
 * involved and why it stopped.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

/**
 * @Description: 心跳合唱结束匹配通知
 */
class HeartbeatChorusGameEndNotify : BaseHeartbeatNotify() {

    companion object {
        /**  STOP_TYPE：手动关闭  */
        const val STOP_TYPE_USER = 1

        /**  STOP_TYPE：服务端停止播放  */
        const val STOP_TYPE_SERVER_TIME_OUT = 2

        /**  STOP_TYPE：倒计时自动关闭  */
        const val STOP_TYPE_COUNTDOWN = 3
    }


    /**  时长（单位：秒）  */
    @c_2("match_time")
    var matchTimeInSecond: Long = 0L

    @c_2("is_show")
    var isShow: Boolean = false

    /**
     * HeartbeatChorusGameEndBean.newInstance reads only the first two entries of this list.
     */
    @c_2("user_info_list")
    var userInfoList: List<UserInfo>? = null

    /**  1：手动关闭  2：服务端停止播放  3：倒计时自动关闭  */
    @c_2("stop_type")
    var stopType: Int = 3
}
