package com.lorrenia.chatlib.chat.component.base

import com.lorrenia.chatlib.chat.component.share.ChatPostShareComponentBase

/** Takes the taps of a shared-post cell that the cell does not handle itself. */
interface ChatPostInterceptInteraction {
    fun onFamilyInviteClick(model: ChatPostShareComponentBase.ShareModel)

    fun onChatPostClick(model: ChatPostShareComponentBase.ShareModel)
}
