/*
 * Immutable conversation summary: the type defaults to 1, the strings to empty.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

data class ChatConversationBean(
    val conversationType: Int = 1,
    val targetImId: String? = "",
    val lastMessage: String? = "",
    val timestamp: Long = 0L
)
