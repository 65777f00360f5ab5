/*
 * Binds the calls card into ConversationBinder's shared row holder, titled with the same string
 * resource as InboxRecallActivity's page; RecallCardModel, which extends RecallModel, supplies the
 * unread count, line and time.
 */
package com.lorrenia.chatlib.inbox.recall

import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.lorrenia.chatlib.inbox.ConversationBinder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction

/** The inbox's broadcaster-calls card: the conversations of the calls inbox, gathered in one row. */
class RecallBinder(private val interaction: InboxItemInteraction?) :
    LegoComponent<ConversationBinder.RowHolder, RecallComponent.RecallCardModel>() {

    /**
     * Open so RecallComponent.RecallCardModel can extend it; each instance gets the same fixed
     * conversationId, distinct from the other fixed rows.
     */
    open class RecallModel : ConversationItemModel() {
        init {
            conversationId = "lego_index_broadcaster_call"
        }
    }

    override fun getViewHolder(parent: ViewGroup) = ConversationBinder.RowHolder.create(parent)

    override fun onBindData(holder: ConversationBinder.RowHolder, model: RecallComponent.RecallCardModel) {
        holder.bind(model, ResourceUtils.getString(R.string.chat_recall_card_title), interaction)
    }
}
