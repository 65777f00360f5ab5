package com.lorrenia.chatlib.bean.sender

import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.content.AudioContentEntity

/**
 * Sends a local audio file; the duration is passed through unchanged.
 */
class VoiceMessageSender(
    targetId: Long,
    category: ChatTargetType,
    path: String?,
    duration: Int
) : BaseMessageSender(targetId, category, AudioContentEntity(null, path, -1, duration), null)
