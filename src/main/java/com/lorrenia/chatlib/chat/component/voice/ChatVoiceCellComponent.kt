/*
 * Shows a voice-message cell and drives playback through the shared VoicePlayer manager.
 * onBindContent fills in the duration text and bubble width, makes the model the manager's current
 * model, and registers the holder's progress listener. It then starts or stops the wave animation
 * to match the selection and attaches the click handler. The click handler marks the message as
 * listened and then starts, restarts or pauses playback, asking audioInteraction first when one is
 * set. VoiceModel takes its duration and uri from the audio content and posts a ModelChangedEvent
 * on the EventBus when the player state affects it.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.net.Uri
import android.text.TextUtils
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.chathelper.SMSelfChatHelper
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.utils.ImageSizeUtils
import com.lorrenia.chatlib.voice.VoicePlayer
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.shared.resource.R as ResourceR
import databinding.VoiceCellBinding
import eventbus.EventBus
import events.ModelChangedEvent
import voicestatus.ListenedStatus
import java.io.File

/**
 * 聊天里的语音cell
 */
abstract class ChatVoiceCellComponent<M : ChatVoiceCellComponent.VoiceModel> :
    BaseCellComponent<ChatVoiceCellComponent.ViewHolder, M>() {
    /**
     * Optional gate asked before a fresh playback starts; when it is null, playback starts at
     * once.
     */
    var audioInteraction: VoiceInteraction? = null

    private fun bindPlayButton(holder: ViewHolder, model: M) {
        holder.binding.voiceContainer.setOnClickListener {
            // Wrapped in a lambda so commonInteraction can run or hold it; when the model is
            // selected, the action only pauses, and only if the model is playing.
            val action: () -> Unit = {
                if (!ChatUtils.isSelected(model)) {
                    model.setListenerState(true)
                    // Not selected and not playing starts playing model.uri; not selected but
                    // playing rewinds to 0 and resumes.
                    if (!ChatUtils.isPlaying(model)) {
                        val ai = audioInteraction
                        if (ai != null) {
                            // A false result blocks playback and shows a toast instead.
                            ai.requestPlay(model.uri) { result ->
                                if (result) {
                                    VoicePlayer.getManager().play(model.uri)
                                } else {
                                    ToastUtils.showMessage(ResourceR.string.S3)
                                }
                            }
                        } else {
                            VoicePlayer.getManager().play(model.uri)
                        }
                    } else {
                        VoicePlayer.getManager().seekTo(0)
                        VoicePlayer.getManager().start()
                    }
                } else {
                    if (ChatUtils.isPlaying(model)) {
                        VoicePlayer.getManager().pause()
                    }
                }
            }
            // When dispatch returns false, nothing handled the click, so the action runs here
            // directly.
            if (!commonInteraction.dispatch(it, holder.model, action)) {
                action.invoke()
            }
        }
    }

    override fun getContentBackGround(): Int {
        return R.color.M
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        // Integer division truncates milliseconds to whole seconds, e.g. 5800 shows as "5″".
        holder.binding.durationText.text = (model.duration / 1000).toString() + "″"
        holder.binding.voiceContainer.setLayoutWidth(ImageSizeUtils.widthForDuration(model.duration))

        // Every bind overwrites the manager's current model, so the cell bound most recently wins.
        VoicePlayer.getManager().currentModel = model
        holder.bindModel(model)
        if (ChatUtils.isSelected(model)) {
            if (!holder.binding.voiceAnimation.isAnimating) {
                holder.binding.voiceAnimation.playAnimation()
            }
        } else {
            if (holder.binding.voiceAnimation.isAnimating) {
                holder.binding.voiceAnimation.pauseAnimation()
                // Stopping also leaves the animation on one fixed frame rather than wherever it
                // paused.
                holder.binding.voiceAnimation.progress = 0.92f
            }
        }

        bindPlayButton(holder, model)
    }

    /**
     * playState mirrors the last player status for this model; progress and duration are in
     * milliseconds.
     */
    open class VoiceModel : MessageModel(), MediaPlayer.MediaStateListener {
        var playState = 0
        var progress: Long = 0
        var duration: Long = 0
        var uri: Uri? = null
        var isListened = false

        private fun notifyModelChanged() {
            EventBus.getDefault().post(ModelChangedEvent(this))
        }

        override fun onStateChanged(mp: MediaPlayer, status: Int) {
            // Only while this model is the one playing does it copy the status; statuses -1 and 31
            // also reset progress to 0.
            if (ChatUtils.isPlaying(this)) {
                playState = status
                if (status == -1
                    || status == 31) {
                    progress = 0
                }
                notifyModelChanged()
            } else {
                // Otherwise it resets to 0 and posts an event only if the state was not already 0,
                // which avoids repeated events.
                if (playState != 0) {
                    playState = 0
                    notifyModelChanged()
                }
            }
        }

        /**
         * Stores the flag. When a missive is attached, it also marks that voice url as listened
         * and quietly subscribes to the status of its uniqueId, using 0 when that id is null.
         */
        fun setListenerState(isListened: Boolean) {
            this.isListened = isListened
            missive?.let {
                ListenedStatus.setListened(it.getVoiceContentUrl(), true)
                SMSelfChatHelper.instance
                        .observeUniqueIdStatus(it.uniqueId ?: 0)
                        .subscribeQuietly()
            }
        }

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.getContentObject<AbstractContentEntity>() as? AudioContentEntity)?.run {
                // Content duration is in seconds and is scaled to milliseconds, e.g. 7 becomes
                // 7000.
                this@VoiceModel.duration = duration * 1000
                this@VoiceModel.uri = try {
                    val uri = File(localUrl?.substringAfter("file://")).let {
                        if (it.exists()) {
                            Uri.fromFile(it)
                        } else {
                            this.takeIf { mediaUrl != null }?.let { Uri.parse(mediaUrl) }
                        }
                    }
                    uri
                } catch (e: Exception) {
                    Uri.parse(this.mediaUrl)
                }
                // The listened flag is read back from ListenedStatus, keyed by the voice content
                // url.
                this@VoiceModel.isListened = ListenedStatus.isListened(missive!!.getVoiceContentUrl())
            }
        }
    }

    open class LegacyVoiceModel : VoiceModel() {
        /**
         * Copies messageId once, when the model is constructed.
         */
        var baseMessageId = messageId
    }


    class ViewHolder(val binding: VoiceCellBinding) : BaseCellComponent.BaseCellHolder(binding.root) {

        /**
         * The model bound most recently; progress callbacks write only into this model.
         */
        private var model2: VoiceModel? = null

        fun bindModel(model: VoiceModel) {
            model2 = model
            VoicePlayer.getManager().addProgressListener(listener)
            refresh()
        }

        private fun refresh() {

        }

        /**
         * Acts only when the manager's current uri equals this holder's model uri as a string.
         * States 21 and 23 copy progress and duration, states -1 and 31 reset progress to 0, and
         * other states are ignored.
         */
        private val listener = object: VoicePlayer.PlaybackProgressListener {
            override fun onProgress(currentMs: Long, totalMs: Long, percentage: Float) {
                val uri = VoicePlayer.getManager().currentUri
                if (!TextUtils.isEmpty((uri)) && model2 != null && uri == model2?.uri.toString()) {
                    when (VoicePlayer.getManager().playState) {
                        21, 23 -> {
                            model2?.progress = currentMs
                            model2?.duration = totalMs
                            refresh()
                        }
                        -1, 31 -> {
                            model2?.progress = 0
                            model2?.duration = totalMs
                            refresh()
                        }
                    }
                }
            }
        }

    }
}
