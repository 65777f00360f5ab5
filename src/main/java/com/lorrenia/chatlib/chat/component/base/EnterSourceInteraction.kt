package com.lorrenia.chatlib.chat.component.base

/** Where the chat page was opened from, which the links its cells open are tagged with. */
interface EnterSourceInteraction {
    fun getEnterSource(): String?
}
