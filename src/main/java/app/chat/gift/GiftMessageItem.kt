/*
 * Renders a gift chat message and routes its taps. createViewHolder inflates the row once and
 * attaches listeners that read the holder's current model at tap time, so they stay correct after
 * the holder is rebound to another message. bindViewHolder then fills the common message views,
 * receiver text, play control, gift icon, name, count and total value, and the sending indicators.
 * GiftMessageModel extends the shared gift model with sendGiftInfo, which the resend tap passes
 * on.
 */
package app.chat.gift

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat.share.BaseMessageHolder
import chat.group.AlbumNavigator
import chat.menu.MessageInteraction
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.component.gift.GiftPlayView
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import image.ImageLoader
import io.rong.imlib.model.Message

class GiftMessageItem(
    interceptInteraction: InterceptInteraction?,
    private val interaction: MessageInteraction?,
    private val giftInteraction: GiftMessageInteraction?,
    private val pageSource: String?
) :
    BaseChatComponent<GiftMessageItem.GiftMessageHolder, GiftMessageItem.GiftMessageModel>(
        interceptInteraction
    ) {
    /**
     * Every view touched here is set on each branch, so a holder bound earlier to another message
     * keeps none of its old state.
     */
    override fun bindViewHolder(holder: GiftMessageHolder, model: GiftMessageModel) {
        super.bindCommonView(holder, model)
        holder.contentLayout.apply {
            setBackgroundColor(Color.parseColor("#149197A3"))
        }
        holder.tvReceiver.apply {
            text = ResourceUtils.getString(R.string.q0, model.receiverName)
        }
        // Play status is 0 when the gift cannot play, 1 when it can but is idle, and 3 while
        // playing; only the playing case pushes the model's progress.
        if (model.isPlayable) {
            if (model.isPlaying) {
                holder.giftPlayView.playStatus = 3
                holder.giftPlayView.setProgress(model.progress)
            } else {
                holder.giftPlayView.playStatus = 1
            }
        } else {
            holder.giftPlayView.playStatus = 0
        }
        holder.tipView.apply {
            visibility = View.GONE
        }
        ImageLoader.with(holder.ivGiftIcon.context).load(model.iconUrl).into(holder.ivGiftIcon)
        holder.tvGiftName.text = model.giftName.orEmpty()
        holder.tvGiftCount.text = ResourceUtils.getString(R.string.o0, model.giftCount)
        // The value shown is the per-gift starlight times the count; for example starlight 10 and
        // count 3 give 30, formatted by formatNumber before going into the string.
        holder.tvGiftValue.text =
            ResourceUtils.getString(R.string.s0, (model.starlight * model.giftCount).formatNumber())

        // SENDING shows only the spinner, FAILED shows only the retry icon, and any other status
        // hides both.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                holder.loading.visibility = View.VISIBLE
                holder.fail.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.VISIBLE
            }
            else -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.GONE
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): GiftMessageHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.chat_item_gift_self, parent, false)
        return GiftMessageHolder(view).also {
            // Each listener gets the holder itself, so the handler looks up the model bound at the
            // moment of the tap.
            it.fail.setOnClickListener { v -> onResendClick(it, v) }
            it.ivAvatar.setOnClickListener { v -> onAvatarClick(it, v) }
            it.giftLayout.setOnClickListener { v -> onGiftClick(it, v) }
            it.giftPlayView.giftPlayListener = object : GiftPlayView.GiftPlayListener {
                override fun onPlayClick() {
                    // A tap while the gift is already playing is ignored, so playback is not
                    // started again.
                    val model = it.model as? GiftMessageModel ?: return
                    if (model.isPlaying) return
                    giftInteraction?.onGiftPlay(model)
                }
            }
        }
    }

    // Resends the gift of a message that failed to send.
    private fun onResendClick(holder: GiftMessageHolder, v: View?) {
        // The resend needs both the message id from the common message model and the gift-specific
        // model; if either is missing the tap does nothing.
        val model = holder.messageModel
        val id = model?.messageId ?: return
        val model2 = holder.model as? GiftMessageModel ?: return
        interaction?.resendGift(id, model2.sendGiftInfo)
    }

    private fun onAvatarClick(holder: GiftMessageHolder, v: View) {
        val model = holder.messageModel ?: return
        // Nothing happens when the message has no sender id.
        val uid = model.senderId ?: return
        AlbumNavigator.launchUserPage(v.context, uid)
    }

    private fun onGiftClick(holder: GiftMessageHolder, v: View) {
        val model = holder.model as? GiftMessageModel ?: return
        // The receiver id is passed as text together with the receiver name.
        giftInteraction?.onGiftSend(model.receiverId.toString(), model.receiverName)
    }

    open class GiftMessageModel : GiftMessageCell.GiftMessageModel() {
        var sendGiftInfo: String? = null
        /**
         * The parent update runs first. sendGiftInfo is only overwritten when the entity's content
         * is a ChatGiftEntity; otherwise it keeps its earlier value.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val content = entity?.content as? ChatGiftEntity ?: return
            sendGiftInfo = content.sendGiftInfo
        }
    }

    /**
     * Adds the sending spinner and retry icon to the views of BaseMessageHolder, bound by resource
     * id through bindView.
     */
    open class GiftMessageHolder(itemView: View) : BaseMessageHolder(itemView) {
        val loading: ProgressBar by bindView(R.id.d6)
        val fail: ImageView by bindView(R.id.N2)
    }
}
