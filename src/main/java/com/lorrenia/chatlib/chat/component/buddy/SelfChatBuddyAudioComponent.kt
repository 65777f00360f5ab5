/*
 * Shows a voice message sent by the current user by reusing the shared audio model and holder from
 * ChatBuddyAudioComponent, with isSelf returning true. Binding passes the model and both
 * interaction objects to the holder's bindAudio, so audioInteraction must be assigned before any
 * bind.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SelfChatBuddyAudioBinding
import com.lorrenia.chatlib.chat.component.voice.VoiceInteraction

/**
 * 对话-自我信息-语音
 */
class SelfChatBuddyAudioComponent :
    ChatBuddyBaseComponent<SelfChatBuddyAudioComponent.SelfChatBuddyAudioHolder, SelfChatBuddyAudioComponent.AudioModel>() {

    /**
     * Because this is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException, so set it before the first onBindBuddyContent call.
     */
    lateinit var audioInteraction: VoiceInteraction

    /**
     * A null lyric yields an empty string, so callers never get null.
     */
    override fun getContentText(model: AudioModel): String {
        return model.lyric ?: ""
    }

    override fun onBindBuddyContent(holder: SelfChatBuddyAudioHolder, model: AudioModel) {
        holder.bindAudio(holder, model, commonInteraction, audioInteraction)
    }

    override fun createBuddyViewHolder(parent: ViewGroup): SelfChatBuddyAudioHolder {
        return SelfChatBuddyAudioHolder(SelfChatBuddyAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getModelClass(): Class<*> {
       return AudioModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class AudioModel : ChatBuddyAudioComponent.BuddyAudioModel()

    class SelfChatBuddyAudioHolder(binding: SelfChatBuddyAudioBinding) : ChatBuddyAudioComponent.ChatBuddyAudioHolder(binding)
}
