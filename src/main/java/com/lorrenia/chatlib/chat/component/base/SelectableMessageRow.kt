package com.lorrenia.chatlib.chat.component.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.general.view.InterceptableCheckBox

/**
 * A message row of the select-messages page (`MessageSelectAdapter`) whose class the first commit
 * names but holds no file for: the message as [text] gives it, with the box that ticks it.
 */
abstract class SelectableMessageRow<M : MessageModel>(private val selectMsgListener: SelectMessageListener) :
    ViewHolderDelegate<SelectableMessageRow.Holder, M>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: InterceptableCheckBox = itemView.findViewById(R.id.select_message_check)
        val text: TextView = itemView.findViewById(R.id.select_message_text)
    }

    abstract fun text(model: M): CharSequence?

    override fun onCreateViewHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_select_message_row, parent, false)).also {
            SelectMessageBinder.bindCheckLimit(it.itemView, it.checkBox, selectMsgListener)
        }

    override fun onBindViewHolder2(holder: Holder, model: M) {
        holder.text.text = text(model)
        SelectMessageBinder.bindSelectMessage(holder.itemView, holder.checkBox, model, selectMsgListener)
    }
}
