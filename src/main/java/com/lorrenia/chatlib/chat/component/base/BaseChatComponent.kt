package com.lorrenia.chatlib.chat.component.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.chat.model.MessageModel

/**
 * A message row type of a chat list under the name the Lego-style cells extend: a chat row
 * (BaseChatItemAdapter) whose holder is made by createComponentViewHolder or one of the base
 * names, and bound by bind or one of the base names.
 */
abstract class BaseChatComponent<VH : RecyclerView.ViewHolder, M : Any>(
    interceptInteraction: InterceptInteraction?,
    cellInteraction: CellInteraction? = null,
) : BaseChatItemAdapter<VH, M>(interceptInteraction, cellInteraction) {

    /** The model of a chat row: a message with the sender's family role beside the name. */
    open class ChatItemBase : MessageModel()

    /** The holder of a chat row. */
    open class ChatComponentViewHolder(itemView: View) : BaseViewHolder(itemView)

    /** The holder of a row whose content opens its detail when tapped. */
    open class DetailListener(itemView: View) : ChatComponentViewHolder(itemView)

    /** Makes the holder; rows that write it under this name override it. */
    open fun createComponentViewHolder(viewGroup: ViewGroup): VH =
        throw IllegalStateException(javaClass.name + " makes no view holder")

    override fun createChatViewHolder(parent: ViewGroup): VH = createComponentViewHolder(parent)

    /** Binds the row; rows that write the bind under this name override it. */
    open fun bind(viewHolder: VH, model: M) {
    }

    override fun bindViewHolder(holder: VH, model: M) {
        bind(holder, model)
    }

    /** bindCommon under the names some rows call it by. */
    fun bindComponent(holder: VH, model: M) = bindCommon(holder, model)

    fun bindCommonView(holder: VH, model: M) = bindCommon(holder, model)
}
