/*
 * Renders a buddy message that carries an audio clip and turns taps on it into play, restart or
 * pause commands on the shared VoicePlayer.manager. Each bind passes the model, the common
 * interaction and audioInteraction down to the holder's bindAudio. BuddyAudioModel fills uri from
 * the message's audio URL, and prepareAudio and playUri later receive that uri. audioInteraction
 * is lateinit, so it must be assigned before the first bind.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.component.buddy.holder.ChatBaseBuddyAudioHolder
import com.lorrenia.chatlib.chat.component.voice.VoiceInteraction
import com.lorrenia.chatlib.chat.model.ChatBuddyMsgModel
import com.lorrenia.chatlib.entity.ExpBuddyEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.voice.VoicePlayer
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.parseUri
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.ChatBuddyAudioBinding

class ChatBuddyAudioComponent :
    ChatBuddyBaseComponent<ChatBuddyAudioComponent.ChatBuddyAudioHolder, ChatBuddyAudioComponent.BuddyAudioModel>() {
    override val modelClass: Class<*>
        get() = BuddyAudioModel::class.java

    override val isSelf: Boolean
        get() = false

    /**
     * Read on every bind and handed to the holder, where it is used only when a tap needs the
     * audio prepared.
     */
    lateinit var audioInteraction: VoiceInteraction

    override fun createBuddyViewHolder(parent: ViewGroup): ChatBuddyAudioHolder {
        val binding = ChatBuddyAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatBuddyAudioHolder(binding)
    }

    /**
     * The card's text line shows the lyric, or an empty string when there is none, instead of the
     * base message content.
     */
    override fun getContentText(model: BuddyAudioModel): String {
        return model.lyric.orEmpty()
    }

    override fun onBindBuddyContent(holder: ChatBuddyAudioHolder, model: BuddyAudioModel) {
        holder.bindAudio(holder, model, commonInteraction, audioInteraction)
    }

    open class BuddyAudioModel : ChatBuddyBaseComponent.ChatBuddyBaseModel() {
        /**
         * uri changes only when the content is an ExpBuddyEntity with a non-null audioUrl; other
         * content keeps the value left by super.update or an earlier update.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content: AbstractContentEntity? = missive?.content
            val buddy = content as? ExpBuddyEntity
            buddy?.audioUrl?.let { uri = it.parseUri() }
        }

        override fun setListenerState(listened: Boolean) {
        }
    }

    open class ChatBuddyAudioHolder(private val binding: ChatBuddyAudioBinding) : ChatBaseBuddyAudioHolder(binding.root) {
        /**
         * Registers the model with the player and the progress listener on each bind, then picks
         * the icon: the animation shows only when this model is the current audio and its
         * playState is one of the three listed codes, otherwise the static icon.
         */
        fun bindAudio(holder: ChatBaseBuddyAudioHolder, model: ChatBuddyMsgModel, commonInteraction: CommonInteraction, audioInteraction: VoiceInteraction) {
            VoicePlayer.manager.bind(model)
            holder.registerProgressListener()
            // play states that count as active playback
            val playing = (model.playState == 11
                    || model.playState == 12
                    || model.playState == 21)
            if (ChatUtils.isCurrentAudio(model) && playing) {
                holder.showLottieAnimation()
            } else {
                holder.showStaticIcon()
            }
            binding.txtSongName.text = model.songName
            binding.txtAudioDuration.text = ResourceUtils.getString(R.string.Sf0, model.audioDuration?.toInt())
            binding.bgAudio.setOnDebouncedClick {
                onAudioClick(commonInteraction, binding, model, audioInteraction, holder)
            }
        }

        private fun onAudioClick(commonInteraction: CommonInteraction, binding: ChatBuddyAudioBinding, model: ChatBuddyMsgModel, audioInteraction: VoiceInteraction, holder: ChatBaseBuddyAudioHolder) {
            // The tap logic is wrapped so handleInteraction receives it; it runs here directly
            // only when handleInteraction returns false.
            val doClick = {
                handleAudioClick(model, audioInteraction, holder)
            }
            if (!commonInteraction.handleInteraction(binding.bgAudio, model, doClick)) {
                doClick()
            }
        }

        /**
         * Not ready but current and playing restarts from position 0; not ready otherwise prepares
         * model.uri and continues in onAudioLoaded; ready and current pauses. A ready model that
         * is not current leaves the player unchanged.
         */
        private fun handleAudioClick(model: ChatBuddyMsgModel, audioInteraction: VoiceInteraction, holder: ChatBaseBuddyAudioHolder) {
            if (!ChatUtils.isAudioReady(model)) {
                if (ChatUtils.isCurrentAudio(model) && VoicePlayer.manager.isPlaying) {
                    VoicePlayer.manager.seekTo(0L)
                    VoicePlayer.manager.play()
                    holder.showLottieAnimation()
                } else {
                    audioInteraction.prepareAudio(model.uri) { ready ->
                        onAudioLoaded(model, holder, ready)
                    }
                }
            } else if (ChatUtils.isCurrentAudio(model)) {
                VoicePlayer.manager.pause()
                holder.showStaticIcon()
            }
        }

        /**
         * On true the same uri is played and the animation starts; on false only a toast appears
         * and the icon is left as it was.
         */
        private fun onAudioLoaded(model: ChatBuddyMsgModel, holder: ChatBaseBuddyAudioHolder, ready: Boolean) {
            if (ready) {
                VoicePlayer.manager.playUri(model.uri)
                holder.showLottieAnimation()
            } else {
                // 音频加载失败
                ToastUtils.show(R.string.S3)
            }
        }
    }
}
