/*
 * Binds the paper-planes row into ConversationBinder's shared row holder; unlike the calls,
 * strangers and chat-requests rows, its title comes from the model, not a string resource.
 */
package com.lorrenia.chatlib.inbox

import android.view.ViewGroup
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction

/** The inbox's paper-planes row (the server's paper plane config names its title and line). */
class PaperPlaneBinder(private val interaction: InboxItemInteraction?) :
    LegoComponent<ConversationBinder.RowHolder, PaperPlaneComponent.PaperPlaneModel>() {

    /**
     * Open so PaperPlaneComponent.PaperPlaneModel can extend it; every instance gets the same
     * fixed conversationId.
     */
    open class PaperPlaneModel : ConversationItemModel() {
        init {
            conversationId = "lego_index_paper_plane"
        }
    }

    override fun getViewHolder(parent: ViewGroup) = ConversationBinder.RowHolder.create(parent)

    override fun onBindData(holder: ConversationBinder.RowHolder, model: PaperPlaneComponent.PaperPlaneModel) {
        holder.bind(model, model.title, interaction)
    }
}
