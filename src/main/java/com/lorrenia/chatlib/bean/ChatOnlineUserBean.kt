package com.lorrenia.chatlib.bean

/** A group member who is online now, as the group chat's online-user row shows them. */
class ChatOnlineUserBean(
    var userId: String? = null,
    var stageName: String? = null,
    var avatar: String? = null,
    var state: Int = 0,
    var deeplink: String? = null,
)
