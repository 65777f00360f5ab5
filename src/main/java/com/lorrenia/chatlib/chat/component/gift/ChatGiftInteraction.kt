package com.lorrenia.chatlib.chat.component.gift

import com.lorrenia.chatlib.bean.ChatTargetProfileBean

/** What a gift message cell hands to its chat: the receiver tapped, a gift to send back, a replay. */
interface ChatGiftInteraction {
    fun onReceiverClick(receiverId: Long, receiverName: String?)
    fun onReturnGiftClick(target: ChatTargetProfileBean)
    fun onGiftPlay(model: ChatGiftComponentBase.ChatGiftModel)
}
