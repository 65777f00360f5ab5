/*
 * Renders an incoming voice message as a selectable RecyclerView row with playback progress and a
 * selection checkbox. createViewHolder inflates the row and sets up the selection limit.
 * onBindViewHolder2 fills in the avatar, bubble width, progress and unread marker, then hands the
 * model to the holder and installs the tap handler. The holder keeps the bound model and registers
 * a progress listener with VoicePlayerManager. That listener writes the player's position into the
 * model and redraws on the UI thread.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.chatlib.view.CheckableImageButton
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import voiceplayer.VoicePlayerManager

class SelectableVoiceMessageCell(private val selectMessageListener: SelectMessageListener) : ViewHolderDelegate<SelectableVoiceMessageCell.SelectableVoiceHolder, SelectableVoiceMessageCell.SelectableVoiceModel>() {

    class SelectableVoiceModel : VoiceMessageCell.VoiceMessageDetailModel()

    class SelectableVoiceHolder(itemView: View) : AvatarVoiceHolder(itemView) {
        val unReadPoint: View by viewBinding(R.id.z9)
        val cbCheckBox: InterceptableCheckBox by viewBinding(R.id.q0)
    }

    open class AvatarVoiceHolder(itemView: View) : VoicePlayerHolder(itemView) {
        val img: AvatarView by viewBinding(R.id.X2)
    }

    /**
     * Base holder for the avatar and selectable holders. It owns the bound model and keeps the
     * progress bar and remaining-time text in step with the player.
     */
    open class VoicePlayerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val durationText: TextView by viewBinding(R.id.v7)
        val voiceContainer: RelativeLayout by viewBinding(R.id.P9)
        val playStatus: CheckableImageButton by viewBinding(R.id.h6)
        val voiceProgress: ProgressBar by viewBinding(R.id.Q9)

        /**
         * Read when a posted update runs, not when it was posted, so a recycled holder draws
         * whichever model was bound last.
         */
        private var voiceModel: VoiceMessageCell.VoiceMessageModel? = null

        /**
         * Stores the model, registers the progress listener and posts one redraw, so the views
         * start from the model's saved position.
         */
        fun bindModel(model: VoiceMessageCell.VoiceMessageModel) {
            this.voiceModel = model
            VoicePlayerManager.getInstance().addProgressListener(progressListener)
            postProgressUpdate()
        }

        private fun postProgressUpdate() {
            // post runs the block on the view's UI thread, so onProgress may call this from any
            // thread. The remaining time is duration minus position: 5000 - 2000 passes 3000 to
            // formatDuration.
            voiceProgress.post {
                voiceModel?.let {
                    voiceProgress.max = it.duration.toInt()
                    voiceProgress.progress = it.currentPosition.toInt()
                    durationText.text = AlbumNavigator.formatDuration((it.duration - it.currentPosition).toInt())
                }
            }
        }

        private val progressListener = object : com.lorrenia.chatlib.voice.VoicePlayer.ProgressListener {
            override fun onProgress(current: Long, duration: Long, buffer: Float) {
                val player = VoicePlayerManager.getInstance()
                val playUri = player.currentUri
                // Only the holder whose model URI string equals the player's current URI takes the
                // update; every other holder ignores the callback.
                if (!TextUtils.isEmpty(playUri) && voiceModel != null && playUri == voiceModel?.uri.toString()) {
                    when (player.state) {
                        // these states reset the playback position
                        -1, 31 -> {
                            voiceModel?.currentPosition = 0L
                            voiceModel?.duration = duration
                            postProgressUpdate()
                        }
                        // For these two state values the live position and duration are copied in;
                        // any other state leaves the model unchanged.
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

    /**
     * If the button is unchecked, the message is marked read. Playback then starts from the URI
     * when this model is not current, or seeks to the saved position and resumes when it is. If
     * the button is checked and the model is current, playback pauses. If it is checked but not
     * current, nothing happens.
     */
    fun bindClickListener(holder: SelectableVoiceHolder, model: SelectableVoiceModel) {
        holder.voiceContainer.setOnClickListener {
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

    }

    override fun createViewHolder(viewGroup: ViewGroup): SelectableVoiceHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_voice_select_other, viewGroup, false)
        return SelectableVoiceHolder(view).also {
            it.img.setBorder(R.color.c, 0.5f)
            // Done once per created holder, since it needs only the row view, checkbox and
            // listener; the per-model selection is bound in onBindViewHolder2.
            SelectMessageBinder.bindCheckLimit(it.itemView, it.cbCheckBox, selectMessageListener)
        }
    }

    override fun onBindViewHolder2(viewHolder: SelectableVoiceHolder, model: SelectableVoiceModel) {
        viewHolder.img.loadAvatar(model.userAvatar)
        viewHolder.durationText.text = AlbumNavigator.formatDuration((model.duration - model.currentPosition).toInt())
        // layoutParams may be null, and then the width is left alone. The width is changed in
        // place, so requestLayout is needed for it to take effect.
        viewHolder.voiceContainer.layoutParams?.let {
            it.width = ImageSizeUtils.voiceWidth(model.duration)
            viewHolder.voiceContainer.requestLayout()
        }
        VoicePlayerManager.getInstance().prepare(model)
        viewHolder.bindModel(model)
        viewHolder.voiceProgress.max = model.duration.toInt()
        viewHolder.voiceProgress.progress = model.currentPosition.toInt()
        // The button only mirrors AlbumNavigator.isSelected. With isClickable false it takes no
        // taps for itself, and the tap handler reads this checked state to choose between play and
        // pause.
        viewHolder.playStatus.isChecked = AlbumNavigator.isSelected(model)
        viewHolder.playStatus.isClickable = false
        viewHolder.unReadPoint.visibility = if (model.isRead) View.INVISIBLE else View.VISIBLE
        SelectMessageBinder.bindSelectMessage(viewHolder.itemView, viewHolder.cbCheckBox, model, selectMessageListener)
        bindClickListener(viewHolder, model)
    }
}
