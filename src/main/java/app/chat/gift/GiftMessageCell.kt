/*
 * Renders incoming gift messages in a chat list and routes taps on them. Each holder gets its
 * click and play listeners once, and those handlers read the holder's current model at tap time,
 * so a recycled holder acts on whatever message it now shows. GiftMessageModel.update pulls gift
 * fields out of a ChatGiftEntity and prefers repository data for name and icon. bindViewHolder
 * turns those fields into text, a play status and a one-time highlight. Play, send and sender-name
 * taps are passed to the optional GiftMessageInteraction.
 */
package app.chat.gift

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.share.BaseMessageHolder
import app.session.UserManager
import chat.group.AlbumNavigator
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.component.gift.GiftPlayView
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.chatlib.entity.ChatGiftIntimacyInfoEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import repository.GiftRepository
import imageloader.ImageLoader
import util.UserIdUtils

/**
 * 礼物消息
 */
class GiftMessageCell(interceptInteraction: InterceptInteraction?, cellInteraction: CellInteraction?, private val chatGiftInteraction: GiftMessageInteraction? = null, private val pageSource: String? = "") : BaseChatItemAdapter<BaseMessageHolder, GiftMessageCell.GiftMessageModel>(interceptInteraction, cellInteraction) {

    override fun createViewHolder(parent: ViewGroup): BaseMessageHolder {
        val holder = BaseMessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_gift_other, parent, false))
        // Listeners are attached here rather than in bindViewHolder so each holder gets them only
        // once. GiftPlayCallback keeps this cell so it can reach the cell's interaction.
        holder.bubbleView.setOnClickListener { openSenderProfile(holder, it) }
        holder.giftItem.setOnClickListener { onGiftItemClick(holder, it) }
        holder.giftPlayView.setGiftPlayListener(GiftPlayCallback(holder, this))
        holder.senderNameView.setOnClickListener { onSenderNameClick(holder, it) }
        return holder
    }


    override fun bindViewHolder(holder: BaseMessageHolder, model: GiftMessageModel) {
        super.bindBaseItem(holder, model)
        holder.cardView.setBackgroundColor(Color.parseColor("#149197A3"))
        holder.receiverNameText.text = ResourceUtils.getString(R.string.q0, model.receiverName)
        // Play status 0 when the gift cannot play, 2 when it can but is idle, and 3 together with
        // the model's progress while it plays.
        if (model.isPlayable) {
            // 可以播放
            if (model.isPlaying) {
                // 正在播放
                holder.giftPlayView.setPlayStatus(3)
                holder.giftPlayView.setProgress(model.progress)
            } else {
                holder.giftPlayView.setPlayStatus(2)
            }
        } else {
            holder.giftPlayView.setPlayStatus(0)
        }
        (if (model.isReceiverSelf) View.VISIBLE else View.GONE).also { holder.senderNameView.visibility = it }
        ImageLoader.with(holder.avatarImage.context).load(model.iconUrl).into(holder.avatarImage)
        holder.giftNameText.text = model.giftName
        holder.giftCountText.text = ResourceUtils.getString(R.string.o0, model.giftCount)
        // Shows total starlight, which is the per-gift value times the count: 20 starlight for 3
        // gifts displays 60 after formatNumber.
        holder.starlightText.text = ResourceUtils.getString(R.string.s0, (model.starlight * model.giftCount).formatNumber())
        if (model.shouldAnimate) {
            holder.highlightView.visibility = View.VISIBLE
            // The flag is cleared before the animation starts so a later rebind of the same model
            // does not replay the highlight.
            model.shouldAnimate = false
            val animator = ObjectAnimator.ofFloat(holder.highlightView, "alpha", 1.0f, 0.0f)
            animator.duration = 500
            // With REVERSE and two repeats the alpha runs 1 to 0, 0 to 1, then 1 to 0. That is
            // three 500 ms passes, 1.5 s in total, ending fully transparent while the view stays
            // VISIBLE.
            animator.repeatCount = 2
            animator.repeatMode = ObjectAnimator.REVERSE
            animator.start()
        } else {
            holder.highlightView.visibility = View.GONE
        }
    }

    private fun openSenderProfile(holder: BaseMessageHolder, view: View) {
        // Nothing happens when the holder has no message model or sender id. The user is looked up
        // by the model's targetId, not the sender id. An expand-friends user who is not a friend
        // gets a toast instead of the profile.
        holder.messageModel?.senderId?.also { senderId ->
            val user = ChatUserRepository.getInstance().getUser(holder.messageModel?.targetId)

            if (user != null && user.isExpandFriends && !user.isFriend) {
                ToastUtils.showShortRes(R.string.p4)
            } else {
                AlbumNavigator.openUserProfile(view.context, senderId)
            }

        }
    }

    private fun onGiftItemClick(holder: BaseMessageHolder, view: View) {
        val model = holder.model
        if (model is GiftMessageModel) {
            // receiverId is converted to a string, so an unset id is passed as "0".
            chatGiftInteraction?.onGiftSend(model.receiverId.toString(), model.receiverName)
        }
    }

    private fun onSenderNameClick(holder: BaseMessageHolder, view: View) {
        val model = holder.model
        if (model is GiftMessageModel) {
            // Skipped when the model carries no sender id.
            model.senderId?.also { senderId ->
                chatGiftInteraction?.onSenderClick(UserIdUtils.toUserId(senderId), model.senderName)
            }
        }
    }

    class GiftPlayCallback(private val holder: BaseMessageHolder, private val cell: GiftMessageCell) : GiftPlayView.GiftPlayListener {
        override fun onPlayClick() {
            val item = holder.model
            if (item is GiftMessageModel) {
                // Taps are ignored while the gift is already playing.
                if (!item.isPlaying) {
                    cell.chatGiftInteraction
                            ?.onGiftPlay(item)
                }
            }
        }
    }

    /**
     * 礼物消息
     */
    open class GiftMessageModel : MessageModel() {
        @JvmField
        val baseMessageId: Long
        @JvmField
        var shouldAnimate = false
        @JvmField
        var receiverId: Long = 0

        @JvmField
        var receiverName: String? = null

        @JvmField
        var giftId = 0
        @JvmField
        var canPlay = 0
        @JvmField
        var giftName: String? = null
        @JvmField
        var iconUrl: String? = null
        @JvmField
        var giftCount = 0
        @JvmField
        var starlight = 0
        /**
         * Derived in update from canPlay being non-zero; only update can set it.
         */
        var isPlayable = false
            private set
        var isPlaying = false
        var progress = 0
        var isReceiverSelf = false
            private set

        /** 亲密度信息  */
        var intimacyInfo: ChatGiftIntimacyInfoEntity? = null
            private set

        /** The gift the message carries, as a picked message reports it. */
        val gift: Any? get() = missive?.content

        init {
            baseMessageId = messageId
        }

        /**
         * Fields change only when the entity's content is a ChatGiftEntity. A null entity or any
         * other content leaves the previous gift values in place after the base update.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val giftItem = entity?.content as? ChatGiftEntity
            if (giftItem != null) {
                // Repository data for the gift id takes priority over the name and icon carried in
                // the message. The message's own values are used when the repository has no entry
                // or a null field.
                val giftInfo = GiftRepository.findGift(giftItem.giftId)
                val giftName = giftInfo?.giftName ?: giftItem.giftName
                receiverId = giftItem.receiverId
                receiverName = giftItem.receiverName
                giftId = giftItem.giftId
                // 礼物名为空时显示默认名称
                this.giftName = if (giftName.isNullOrEmpty()) {
                    ResourceUtils.getString(R.string.M)
                } else {
                    giftName
                }
                iconUrl = giftInfo?.iconUrl ?: giftItem.giftIcon
                canPlay = giftItem.canPlay
                giftCount = giftItem.giftCount
                starlight = giftItem.starlight
                isPlayable = canPlay != 0
                // Compares the logged-in user id with receiverId as strings.
                isReceiverSelf = (UserManager.getUserId() == receiverId.toString())
                intimacyInfo = giftItem.chatGiftIntimacyInfoEntity
            }
        }
    }

    /**
     * Open so that the selectable cell's holder can extend it.
     */
    open class GiftMessageHolder(itemView: View) : BaseMessageHolder(itemView)
}
