/*
 * Wraps a heart-beat chorus invite as an outgoing chat message. The constructor copies the
 * invite's owner and share fields into a HeartBeatChorusInviteEntity and passes it, with the
 * target id and type, to BaseMessageSender.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.entity.HeartBeatChorusInviteEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.chatinterfacelib.bean.HeartBeatChorusInviteBean

/**
 * funcButton is always true, whatever the invite holds, and the two unnamed entity slots and the
 * last base argument are null.
 */
class HeartBeatChorusMessageSender(
    targetId: Long,
    category: ChatTargetType,
    inviteBean: HeartBeatChorusInviteBean
) : BaseMessageSender(
    targetId,
    category,
    HeartBeatChorusInviteEntity(
        ownerId = inviteBean.ownerId?.u(),
        ownerAvatar = inviteBean.ownerAvatar,
        ownerName = inviteBean.ownerName,
        null,
        shareTitle = inviteBean.shareTitle,
        shareDesc = inviteBean.shareDesc,
        shareImageURL = inviteBean.shareImageURL,
        funcButton = true,
        shareActionButtonName = inviteBean.shareActionButtonName,
        shareActionLink = inviteBean.shareActionLink,
        null
    ),
    null
)
