/*
 * Message base holding sender and recipient user info plus a follow flag that starts as true.
 * convertToSimpleBean copies all three into a new SimpleMessageFriendBaseBean, passing each
 * UserInfo through SimpleUserInfo.convertUserInfo.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

open class MessageFriendBaseBean : MessageBaseBean() {

    var fromUserInfo: UserInfo? = null
    var toUserInfo: UserInfo? = null
    var showFollow: Boolean = true

    fun convertToSimpleBean(): SimpleMessageFriendBaseBean {
        return SimpleMessageFriendBaseBean().apply {
            fromUserInfo = SimpleUserInfo.convertUserInfo(this@MessageFriendBaseBean.fromUserInfo)
            toUserInfo = SimpleUserInfo.convertUserInfo(this@MessageFriendBaseBean.toUserInfo)
            showFollow = this@MessageFriendBaseBean.showFollow
        }
    }
}
