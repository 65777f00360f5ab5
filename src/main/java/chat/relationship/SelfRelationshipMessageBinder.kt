/*
 * Renders relationship messages sent by the current user. It inflates the self layout, binds the
 * content through the base bindView and aligns the card to END. No extra click listener is added,
 * so only the card's deeplink tap set in bindView applies.
 */
package chat.relationship

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.view.ChatRelationshipMessageBgView

/**
 * 自己发起关系的message binder
 */
class SelfRelationshipMessageBinder(interceptInteraction: InterceptInteraction) : RelationshipMessageBinder<SelfRelationshipMessageBinder.SelfRelationshipMessageModel>(interceptInteraction) {

    class SelfRelationshipMessageModel : RelationshipMessageModel()

    override fun createViewHolder(viewGroup: ViewGroup): RelationshipViewHolder {
        return RelationshipViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.chat_item_relationship_self, viewGroup, false))
    }

    override fun bindViewHolder(holder: RelationshipViewHolder, model: SelfRelationshipMessageModel) {
        super.bindView(holder, model)
        holder.lytCard.align = ChatRelationshipMessageBgView.Align.END
    }

    override fun getModelClass(): Class<*> {
        return SelfRelationshipMessageModel::class.java
    }

}
