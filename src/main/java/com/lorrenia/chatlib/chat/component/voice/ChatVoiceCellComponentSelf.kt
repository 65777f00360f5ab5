/*
 * Voice cell for messages the user sent. It reports itself as self, inflates the shared binding
 * directly, mirrors the animation in right-to-left layouts, and always treats its messages as
 * listened.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.VoiceCellBinding

class ChatVoiceCellComponentSelf : ChatVoiceCellComponent<ChatVoiceCellComponentSelf.SelfVoiceModel>() {
    override fun isSelf(): Boolean {
        return true
    }
    override fun getModelClass(): Class<*> = SelfVoiceModel::class.java
    override fun createContentViewHolder(parent: ViewGroup): ChatVoiceCellComponent.ViewHolder {
        // Inflated with the parent for layout params but not attached to it.
        val binding = VoiceCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).apply {
            if (ResourceUtils.isRtl()) {
                binding.voiceAnimation.run {
                    scaleX *= -1
                }
            }
        }
    }

    class SelfVoiceModel : VoiceModel() {
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // Runs after super.update, so it overrides the value from ListenedStatus: the user's
            // own voice messages never count as unheard.
            this.isListened = true
        }
    }
}
