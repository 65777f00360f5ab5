/*
 * Carries the user whose heart pick succeeded; it stays null unless set.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

/**
 * @Description: 选心（心标操作）成功通知
 */
class HeartbeatChorusPickDoneNotify : BaseHeartbeatNotify() {

    @c_2("user_info")
    var user: UserInfo? = null
}
