/*
 * Lego adapter that, when created, passes one ChatOnlineUserComponent instance to x.
 */
package com.lorrenia.chatlib.chat.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.ChatOnlineUserComponent

class ChatOnlineUsersAdapter : LegoAdapter() {
    private val userComponent = ChatOnlineUserComponent()

    init {
        x(userComponent)
    }
}
