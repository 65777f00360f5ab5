/*
 * Binds the follow-aggregation model into the empty-state row layout. Only the avatar gets a tag,
 * the first user's ID, which onItemClick opens as a profile. onItemAction ignores tags and opens
 * the default page.
 */
package app.message.binder2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.MultiFollowAggregationModel
import app.message.base.MessageAdapter
import app.router.LinkRouter

class MessageEmptyBinder : MessageAdapter<MessageEmptyHolder, MultiFollowAggregationModel>() {

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        // There is no tag check here, so every action tap leads to the default page, whatever the
        // row holds.
        LinkRouter.openDefaultPage(view.context)
    }

    override fun bind(holder: MessageEmptyHolder, model: MultiFollowAggregationModel) {
        super.bind(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }

    override fun createViewHolder2(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_nothing, parent, false))
    }
}
