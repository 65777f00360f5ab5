package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** Asks to join the topic group [groupId], with the invitation it was opened from, if any. */
class ChatJoinTopicGroupParam(
    @c_2("group_id") @JvmField val groupId: Long,
    @c_2("invite_id") @JvmField val inviteId: Long?
)
