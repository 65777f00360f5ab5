/*
 * Predicates on MissiveEntity that sort gift and text messages by how they relate to the signed-in
 * user. Ids are turned into strings and checked with UserManager.isCurrentUser.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import im.MessageDirection
import session.UserManager

/**
 * 自己发送的礼物消息
 */
fun MissiveEntity.isSelfGiftMessage(): Boolean {
    // A null user yields the string "null" before the current-user check.
    return direction == MessageDirection.SEND && content is ChatGiftEntity && UserManager.isCurrentUser(user?.id.toString())
}

internal fun MissiveEntity.isGiftMentioningMe(): Boolean {
    // Only received gift messages qualify; a sent gift returns false whatever its mention.
    if (direction != MessageDirection.RECV || content !is ChatGiftEntity) return false
    val mentionEntity = mention ?: return false
    // 1: mentions everyone, 2: mentions the listed users
    return when (mentionEntity.type) {
        1 -> true
        2 -> mentionEntity.userIds.any { UserManager.isCurrentUser(it.toString()) }
        else -> false
    }
}

/**
 * Unlike the gift check, direction is not tested, so a sent text with a type-1 mention also
 * returns true.
 */
internal fun MissiveEntity.isTextMentioningMe(): Boolean {
    if (content !is TextContentEntity) return false
    val mentionEntity = mention ?: return false
    return when (mentionEntity.type) {
        1 -> true
        2 -> mentionEntity.userIds.any { UserManager.isCurrentUser(it.toString()) }
        else -> false
    }
}

/**
 * True only for gift content where neither the sender nor the receiver is the current user; any
 * non-gift content gives false.
 */
internal fun MissiveEntity.isGiftNotForMe() =
    (content as? ChatGiftEntity)?.takeIf {
        !UserManager.isCurrentUser(user?.id.toString())
                &&
                !UserManager.isCurrentUser(it.receiverId.toString())
    } != null
