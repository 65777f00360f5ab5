/*
 * Binds an inbox conversation model into a row inflated from item_inbox_conversation. onBindData
 * picks the row's title, then RowHolder.bind fills the text views and passes both the row's tap
 * and each binding to the interaction.
 */
package com.lorrenia.chatlib.inbox

import android.graphics.Point
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction

/** The inbox's conversation row: name, last message, time and unread count. */
class ConversationBinder(private val interaction: InboxItemInteraction?) :
    LegoComponent<ConversationBinder.RowHolder, InboxItemModel.ConversationModel>() {

    open class ConversationModel : ConversationItemModel()

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.inbox_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.inbox_item_subtitle)
        val time: TextView = itemView.findViewById(R.id.inbox_item_time)
        val unread: TextView = itemView.findViewById(R.id.inbox_item_unread)

        /** Shows [model]; a tap and the binding itself go to [interaction]. */
        fun bind(model: ConversationItemModel, title: CharSequence?, interaction: InboxItemInteraction?) {
            this.title.text = title
            subtitle.text = model.subtitle
            // A stamp of zero or less shows no time; any later stamp shows relative to now, such
            // as "5 minutes ago".
            time.text = if (model.stamp > 0) DateUtils.getRelativeTimeSpanString(model.stamp) else ""
            unread.visibility = if (model.unreadCount > 0) View.VISIBLE else View.GONE
            // The badge is hidden at zero and capped at two digits: 150 unread shows "99+".
            unread.text = if (model.unreadCount > 99) "99+" else model.unreadCount.toString()
            itemView.setOnClickListener { interaction?.clickCall(it, model) }
            // The row's adapter position goes in the Point's y (x is always 0); the inbox fragment
            // logs it as the impression's position.
            interaction?.handleView(itemView, model, Point(0, bindingAdapterPosition))
        }

        companion object {
            fun create(parent: ViewGroup) =
                RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_inbox_conversation, parent, false))
        }
    }

    override fun getViewHolder(parent: ViewGroup): RowHolder = RowHolder.create(parent)

    override fun onBindData(holder: RowHolder, model: InboxItemModel.ConversationModel) {
        // A conversation without a title shows its target id, so target 42 reads "42".
        holder.bind(model, model.title ?: model.targetId.toString(), interaction)
    }
}
