/*
 * Renders a gift chat message: it inflates the gift cell, wires its taps to the optional
 * ChatGiftInteraction, and fills the views from a ChatGiftModel. The model is filled by update
 * from a ChatGiftEntity payload. onBindContent then reads the model to choose the play state, the
 * return-gift button, the icon, the texts and a one-time highlight flash. Listeners are attached
 * once per holder and read holder.model only when tapped, so they act on whatever model is bound
 * at that moment.
 */
package com.lorrenia.chatlib.chat.component.gift

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ChatGiftViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.chatlib.entity.ChatGiftIntimacyInfoEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.models.bean.TravelGiftExtraBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.UserManager
import android.view.View

abstract class ChatGiftComponentBase<M : ChatGiftComponentBase.ChatGiftModel>(private val chatGiftInteraction: ChatGiftInteraction? = null) : BaseCellComponent<ChatGiftViewHolder, M>() {

    override fun createContentViewHolder(parent: ViewGroup): ChatGiftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_gift, parent, false)
        val viewHolder = ChatGiftViewHolder(view)
        // Reads the model at tap time; if no gift model is bound to the holder, the tap does
        // nothing.
        viewHolder.msgContainer.setOnClickListener {
            val item = viewHolder.model as? ChatGiftModel

            if (item != null) {
                chatGiftInteraction?.onReceiverClick(item.receiverId, item.receiverName)
            }
        }

        // One callback per holder, which also looks up the bound model only when play is tapped.
        viewHolder.giftPlay.setGiftPlayListener(GiftPlayCallback(viewHolder, this))

        viewHolder.returnForGift.setOnClickListener {
            val model = viewHolder.model as? ChatGiftModel
            if (model != null) {
                // The return target is the sender, opened as a single chat with the sender's
                // avatar and name.
                val target = ChatTargetProfileBean(model.senderId, ChatTargetType.SINGLE, model.senderAvatar, model.senderName)
                chatGiftInteraction?.onReturnGiftClick(target)
            }
        }
        return viewHolder
    }

    override fun onBindContent(holder: ChatGiftViewHolder, model: M) {
        holder.chatGiftInfo.setBackgroundColor(Color.parseColor("#149197A3"))
        holder.chatReceiverName.text = ResourceUtils.formatString(string.chat_gift_to_receiver, model.receiverName)

        // Each branch sets a status, so a recycled holder never keeps the old one: playing with
        // its progress restored (3), playable but idle (2), or not playable (0).
        if (model.playable) {
            if (model.playing) {
                holder.giftPlay.setPlayStatus(3)
                holder.giftPlay.setProgress(model.progress)
            } else {
                holder.giftPlay.setPlayStatus(2)
            }
        } else {
            holder.giftPlay.setPlayStatus(0)
        }

        // Only the receiver sees the return-gift button; receivedByMe is set in update.
        holder.returnForGift.visibility = if (model.receivedByMe) View.VISIBLE else View.GONE
        // Skips the icon load when isContextAlive rejects the view's context, so Glide is not
        // started for it.
        holder.giftIcon.context.takeIf { isContextAlive(it) }?.let { Glide.with(it) }?.load(model.giftIcon)?.into(holder.giftIcon)
        holder.giftName.text = model.giftName
        holder.giftCount.text = ResourceUtils.formatString(string.chat_gift_count, model.giftCount)
        // Shows the total rather than the unit value: 10 starlight per gift with a count of 3
        // formats 30.
        holder.giftStarlight.text = ResourceUtils.formatString(string.chat_gift_starlight, NumberFormatUtils.format(model.starlight * model.giftCount))
        // The flag is cleared at once so the flash runs on a single bind; later rebinds of the
        // same model take the else branch and hide the container.
        if (model.pendingAnimation) {
            holder.msgAnimContainer.visibility = View.VISIBLE
            model.pendingAnimation = false
            val alphaAnimator = ObjectAnimator.ofFloat(holder.msgAnimContainer, "alpha", 1f, 0f)
            alphaAnimator.duration = 500
            // Two reversed repeats give three 500 ms passes (1 to 0, 0 to 1, 1 to 0), about 1.5 s
            // in all, ending at alpha 0.
            alphaAnimator.repeatCount = 2
            alphaAnimator.repeatMode = ValueAnimator.REVERSE
            alphaAnimator.start()
        } else {
            holder.msgAnimContainer.visibility = View.GONE
        }
    }

    open class ChatGiftModel : MessageModel() {
        var giftIcon: String? = null
        var giftCount: Int = 0
        var starlight: Int = 0
        var playable: Boolean = false
            private set
        var playing: Boolean = false
        var progress: Int = 0
        var receivedByMe: Boolean = false
            private set
        var intimacyInfo: ChatGiftIntimacyInfoEntity? = null
            private set
        var travelGiftExtra: TravelGiftExtraBean? = null
            private set

        var pendingAnimation: Boolean = false
        var receiverId: Long = 0
        var receiverName: String? = null
        var giftId: Int = 0
        var canPlay: Int = 0
        // Value of messageId at the time the model is constructed
        val messageKey: Long = messageId
        var giftName: String? = null

        override fun update(msg: MissiveEntity?) {
            super.update(msg)
            // A payload of another type leaves this class's fields as the previous update set
            // them.
            val content = msg?.f() as? ChatGiftEntity
            if (content != null) {
                val gn = content.giftName
                // A null or empty gift name falls back to the default name string.
                val activityName = if (gn.isNullOrEmpty()) {
                    ResourceUtils.getString(string.chat_gift_default_name)
                } else {
                    gn
                }
                receiverId = content.receiverId
                receiverName = content.receiverName
                giftId = content.giftId
                giftName = activityName
                giftIcon = content.giftIcon
                canPlay = content.canPlay
                giftCount = content.giftCount
                starlight = content.starlight
                // Any nonzero canPlay makes the gift playable.
                playable = canPlay != 0
                // The receiver ID is turned into a string so it can be compared with the current
                // user ID.
                receivedByMe = (UserManager.getCurrentUserId() == receiverId.toString())
                intimacyInfo = content.chatGiftIntimacyInfoEntity
                travelGiftExtra = content.travelGiftExtraBean
            }
        }
    }

    class GiftPlayCallback(private val holder: ChatGiftViewHolder, private val base: ChatGiftComponentBase<*>) : GiftPlayView.GiftPlayListener {
        override fun onPlayClick() {
            val item = holder.model as? ChatGiftModel
            // Ignores taps while the gift is already playing, so no second play request is sent.
            if (item != null && !item.playing) {
                base.chatGiftInteraction?.onGiftPlay(item)
            }
        }
    }
}
