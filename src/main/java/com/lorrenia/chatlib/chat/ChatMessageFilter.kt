package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.imsdk.entity.MissiveEntity

/** Which messages of a chat its screens pick out. */
object ChatMessageFilter {
    /** A gift sent in the chat (its animation may still be waiting to play). */
    @JvmStatic
    fun isGiftMissive(missive: MissiveEntity?): Boolean = missive?.content is ChatGiftEntity
}
