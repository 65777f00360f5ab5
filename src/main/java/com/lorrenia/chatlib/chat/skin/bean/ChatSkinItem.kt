/*
 * One skin entry: id, optional icon and expire time, with empty defaults.
 */
package com.lorrenia.chatlib.chat.skin.bean

import he.c_2

data class ChatSkinItem(
    @c_2("skin_id")
    val id: String = "",
    @c_2("skin_icon")
    val skinIcon: String? = null,
    @c_2("expire_time")
    val expireTime: Long = 0L
)
