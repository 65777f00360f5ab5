package com.lorrenia.chatlib.chat

/**
 * The page that holds a private chat, as the chat asks it which of its menu items (by number) the
 * page turns on: none unless the page names them.
 */
open class ChatPrivateHost(private val enabledItems: Set<Int> = emptySet()) {

    fun isItemEnabled(item: Int): Boolean = item in enabledItems
}
