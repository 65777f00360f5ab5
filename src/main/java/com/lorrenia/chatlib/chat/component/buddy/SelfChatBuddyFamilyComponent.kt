/*
 * Shows a family message sent by the current user, reusing the model and holder from
 * ChatBuddyFamilyComponent and reporting isSelf as true. Binding only forwards the model to
 * bindFamilyModel, while the message container deeplink is built from the family id.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SelfChatBuddyFamilyBinding
import router.CommunityRouter

/**
 * 对话-自我信息-家族
 */
class SelfChatBuddyFamilyComponent :
    ChatBuddyBaseComponent<SelfChatBuddyFamilyComponent.SelfChatBuddyFamilyHolder, SelfChatBuddyFamilyComponent.FamilyModel>() {

    override fun onBindBuddyContent(holder: SelfChatBuddyFamilyHolder, model: FamilyModel) {
        holder.bindFamilyModel(model)
    }

    override fun createBuddyViewHolder(parent: ViewGroup): SelfChatBuddyFamilyHolder {
        return SelfChatBuddyFamilyHolder(SelfChatBuddyFamilyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The id becomes a string only when exbuddyFamily and its id are both non-null; otherwise null
     * is passed to buildFamilyDeeplink.
     */
    override fun getMessageContainerDeeplink(model: FamilyModel): String? {
        return CommunityRouter.buildFamilyDeeplink(model.exbuddyFamily?.id?.toString())
    }

    override fun getModelClass(): Class<*> {
        return FamilyModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class FamilyModel : ChatBuddyFamilyComponent.ChatBuddyFamilyModel()

    class SelfChatBuddyFamilyHolder(binding: SelfChatBuddyFamilyBinding) : ChatBuddyFamilyComponent.ChatBuddyFamilyHolder(binding)
}
