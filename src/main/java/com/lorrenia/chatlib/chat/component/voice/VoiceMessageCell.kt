/*
 * Renders an incoming voice chat message with avatar, playback progress and unread marker, and
 * defines the model that links the message to the shared voice player. VoiceMessageModel.update
 * takes the duration, a playable URI and the read status from an AudioContentEntity.
 * onStateChanged then records player states and posts a VoiceStateEvent on AppEventBus.
 * bindViewHolder lays out the row, prepares the model with VoicePlayerManager and binds it to the
 * holder, whose progress listener writes the player's position back into the model. Taps on the
 * bubble may go to InterceptInteraction before playback starts, resumes or pauses.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.view.CheckableImageButton
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setHorizontalMargin
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.R as GeneralR
import bus.AppEventBus
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chatuser.ChatUserRepository
import event.VoiceStateEvent
import io.rong.imlib.model.Conversation
import java.io.File
import voiceplayer.VoicePlayerManager
import com.lorrenia.chatlib.voice.VoicePlayer

class VoiceMessageCell(interceptInteraction: InterceptInteraction?, cellInteraction: CellInteraction) : BaseChatItemAdapter<VoiceMessageCell.VoiceMessageHolder, VoiceMessageCell.VoiceMessageDetailModel>(interceptInteraction, cellInteraction) {

    /**
     * Mutable playback state for one voice message, shared by the player callbacks, the holder's
     * progress listener and the tap handler.
     */
    open class VoiceMessageModel : MessageModel(), VoicePlayer.StateListener {
        @JvmField
        var uri: Uri? = null
        @JvmField
        var currentPosition: Long = 0
        @JvmField
        var playState = 0
        @JvmField
        var isRead = false
        @JvmField
        var duration: Long = 0
        override var missive: MissiveEntity? = null

        private fun postEvent() {
            AppEventBus.getDefault().post(VoiceStateEvent(this))
        }

        /**
         * When this model is current, the state is stored, and for the two listed states the
         * position goes back to 0. Otherwise a leftover non-zero state is cleared to 0 once. Later
         * calls post nothing, because playState is already 0.
         */
        override fun onStateChanged(mediaPlayer: VoicePlayerManager, state: Int) {
            if (AlbumNavigator.isCurrentModel(this)) {
                "onStateChanged, state=$state"
                playState = state
                // these states reset the playback position
                if (state == -1 || state == 31) {
                    currentPosition = 0L
                }
                postEvent()
            } else if (playState != 0) {
                playState = 0
                postEvent()
            }
        }

        /**
         * Sets the local flag that drives the unread marker. When a missive is attached, it also
         * asks ChatManager to mark that missive read.
         */
        fun markRead(readStatus: Boolean) {
            this.isRead = readStatus
            missive?.let {
                ChatManager.getInstance().markMissiveRead(it)
            }
        }

        /**
         * Content that is not an AudioContentEntity leaves duration, uri, isRead and missive as
         * they were.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val audioContentEntity = missive?.content
            if (audioContentEntity is AudioContentEntity) {
                // Scaled by 1000, so a duration of 5 is stored as 5000. This value also sets the
                // bubble width and the progress maximum.
                duration = audioContentEntity.duration * 1000L
                uri = try {
                    val file = File(audioContentEntity.localUrl?.substringAfter("file://") ?: "")
                    if (file.exists()) Uri.fromFile(file) else Uri.parse(audioContentEntity.mediaUrl)
                } catch (e: Exception) {
                    Uri.parse(audioContentEntity.mediaUrl)
                }
                // missive is non-null here, because its content was an AudioContentEntity. A
                // missing recvStatus counts as unread.
                isRead = missive!!.recvStatus?.isRead == true
                this.missive = missive
            }
        }
    }

    open class VoiceMessageDetailModel : VoiceMessageModel() {
        @JvmField
        var voiceMessageId: Long = messageId
    }

    override fun createViewHolder(viewGroup: ViewGroup): VoiceMessageHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_voice_other, viewGroup, false)
        return VoiceMessageHolder(view).also {
            it.avatarView.setBorder(R.color.c, 0.5f)
            // One listener per holder. It finds the current model through the view tag set in
            // bindViewHolder.
            it.avatarView.setOnClickListener { onAvatarClick(it) }
        }
    }

    override fun bindViewHolder(viewHolder: VoiceMessageHolder, model: VoiceMessageDetailModel) {
        super.bindCommon(viewHolder, model)
        viewHolder.avatarView.setTag(GeneralR.id.P0, model)
        viewHolder.durationText.text = AlbumNavigator.formatDuration((model.duration - model.currentPosition).toInt())
        // In private chats the avatar margin is 0 and the bubble margin is 3dp; other conversation
        // types use 3dp and 5dp.
        viewHolder.avatarView.setHorizontalMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(3))
        viewHolder.parentVoiceContainer.setHorizontalMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) ResourceUtils.dpToPx(3) else ResourceUtils.dpToPx(5))
        viewHolder.voiceContainer.setWidth(ImageSizeUtils.voiceWidth(model.duration))
        VoicePlayerManager.getInstance().prepare(model)
        viewHolder.bindModel(model)
        // Set directly as well as through the posted update in bindModel, so the bar is right
        // before that post runs.
        viewHolder.voiceProgress.max = model.duration.toInt()
        viewHolder.voiceProgress.progress = model.currentPosition.toInt()
        viewHolder.playStatus.isChecked = AlbumNavigator.isSelected(model)
        viewHolder.playStatus.isClickable = false
        viewHolder.unReadPoint.visibility = if (model.isRead) View.INVISIBLE else View.VISIBLE
        bindClickListener(viewHolder, model)
    }

    /**
     * The play/pause choice is wrapped in a lambda so it can be handed to the interceptor instead
     * of running at once.
     */
    fun bindClickListener(holder: VoiceMessageHolder, model: VoiceMessageDetailModel) {
        holder.voiceContainer.setOnClickListener {
            val play: () -> Unit = {
                if (!holder.playStatus.isChecked) {
                    model.markRead(true)
                    if (!AlbumNavigator.isCurrentModel(model)) {
                        VoicePlayerManager.getInstance().play(model.uri)
                    } else {
                        VoicePlayerManager.getInstance().run {
                            seekTo(model.currentPosition)
                            resume()
                        }
                    }
                } else if (AlbumNavigator.isCurrentModel(model)) {
                    VoicePlayerManager.getInstance().pause()
                }
            }
            // With a null interceptor, or any result other than true, play runs at once. A result
            // of true leaves the tap to the interceptor, which was passed the lambda.
            if (interceptInteraction?.onInterceptInteraction(it, holder.playStatus, play) != true) {
                play.invoke()
            }
        }

    }

    private fun onAvatarClick(it: View) {
        val model = it.getTag(GeneralR.id.P0)
        if (model is VoiceMessageDetailModel) {
            val user = ChatUserRepository.getInstance().findUserBean(model.targetId)
            // An unknown user opens the profile. Only a known user with isExpandFriends true and
            // isFriend false gets the toast instead.
            if (user?.isExpandFriends == true && user?.isFriend == false) {
                showShortRes(R.string.p4)
            } else {
                AlbumNavigator.openProfile(it.context, model.senderIMId)
            }
        }
    }

    class VoiceMessageHolder(itemView: View) : VoiceMessageBaseHolder(itemView) {
        val unReadPoint: View by viewBinding(R.id.z9)
    }

    open class VoiceMessageBaseHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {

        val durationText: TextView by viewBinding(R.id.v7)
        val parentVoiceContainer: LinearLayout by viewBinding(R.id.b6)
        val voiceContainer: RelativeLayout by viewBinding(R.id.P9)
        val playStatus: CheckableImageButton by viewBinding(R.id.h6)
        val voiceProgress: ProgressBar by viewBinding(R.id.Q9)

        private var voiceModel: VoiceMessageModel? = null
        override fun voiceRoot(): RelativeLayout {
            return voiceContainer
        }

        fun bindModel(model: VoiceMessageModel) {
            this.voiceModel = model
            VoicePlayerManager.getInstance().addProgressListener(progressListener)
            postProgressUpdate()
        }

        /**
         * Runs on the UI thread and reads voiceModel when it runs. The remaining time is duration
         * minus position: 8000 - 3000 passes 5000 to formatDuration.
         */
        private fun postProgressUpdate() {
            voiceProgress.post {
                voiceModel?.let {
                    voiceProgress.max = it.duration.toInt()
                    voiceProgress.progress = it.currentPosition.toInt()
                    durationText.text = AlbumNavigator.formatDuration((it.duration - it.currentPosition).toInt())
                }
            }
        }

        private val progressListener = object : VoicePlayer.ProgressListener {
            override fun onProgress(current: Long, duration: Long, buffer: Float) {
                val player = VoicePlayerManager.getInstance()
                "onProgressUpdate, state=${player.state}, current = $current, duration = $duration, buffer = $buffer"
                val playUri = player.currentUri
                // Only the holder whose model URI string equals the player's current URI is
                // updated; other holders ignore the callback.
                if (!TextUtils.isEmpty(playUri) && voiceModel != null && playUri == voiceModel?.uri.toString()) {
                    when (player.state) {
                        // these states reset the playback position
                        -1, 31 -> {
                            voiceModel?.currentPosition = 0L
                            voiceModel?.duration = duration
                            postProgressUpdate()
                        }
                        // For these two state values the live position and duration are copied
                        // into the model; other states change nothing.
                        21, 23 -> {
                            voiceModel?.currentPosition = current
                            voiceModel?.duration = duration
                            postProgressUpdate()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
