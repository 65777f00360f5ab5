/*
 * A start reminder notice that names one user, who may be null.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class GrabMicRemindStartNotify : BaseGrabMicNotify() {
    @c_2("user_info")
    var userinfo:UserInfo? = null
}
