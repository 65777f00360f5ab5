/*
 * Renders an ordinary chat voice message row on top of BaseChatComponent, with resend on failure
 * and tap-to-play. onCreateViewHolder inflates the row and hooks the failure icon to onUserClick.
 * onUserClick reads the message id that onBindViewHolder stores in the icon's tag and passes it to
 * ChatInteraction.onResend. onBindViewHolder also sets margins by conversation type, sizes the
 * bubble by duration and prepares the player. A bubble tap builds a play/pause action and offers
 * it to the InterceptInteraction before running it directly.
 */
package com.lorrenia.chatlib.chat.component.voice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chat.menu.ChatInteraction
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setMarginStart
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import player.VoicePlayManager

class VoiceMessageAdapter(interceptInteraction: InterceptInteraction?,
                          private val mInteraction : ChatInteraction?) : BaseChatComponent<VoiceMessageAdapter.VoiceMessageViewHolder, VoiceMessageAdapter.VoiceMessageModel>(interceptInteraction) {

    /**
     * The tag is written in onBindViewHolder. If there is no tag or mInteraction is null, nothing
     * happens, and the cast expects the stored id to be a Long.
     */
    private fun onUserClick(view: View) {
        (view.getTag(com.lorrenia.quasato.general.R.id.tag_message_id))?.let {
            mInteraction?.onResend(it as Long)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): VoiceMessageViewHolder {
        val viewHolder = VoiceMessageViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_message_voice, viewGroup, false))
        // Set once per holder. Because the id is read from the tag at click time, the listener
        // stays correct after the holder is rebound to another message.
        viewHolder.fail.setOnClickListener {
            onUserClick(it)
        }
        return viewHolder
    }

    class VoiceMessageViewHolder(itemView : View) : VoiceMessageCell.VoiceMessageBaseHolder(itemView) {
        val loading : ProgressBar by bindView(R.id.loading)
        val fail : ImageView by bindView(R.id.fail)
    }

    class VoiceMessageModel : VoiceMessageCell.VoiceMessageDetailModel()

    override fun onBindViewHolder(viewHolder: VoiceMessageViewHolder, model: VoiceMessageModel) {
        super.bindBaseViewHolder(viewHolder, model)
        /**
         * Stored here so the click listener created with the holder can find the message currently
         * shown in this row.
         */
        viewHolder.fail.setTag(com.lorrenia.quasato.general.R.id.tag_message_id, model.messageId)
        /**
         * Private chats get an avatar start margin of 0 and a bubble start margin of 3dp. Every
         * other conversation type gets 3dp for the avatar and 5dp for the bubble.
         */
        viewHolder.avatarView.setMarginStart(if (model.conversationType == Conversation.ConversationType.PRIVATE) {
            0
        } else {
            ResourceUtils.dpToPx(3)
        })
        viewHolder.voiceContainer.setMarginStart(if (model.conversationType == Conversation.ConversationType.PRIVATE) {
            ResourceUtils.dpToPx(3)
        } else {
            ResourceUtils.dpToPx(5)
        })
        /**
         * Unlike the selectable row, this sets the width through setLayoutWidth with no null check
         * on the layout params.
         */
        viewHolder.voiceContainer.setLayoutWidth(ImageSizeUtils.getVoiceWidth(model.duration))
        VoicePlayManager.getInstance().prepare(model)
        viewHolder.bindModel(model)
        /**
         * The checked flag comes only from AlbumNavigator.isSelected. Since playStatus is not
         * clickable, handleItemClick relies on this value to choose between play and pause.
         */
        viewHolder.playStatus.isChecked = AlbumNavigator.isSelected(model)
        viewHolder.playStatus.isClickable = false
        bindClickListener(viewHolder, model)
        /**
         * SENDING shows only the spinner, FAILED shows only the tappable resend icon, and any
         * other status hides both.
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

    private fun bindClickListener(holder : VoiceMessageViewHolder, model: VoiceMessageModel) {
        holder.voiceContainer.setOnClickListener {
            handleItemClick(holder, model, it)
        }
    }

    private fun handleItemClick(holder: VoiceMessageViewHolder, model: VoiceMessageModel, view: View) {
        // Kept as a lambda so it can be handed to the interceptor, which may run it itself or drop
        // it.
        val action = {
            if (!holder.playStatus.isChecked) {
                // With a null uri, an unchecked tap does nothing. A current model resumes from
                // currentPosition, and any other model starts from its uri.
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

        // The interceptor may consume the click; otherwise play or pause directly
        if (interceptInteraction?.interceptClick(view, holder.contentView(), action) != true) {
            // Runs when interceptClick returns false or null, which includes the case where
            // interceptInteraction itself is null.
            action()
        }
    }
}
