package com.lorrenia.chatlib.chat.model

import he.c_2

/**
 * 聊天右下角webview需要的玩意儿
 */
data class ChatRightBottomWebInfo(@c_2("url") val url: String = "",
                                  @c_2("is_expand") val isExpand: Boolean = false,
                                  @c_2("group_id") val groupId: String = "")
