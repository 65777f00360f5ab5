/*
 * Reports a match error code and the user it concerns; errCode defaults to 0.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import he.c_2

/**
 * @Description: 心跳合唱匹配错误码通知
 */
class HeartbeatChorusGameErrNotify : BaseHeartbeatNotify() {

    @c_2("err_code")
    var errCode = 0

    @c_2("user_info")
    var userInfo: SimpleUserInfo? = null
}
