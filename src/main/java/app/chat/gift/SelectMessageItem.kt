/*
 * Renders a gift message as a row in message-selection mode, with a checkbox handled by
 * SelectMessageBinder. The checkbox's selection limit is wired once when the holder is created,
 * and its checked state for the model is set on each bind. The rest repeats the gift rendering of
 * GiftMessageItem with differences: a white background, no progress pushed while playing, and the
 * starlight value shown alone rather than multiplied by the count. No resend, avatar, gift or play
 * listeners are attached here.
 */
package app.chat.gift

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import image.ImageLoader
import io.rong.imlib.model.Message
import chat.menu.SelectMessageListener

class SelectMessageItem(private val selectMsgListener: SelectMessageListener) :
    BaseChatItemAdapter<SelectMessageItem.SelectMessageHolder, SelectMessageItem.SelectMessageModel2>(
        null,
        null
    ) {
    /**
     * bindCheckLimit is called once per created holder, not on every bind.
     */
    override fun createViewHolder(viewGroup: ViewGroup): SelectMessageHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.O0, viewGroup, false)
        val holder = SelectMessageHolder(view).also {
            SelectMessageBinder.bindCheckLimit(it.itemView, it.cbCheckBox, selectMsgListener)
        }
        return holder
    }

    override fun bindViewHolder(holder: SelectMessageHolder, model: SelectMessageModel2) {
        // Binding is skipped entirely when the item view has no context.
        if (holder.itemView.context == null) {
            return
        }

        // Selection state is bound before the gift views, using the same listener that enforces
        // the limit.
        SelectMessageBinder.bindSelectMessage(holder.itemView, holder.cbCheckBox, model, selectMsgListener)

        holder.contentLayout.apply {
            setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        holder.tvReceiver.apply {
            text = ResourceUtils.getString(R.string.q0, model.receiverName)
        }
        if (model.isPlayable) {
            if (model.isPlaying) {
                holder.giftPlayView.playStatus = 3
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
        // Unlike GiftMessageItem, this string gets the raw starlight: with starlight 10 and count
        // 3 it receives 10, not 30.
        holder.tvGiftValue.text = ResourceUtils.getString(R.string.r0, model.starlight)

        // Both indicators are set on every branch, so a reused holder shows only the current
        // message's status.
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

    /**
     * Adds nothing to the shared gift model, so it carries no sendGiftInfo.
     */
    class SelectMessageModel2 : GiftMessageCell.GiftMessageModel()

    /**
     * Reuses all of GiftMessageHolder's views and adds the selection checkbox.
     */
    class SelectMessageHolder(itemView: View) : GiftMessageItem.GiftMessageHolder(itemView) {
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.q0)
    }
}
