/*
 * Binds the strangers card into ConversationBinder's shared row holder, titled with the same
 * string resource as the strangers' inbox page; StrangerCardModel, which extends StrangerModel,
 * supplies the unread count, line and time.
 */
package com.lorrenia.chatlib.inbox.stranger

import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.lorrenia.chatlib.inbox.ConversationBinder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction

/** The inbox's strangers card: the chats of users one doesn't follow, gathered in one row. */
class StrangerBinder(private val interaction: InboxItemInteraction?) :
    LegoComponent<ConversationBinder.RowHolder, StrangerComponent.StrangerCardModel>() {

    open class StrangerModel : ConversationItemModel() {
        init {
            // The same fixed id on every instance sets this card apart from the other fixed inbox
            // rows.
            conversationId = "lego_index_stranger"
        }
    }

    override fun getViewHolder(parent: ViewGroup) = ConversationBinder.RowHolder.create(parent)

    override fun onBindData(holder: ConversationBinder.RowHolder, model: StrangerComponent.StrangerCardModel) {
        holder.bind(model, ResourceUtils.getString(R.string.chat_stranger_card_title), interaction)
    }
}
