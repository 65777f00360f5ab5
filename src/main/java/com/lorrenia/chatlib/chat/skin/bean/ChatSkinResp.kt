/*
 * Groups the skin list, the in-use skin id, a tip and an optional callback, all defaulting to
 * empty or null.
 */
package com.lorrenia.chatlib.chat.skin.bean

import he.c_2

data class ChatSkinResp(
    @c_2("skins_info")
    val skinsInfo: List<ChatSkinItem>? = null,
    @c_2("using_skin_id")
    val currentSkinId: String = "",
    @c_2("tip")
    val tip: String = "",
    @c_2("callback")
    val callback: String? = null,
)
