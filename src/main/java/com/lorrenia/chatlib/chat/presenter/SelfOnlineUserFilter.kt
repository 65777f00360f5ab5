/*
 * Predicate that matches the online-user entry whose userId equals the signed-in user's id, so the
 * presenter can drop it.
 */
package com.lorrenia.chatlib.chat.presenter

import account.UserManager
import com.lorrenia.chatlib.bean.ChatOnlineUserBean

internal object SelfOnlineUserFilter : (ChatOnlineUserBean) -> Boolean {
    override fun invoke(user: ChatOnlineUserBean): Boolean {
        return user.userId == UserManager.getCurrentUserId()
    }

}
