/*
 * Shows a family card inside a buddy chat message. The base component's hooks inflate the holder,
 * supply a deeplink built from the family id, and pass each model to the holder. The holder fills
 * the name, level, member count and cover from the model's family data. Every field is read
 * through a safe call, so a model without family data leaves the texts null and gives the image
 * loader a null URL.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import databinding.ChatBuddyFamilyBinding
import imageloader.load
import router.CommunityRouter

class ChatBuddyFamilyComponent :
    ChatBuddyBaseComponent<ChatBuddyFamilyComponent.ChatBuddyFamilyHolder, ChatBuddyFamilyComponent.ChatBuddyFamilyModel>() {

    override fun getModelClass(): Class<*> = ChatBuddyFamilyModel::class.java

    override fun isSelf(): Boolean = false

    override fun createBuddyViewHolder(parent: ViewGroup): ChatBuddyFamilyHolder {
        return ChatBuddyFamilyHolder(
            ChatBuddyFamilyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The family id is turned into a string before the deeplink is built, and it stays null when
     * either the family or its id is absent.
     */
    override fun getMessageContainerDeeplink(model: ChatBuddyFamilyModel): String? =
        CommunityRouter.buildDeeplink(model.exbuddyFamily?.id?.toString())

    override fun onBindBuddyContent(
        holder: ChatBuddyFamilyHolder,
        model: ChatBuddyFamilyModel
    ) {
        holder.bindFamilyModel(model)
    }

    open class ChatBuddyFamilyHolder(private val binding: ChatBuddyFamilyBinding) :
        ChatBuddyBaseComponent.ChatBuddyBaseHolder(binding.root) {

        /**
         * This takes the base model type, so any buddy model can be bound here and only its family
         * data is read.
         */
        fun bindFamilyModel(
            model: ChatBuddyBaseComponent.ChatBuddyBaseModel,
        ) {
            binding.tvFamilyName.text = model.exbuddyFamily?.name
            binding.tvFamilyLevel.text = model.exbuddyFamily?.level
            binding.tvFamilyMemberCount.text = model.exbuddyFamily?.memberNum?.formatCount()
            binding.ivFamilyCover.load(model.exbuddyFamily?.coverUrl)
        }
    }

    open class ChatBuddyFamilyModel : ChatBuddyBaseComponent.ChatBuddyBaseModel()
}
