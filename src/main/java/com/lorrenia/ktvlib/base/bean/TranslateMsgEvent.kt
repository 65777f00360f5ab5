/*
 * Carries a UserInfo and a message text, which is empty by default.
 */
package com.lorrenia.ktvlib.base.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class TranslateMsgEvent(val userInfo: UserInfo) {
    var msg: CharSequence? = ""
}
