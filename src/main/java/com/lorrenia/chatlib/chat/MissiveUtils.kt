package com.lorrenia.chatlib.chat

import account.UserManager
import com.lorrenia.imsdk.entity.MissiveEntity

/** What the group chat asks of a message. */
object MissiveUtils {
    /** A message that mentions the current user (by id or as everyone), which the chat counts until it is seen. */
    @JvmStatic
    fun isPending(missive: MissiveEntity): Boolean {
        val mention = missive.mention ?: return false
        return mention.type == 1 || mention.userIds.any { it.toString() == UserManager.getCurrentUserId() }
    }
}
