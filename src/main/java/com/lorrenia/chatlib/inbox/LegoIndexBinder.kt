/*
 * Binds the inbox's fixed chat-requests row. It reuses ConversationBinder's row holder and fills
 * it from a LegoIndexModel, with a string resource as its title and the interaction passed
 * through.
 */
package com.lorrenia.chatlib.inbox

import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction

/** The inbox's chat-requests row: the messages of users who asked to chat, with their unread count. */
class LegoIndexBinder(private val interaction: InboxItemInteraction?) :
    LegoComponent<ConversationBinder.RowHolder, LegoIndexBinder.LegoIndexModel>() {

    class LegoIndexModel : ConversationItemModel() {
        init {
            // Every instance carries this same fixed id, which sets the row apart from the other
            // fixed rows that set their own.
            conversationId = "lego_index_chat_request"
        }
    }

    override fun getViewHolder(parent: ViewGroup) = ConversationBinder.RowHolder.create(parent)

    override fun onBindData(holder: ConversationBinder.RowHolder, model: LegoIndexModel) {
        holder.bind(model, ResourceUtils.getString(R.string.chat_request_entrance_title), interaction)
    }
}
