/*
 * Binds a star-ranking entry message into the empty-content layout and opens a user's profile on
 * tap or long press. bindData stores the first listed user's id as a tag on both the row and its
 * avatar, and the click handlers read that tag back from the view they receive.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.EnterStarRankingModel
import app.message.base.MessageAdapter
import app.message.router.LinkRouter

class EnterStarRankingItem : MessageAdapter<MessageEmptyHolder, EnterStarRankingModel>() {

    override fun createHolder(parent: ViewGroup): MessageEmptyHolder {
        val viewHolder = MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_nothing, parent, false))

        return viewHolder
    }

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        val userId = v.tag
        if (userId is String) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val link = v.tag
        if (link is String) {
            LinkRouter.openUserProfileWithSourceAndPage(v.context, link, 1, 2)
        }
    }

    override fun bindData(holder: MessageEmptyHolder, model: EnterStarRankingModel) {
        super.bindData(holder, model)
        // This is written on every bind, even as null, so a recycled holder never keeps the
        // previous row's user id.
        holder.itemView.tag = model.userModels?.getOrNull(0)?.userId
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
    }
}
