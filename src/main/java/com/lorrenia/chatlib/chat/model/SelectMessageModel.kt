package com.lorrenia.chatlib.chat.model

/**
 * A message row that the select-messages page can tick: its conversation, sender, time and id,
 * which a picked message carries back to the page that asked for it.
 */
interface SelectMessageModel {
    var isSelected: Boolean
    val targetId: String?
    val senderId: String?
    val messageTime: Long
    val messageServerId: Long
    val isGroup: Boolean
}
