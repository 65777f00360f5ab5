package com.lorrenia.imsdk.entity

/**
 * A control message: not shown in a chat, it tells the client to act (read receipts, recalls,
 * typing). type names the action and payload carries its data.
 */
class ControlEntity(
    @JvmField val targetId: Long,
    @JvmField val category: ChatTargetType,
    @JvmField val type: String,
    @JvmField val payload: String?
)
