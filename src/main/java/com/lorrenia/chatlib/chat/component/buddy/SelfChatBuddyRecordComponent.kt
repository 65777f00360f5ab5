/*
 * Shows a recording message sent by the current user, reusing the model and holder from
 * ChatBuddyRecordComponent and reporting isSelf as true.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SelfChatBuddyRecordBinding

/**
 * 对话-自我信息-录音
 */
class SelfChatBuddyRecordComponent :
    ChatBuddyBaseComponent<SelfChatBuddyRecordComponent.SelfChatBuddyRecordHolder, SelfChatBuddyRecordComponent.RecordModel>() {

    override fun onBindBuddyContent(holder: SelfChatBuddyRecordHolder, model: RecordModel) {
        // The lambda passed to bindRecord calls logClickEvent with the bound model, so this
        // component does the click logging for the holder.
        holder.bindRecord(model, commonInteraction) {
            logClickEvent(model)
        }
    }

    override fun createBuddyViewHolder(parent: ViewGroup): SelfChatBuddyRecordHolder {
        return SelfChatBuddyRecordHolder(SelfChatBuddyRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getModelClass(): Class<*> {
        return RecordModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class RecordModel : ChatBuddyRecordComponent.RecordModel()

    class SelfChatBuddyRecordHolder(binding: SelfChatBuddyRecordBinding) : ChatBuddyRecordComponent.ChatBuddyRecordHolder(binding)
}
