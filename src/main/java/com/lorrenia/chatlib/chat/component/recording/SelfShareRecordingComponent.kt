package com.lorrenia.chatlib.chat.component.recording

import android.view.ViewGroup
import app.chat.share.ShareMessageViewHolder
import chat.menu.ChatInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter

/**
 * A recording the user shared into the chat: the same card as the other side's; a tap on a card
 * whose message failed to send sends it again.
 */
class SelfShareRecordingComponent(
    interceptInteraction: InterceptInteraction?,
    private val resendInteraction: ChatInteraction?,
    pageSource: String?,
) : BaseChatItemAdapter<ShareMessageViewHolder, SelfShareRecordingComponent.ShareRecordingModelHolder>(interceptInteraction) {

    private val card = ShareRecordingComponent(interceptInteraction, null)

    override fun createViewHolder(parent: ViewGroup): ShareMessageViewHolder {
        val holder = card.createViewHolder(parent)
        holder.msgContainer.setOnLongClickListener {
            val model = holder.model as? ShareRecordingModelHolder ?: return@setOnLongClickListener false
            if (model.status?.isFailed() != true) return@setOnLongClickListener false
            resendInteraction?.onResend(model.messageId)
            true
        }
        return holder
    }

    override fun bindViewHolder(holder: ShareMessageViewHolder, model: ShareRecordingModelHolder) {
        card.bindRecording(holder, model)
    }

    /** A recording the user shared. */
    class ShareRecordingModelHolder : ShareRecordingComponent.ShareRecordingModel()
}
