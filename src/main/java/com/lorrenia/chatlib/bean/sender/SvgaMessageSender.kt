/*
 * Sends an SVGA animation as a GifMessage. The bean's frameImg becomes the message's media, local
 * and thumbnail Uri, and the whole bean rides along as JSON in extra. The built message goes to
 * BaseMessageSender with the target and conversation type.
 */
package com.lorrenia.chatlib.bean.sender

import android.net.Uri

import com.lorrenia.chatlib.bean.ChatSVGABean
import com.lorrenia.chatlib.bean.message.GifMessage
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.quasato.core.toolkit.Gsons

import io.rong.imlib.model.Conversation

class SvgaMessageSender(
    targetId: String?,
    chatType: Conversation.ConversationType?,
    imgWidth: Int,
    imgHeight: Int,
    svgaBean: ChatSVGABean
) : BaseMessageSender(targetId, chatType, createMessage(imgWidth, imgHeight, svgaBean)) {
    companion object {
        private fun createMessage(
            imgWidth: Int,
            imgHeight: Int,
            svgaBean: ChatSVGABean
        ): GifMessage {
            val gifMessage = GifMessage()
            gifMessage.mediaUrl = Uri.parse(svgaBean.frameImg)
            gifMessage.localPath = gifMessage.mediaUrl
            gifMessage.thumUri = gifMessage.localPath
            gifMessage.width = imgWidth
            gifMessage.height = imgHeight
            // Only svgaBean is set, so isGif and the other flags keep their MessageExtra defaults,
            // unlike in GifMessageSender.
            gifMessage.extra = Gsons.getGson().toJson(MessageExtra().apply {
                this.svgaBean = svgaBean
            })
            return gifMessage
        }
    }
}
