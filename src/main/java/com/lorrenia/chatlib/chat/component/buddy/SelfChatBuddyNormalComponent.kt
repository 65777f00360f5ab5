/*
 * Shows an image message sent by the current user, reusing the model and holder from
 * ChatBuddyNormalComponent and reporting isSelf as true. The optional preview listener passed to
 * the constructor is handed to the holder on every bind.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SelfChatBuddyNormalBinding

/**
 * 对话-自我信息-普通图片信息
 */
class SelfChatBuddyNormalComponent(private val buddyImagePreviewListener: BuddyImagePreviewListener? = null) :
    ChatBuddyBaseComponent<SelfChatBuddyNormalComponent.SelfChatBuddyNormalHolder, SelfChatBuddyNormalComponent.NormalModel>() {

    override fun onBindBuddyContent(holder: SelfChatBuddyNormalHolder, model: NormalModel) {
        // A null images list becomes an empty list, so the holder never receives null; the
        // listener itself may still be null.
        holder.bindImages(model.images ?: listOf(), buddyImagePreviewListener)
    }

    override fun createBuddyViewHolder(parent: ViewGroup): SelfChatBuddyNormalHolder {
        return SelfChatBuddyNormalHolder(SelfChatBuddyNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getModelClass(): Class<*> {
        return NormalModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class NormalModel : ChatBuddyNormalComponent.NormalModel()

    class SelfChatBuddyNormalHolder(binding: SelfChatBuddyNormalBinding) : ChatBuddyNormalComponent.ChatBuddyNormalHolder(binding)
}
