/*
 * Binds a follow message into the empty-content layout. bindData puts the first listed user's id
 * in the tags of both the row and the avatar. A long press opens that profile directly, and a tap
 * opens it through the source-tagged route.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.FollowUserModel
import app.message.base.MessageAdapter
import app.message.router.LinkRouter

class FollowUserItem : MessageAdapter<MessageEmptyHolder, FollowUserModel>() {

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        val userId = v.tag
        if (userId is String) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun createHolder(parent: ViewGroup): MessageEmptyHolder {
        val viewHolder = MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_nothing, parent, false))
        return viewHolder
    }

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val link = v.tag
        // A null tag, left when userModels is null, fails this check, so the tap does nothing.
        if (link is String) {
            LinkRouter.openUserProfileWithSource(v.context, link, 2)
        }
    }

    override fun bindData(holder: MessageEmptyHolder, model: FollowUserModel) {
        super.bindData(holder, model)
        // Both tags hold the same id, so either view leads to the same profile.
        holder.itemView.tag = model.userModels?.getOrNull(0)?.userId
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
    }
}
