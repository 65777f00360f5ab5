package com.lorrenia.quasato.chatinterfacelib.bean

/** A conversation a share can go to: its target's id, name and picture, and whether it is a group chat. */
data class ShareConversationInfo(
    val id: Long,
    val name: String,
    val img: String,
    val isGroup: Boolean
)
