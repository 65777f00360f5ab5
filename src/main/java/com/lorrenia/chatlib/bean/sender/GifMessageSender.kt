/*
 * Builds a GIF chat message from a URL, its pixel size and display flags, then hands it with the
 * target and conversation type to BaseMessageSender. The message is made in a companion function
 * because it must exist before the superclass constructor runs.
 */
package com.lorrenia.chatlib.bean.sender

import android.net.Uri

import com.lorrenia.chatlib.bean.message.GifMessage
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.quasato.core.toolkit.Gsons

import io.rong.imlib.model.Conversation

class GifMessageSender(
    targetId: String?,
    chatType: Conversation.ConversationType?,
    url: String,
    imgWidth: Int,
    imgHeight: Int,
    watermarkUrl: String?,
    isGifGuide: Boolean = false,
    isIpGif: Boolean = false,
    ipGifId: String? = null
) : BaseMessageSender(targetId, chatType, createMessage(url, imgWidth, imgHeight, watermarkUrl, isGifGuide, isIpGif, ipGifId)) {
    companion object {
        private fun createMessage(
            url: String,
            imgWidth: Int,
            imgHeight: Int,
            watermarkUrl: String?,
            isGifGuide: Boolean,
            isIpGif: Boolean,
            ipGifId: String?
        ): GifMessage {
            val gifMessage = GifMessage()
            gifMessage.mediaUrl = Uri.parse(url)
            // One parsed Uri fills the media URL, the local path and the thumbnail alike.
            gifMessage.localPath = gifMessage.mediaUrl
            gifMessage.thumUri = gifMessage.localPath
            gifMessage.width = imgWidth
            gifMessage.height = imgHeight
            // The flags travel as a Gson-serialized MessageExtra JSON string in extra, with the
            // watermark URL stored as imgLogo.
            gifMessage.extra = Gsons.getGson().toJson(MessageExtra().apply {
                this.isGif = true
                this.isGifGuide = isGifGuide
                this.isIpGif = isIpGif
                this.ipGifId = ipGifId
                this.imgLogo = watermarkUrl
            })
            return gifMessage
        }
    }
}
