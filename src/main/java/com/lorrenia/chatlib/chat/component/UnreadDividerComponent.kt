package com.lorrenia.chatlib.chat.component

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent

/** The row above a chat's unread messages: how many arrived since the chat was last read. */
class UnreadDividerComponent : LegoComponent<UnreadDividerComponent.ViewHolder, UnreadDividerComponent.ChatUnreadDividerModel>() {

    /** The divider's place in the chat: it takes the oldest unread message's time. */
    class ChatUnreadDividerModel(val unreadCount: Int) : MessageModel()

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val pad = ResourceUtils.dpToPx(8)
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(text)
    }

    override fun onBindData(holder: ViewHolder, model: ChatUnreadDividerModel) {
        holder.text.text = ResourceUtils.getStringFormat(R.string.chat_unread_divider, model.unreadCount)
    }
}
