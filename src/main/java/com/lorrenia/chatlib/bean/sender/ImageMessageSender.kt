package com.lorrenia.chatlib.bean.sender

import android.graphics.BitmapFactory
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import io.rong.imlib.model.Conversation

/**
 * A picture from the device sent to a conversation: the image entity keeps its local path and its
 * size, read from the file's bounds (-1 each when the file can't be read).
 */
class ImageMessageSender(
    targetId: String?,
    chatType: Conversation.ConversationType?,
    path: String
) : BaseMessageSender(
    ConversationKeyBuilder.toSessionId(chatType, targetId),
    ConversationKeyBuilder.toMissiveType(chatType),
    createContent(path),
    null
) {
    companion object {
        private fun createContent(path: String): ImageContentEntity {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            val width = if (bounds.outWidth > 0) bounds.outWidth else -1
            val height = if (bounds.outHeight > 0) bounds.outHeight else -1
            return ImageContentEntity(null, null, path, width, height)
        }
    }
}
