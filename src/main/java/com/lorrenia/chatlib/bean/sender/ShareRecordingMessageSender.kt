/*
 * Turns a shared recording into an outgoing chat message. The ChatRecordingBean's owner, cover,
 * song and description go into a ShareRecordingEntity. The secondary constructor maps a
 * conversation's id text and type to the numeric target and ChatTargetType before delegating.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.shared.models.bean.ChatRecordingBean
import io.rong.imlib.model.Conversation
import com.lorrenia.chatlib.ConversationKeyBuilder

/**
 * recordingType sets two fields. A value of 2 marks the entity private, and 3 sets
 * shareFeaturesIconType to "group_chorus_invited". Any other value, such as 1, gives a public
 * entity with an empty icon type.
 */
class ShareRecordingMessageSender(
    targetId: Long,
    category: ChatTargetType,
    chatRecordingBean: ChatRecordingBean
) : BaseMessageSender(
    targetId,
    category,
    ShareRecordingEntity(
        ownerId = chatRecordingBean.userId?.toSafeLong(),
        ownerAvatar = chatRecordingBean.avatar,
        ownerName = chatRecordingBean.stageName,
        isVerifiedUser = chatRecordingBean.isVerified,
        isPrivate = chatRecordingBean.recordingType == 2,
        coverImg = chatRecordingBean.coverUrl,
        songName = chatRecordingBean.songName,
        description = chatRecordingBean.shareDesc,
        recordingId = chatRecordingBean.recordingId,
        shareFeaturesIconType = if(chatRecordingBean.recordingType == 3) "group_chorus_invited" else ""
    ),
    null
) {
    /** The same, for a conversation as the chat screens name it (the target's id text and its type). */
    constructor(targetId: String?, chatType: Conversation.ConversationType?, chatRecordingBean: ChatRecordingBean) :
        this(ConversationKeyBuilder.toSessionId(chatType, targetId), ConversationKeyBuilder.toMissiveType(chatType), chatRecordingBean)
}
