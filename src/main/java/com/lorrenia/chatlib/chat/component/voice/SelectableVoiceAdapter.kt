/*
 * Renders a voice message row in multi-select mode, with a check box wired to a
 * SelectMessageListener. createViewHolder inflates the row and applies the check-limit binding
 * once per holder. onBindViewHolder then binds the selection state, sizes the voice bubble by
 * duration, prepares the player and shows the sending or failed state. Taps on the bubble go to
 * handleItemClick, which plays, resumes or pauses through the shared VoicePlayManager depending on
 * the play-status flag set during binding.
 */
package com.lorrenia.chatlib.chat.component.voice

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import io.rong.imlib.model.Message
import player.VoicePlayManager

/**
 * 弹出多选框的语音消息
 */
class SelectableVoiceAdapter(selectMsgListener: SelectMessageListener) :
    ViewHolderDelegate<SelectableVoiceAdapter.SelectableVoiceViewHolder, SelectableVoiceAdapter.SelectableVoiceModel>() {
    /**
     * Used twice: once per holder for the check limit, and again on every bind for the selection
     * itself.
     */
    private val selectListener = selectMsgListener

    /**
     * Extends the base voice holder with a sending spinner, a failure icon and the selection check
     * box.
     */
    class SelectableVoiceViewHolder(itemView: View) :
        VoiceMessageCell.VoiceMessageBaseHolder(itemView) {
        val loading: ProgressBar by bindView(R.id.loading)
        val fail: ImageView by bindView(R.id.fail)
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.cb_check_box)
    }

    class SelectableVoiceModel : VoiceMessageCell.VoiceMessageDetailModel()

    override fun onBindViewHolder(viewHolder: SelectableVoiceViewHolder, model: SelectableVoiceModel) {
        SelectMessageBinder.bindSelectMessage(viewHolder.itemView, viewHolder.cbCheckBox, model, selectListener)
        /**
         * The width is set only when the container already has layout params. With none, the
         * bubble keeps the width it was inflated with.
         */
        viewHolder.voiceContainer.layoutParams?.let {
            it.width = ImageSizeUtils.getVoiceWidth(model.duration)
            viewHolder.voiceContainer.requestLayout()
        }
        /**
         * Called on every bind, so the player receives each model as its row is shown.
         */
        VoicePlayManager.getInstance().prepare(model)
        viewHolder.bindModel(model)
        viewHolder.playStatus.isChecked = AlbumNavigator.isSelected(model)
        /**
         * The toggle is display-only here. Its checked state is set from AlbumNavigator.isSelected
         * just above and read by handleItemClick, but tapping the toggle does not change it.
         */
        viewHolder.playStatus.isClickable = false
        /**
         * Re-registered on every bind so the listener captures this bind's model, not the model of
         * a recycled row.
         */
        bindClickListener(viewHolder, model)
        /**
         * Every branch sets both views, because a recycled holder keeps whatever visibility its
         * previous message left.
         */
        when(model.status) {
            Message.SentStatus.SENDING -> {
                 viewHolder.loading.visibility = View.VISIBLE
                 viewHolder.fail.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.VISIBLE
            }
            else -> {
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.GONE
            }
        }
    }

    private fun bindClickListener(holder : SelectableVoiceViewHolder, model: SelectableVoiceModel) {
        holder.voiceContainer.setOnClickListener {
            handleItemClick(holder, model, it)
        }
    }

    private fun handleItemClick(holder: SelectableVoiceViewHolder, model: SelectableVoiceModel, view: View) {
        // An unchecked toggle starts this voice, or resumes it if it is already the current model.
        // A checked toggle pauses, but only when this model is the current one. A null uri does
        // nothing.
        if (!holder.playStatus.isChecked) {
            if (model.uri != null) {
                if (!AlbumNavigator.isCurrentModel(model)) {
                    VoicePlayManager.getInstance().play(model.uri)
                } else {
                    // Same voice as the current one: continue from its saved position
                    VoicePlayManager.getInstance().seekTo(model.currentPosition)
                    VoicePlayManager.getInstance().resume()
                }
            }
        } else {
            if (AlbumNavigator.isCurrentModel(model)) {
                VoicePlayManager.getInstance().pause()
            }
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): SelectableVoiceViewHolder {
        val viewHolder = SelectableVoiceViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_message_voice_select, viewGroup, false))
        // Applied once at creation, unlike bindSelectMessage, which runs on every bind.
        SelectMessageBinder.bindCheckLimit(viewHolder.itemView, viewHolder.cbCheckBox, selectListener)
        return viewHolder
    }
}
