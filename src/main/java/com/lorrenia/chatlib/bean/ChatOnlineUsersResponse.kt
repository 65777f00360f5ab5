package com.lorrenia.chatlib.bean

import he.c_2

/**
 * A family group's online members: [interval] seconds until the next ask (-1 none), how many are
 * online of [totalNum].
 */
class ChatOnlineUsersResponse(
    @c_2("interval") @JvmField var interval: Int = 30,
    @c_2("items") @JvmField var items: MutableList<ChatOnlineUserBean>? = null,
    @c_2("online_num") @JvmField var onlineNum: Int = 0,
    @c_2("total_num") @JvmField var totalNum: Int = 0
)
