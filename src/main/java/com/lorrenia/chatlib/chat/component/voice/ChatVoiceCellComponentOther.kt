/*
 * Voice cell for received messages. It inflates its own layout and wraps it in the shared binding,
 * mirrors the animation in right-to-left layouts, and shows an unread indicator until the message
 * has been listened to.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.VoiceCellBinding

class ChatVoiceCellComponentOther : ChatVoiceCellComponent<ChatVoiceCellComponentOther.OtherVoiceModel>() {
    override fun getModelClass(): Class<*> = OtherVoiceModel::class.java
    override fun createContentViewHolder(parent: ViewGroup): ChatVoiceCellComponent.ViewHolder {
        val binding = VoiceCellBinding.bind(LayoutInflater.from(parent.context)
                .inflate(R.layout.s0, parent, false))
        return ViewHolder(binding).apply {
            if (ResourceUtils.isRtl()) {
                binding.voiceAnimation.run {
                    // Negating scaleX flips the wave animation horizontally.
                    scaleX *= -1
                }
            }
        }
    }

    override fun onBindContent(holder: ViewHolder, model: OtherVoiceModel) {
        super.onBindContent(holder, model)
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // once the message is listened to.
        holder.binding.unreadIndicator.visibility = if (model.isListened) View.INVISIBLE else View.VISIBLE
    }

    class OtherVoiceModel : VoiceModel()
}
