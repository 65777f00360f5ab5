package com.lorrenia.chatlib.chat.component.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.view.OnTouchFixTextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/**
 * A message row type of a chat list: it holds the page's tap interceptor and cell interactions,
 * and its holder keeps the message it shows (the interceptor is handed it with a tap).
 */
abstract class BaseChatItemAdapter<VH : RecyclerView.ViewHolder, M>(
    protected val interceptInteraction: InterceptInteraction?,
    protected val cellInteraction: CellInteraction? = null,
) : ViewHolderDelegate<VH, M>() {

    /** The holder of a message row: the message it shows, and the views a row type points out. */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var model: Any? = null

        /** The sender's avatar in the row's frame. */
        val avatarView: AvatarView by bindView(R.id.L5)

        /** The text of a text row, whose touches the row watches; null in rows without one. */
        open val touchTextView: OnTouchFixTextView? get() = null

        /** The message the row shows. */
        fun itemData(): Any? = model

        /** The message the row shows, as a message model. */
        val messageModel: MessageModel? get() = model as? MessageModel

        /** The frame around the message's content, where a row type has one. */
        open fun contentContainer(): ViewGroup? = null

        /** contentContainer under the name some holders write it by. */
        open fun getContainerView(): ViewGroup? = contentContainer()

        /** The view that stands for the sender (a tap opens the sender's page); the row unless a holder says. */
        open fun senderView(): View = itemView

        /** The voice bar of a voice message row. */
        open fun voiceRoot(): View? = null

        /** The view a row's card is drawn in (a long press on it opens the row's menu); the row unless a holder says. */
        open fun getItemRoot(): View = itemView

        /** The view that shows the message's content; the row unless a holder says. */
        open fun contentView(): View = itemView

        /** The view a tap on the row is taken from: the content unless a holder says. */
        open fun clickView(): View = contentView()

        /** The row's chat button (`chat_button`), in rows that have one (the family invite's). */
        fun getChatButton(): TextView = itemView.findViewById(R.id.chat_button)
    }

    /** What every message row binds alike: the holder keeps its message. */
    open fun bindCommon(holder: VH, model: M) {
        (holder as? BaseViewHolder)?.model = model
    }

    /** bindCommon under the names some row types call it by. */
    fun bindBase(holder: VH, model: M) = bindCommon(holder, model)

    fun bindBaseItem(holder: VH, model: M) = bindCommon(holder, model)

    fun bindCommonViews(holder: VH, model: M) = bindCommon(holder, model)

    fun bindBaseViewHolder(holder: VH, model: M) = bindCommon(holder, model)

    /** Makes the holder; some row types write it as createChatViewHolder. */
    open fun createChatViewHolder(parent: ViewGroup): VH = super.onCreateViewHolder(parent)

    override fun onCreateViewHolder(parent: ViewGroup): VH = createChatViewHolder(parent)
}
