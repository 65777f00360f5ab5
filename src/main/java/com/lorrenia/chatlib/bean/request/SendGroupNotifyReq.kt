package com.lorrenia.chatlib.bean.request

import he.c_2

/** A group's notification [text], sent by its owner to the group [groupId]. */
class SendGroupNotifyReq(@c_2("group_id") @JvmField val groupId: Long, @c_2("text") @JvmField val text: String)
