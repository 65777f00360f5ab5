/*
 * Renders gift messages in a selection mode where each row carries a check box. createViewHolder
 * connects the check box to selection limits through SelectMessageBinder. bindViewHolder restores
 * the checked state, then fills the same gift fields the regular gift cell uses. It passes no
 * intercept or cell interaction to the base adapter and has no click, play or highlight handling
 * of its own.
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
import imageloader.ImageLoader
import chat.menu.SelectMessageListener

/**
 * 可选礼物消息
 */
class SelectableMessageCell(
        private val selectMsgListener: SelectMessageListener
) : BaseChatItemAdapter<SelectableMessageCell.SelectableMessageHolder, SelectableMessageCell.SelectableMessageModel>(null, null) {

    override fun createViewHolder(viewGroup: ViewGroup): SelectableMessageHolder {
        return SelectableMessageHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_gift_select, viewGroup, false)).apply {
            avatarView.setBorder(R.color.c, 0.5f)
            SelectMessageBinder.bindCheckLimit(itemView, cbCheckBox, selectMsgListener)
        }
    }


    override fun bindViewHolder(holder: SelectableMessageHolder, model: SelectableMessageModel) {
        // Binding stops early, leaving the row unfilled, when the bubble view has no context.
        if (holder.bubbleView.context == null) {
            return
        }
        SelectMessageBinder.bindSelectMessage(holder.itemView, holder.cbCheckBox, model, selectMsgListener)

        holder.cardView.setBackgroundColor(Color.parseColor("#EFEFF4"))
        holder.receiverNameText.text = ResourceUtils.getString(R.string.q0, model.receiverName)


        // Uses the same status codes as the gift cell, but sets no progress while playing.
        if (model.isPlayable) {
            // 可以播放
            if (model.isPlaying) {
                // 正在播放
                holder.giftPlayView.setPlayStatus(3)
            } else {
                holder.giftPlayView.setPlayStatus(2)
            }
        } else {
            holder.giftPlayView.setPlayStatus(0)
        }
        (if (model.isSelf) View.VISIBLE else View.GONE).also { holder.senderNameView.visibility = it }
        ImageLoader.with(holder.avatarImage.context).load(model.iconUrl).into(holder.avatarImage)
        holder.giftNameText.text = model.giftName
        holder.giftCountText.text = ResourceUtils.getString(R.string.o0, model.giftCount)
        // Shows the per-gift starlight value as it is, not multiplied by giftCount.
        holder.starlightText.text = ResourceUtils.getString(R.string.r0, model.starlight)
    }

    class SelectableMessageHolder(itemView: View) : GiftMessageCell.GiftMessageHolder(itemView) {
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.q0)
    }

    /**
     * Inherits all gift fields and the update logic from GiftMessageModel unchanged.
     */
    class SelectableMessageModel : GiftMessageCell.GiftMessageModel()
}
