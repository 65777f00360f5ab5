/*
 * Binds a gift-ranking message row that shows no image, and inflates its own empty-type layout
 * through createViewHolder2. bindHolder puts the first user's id on both the row view and the
 * avatar. A tap on either String-tagged view leads to that profile: onItemClick opens it plainly,
 * and onItemAction opens it on tab index 2.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.message.base.MessageAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.EnterGiftRankingModel
import router.LinkRouter

class EnterGiftRankingDelegate :
    MessageAdapter<MessageEmptyHolder, EnterGiftRankingModel>() {
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        if (v.tag != null && v.tag is String) {
            val userId = v.tag as String
            LinkRouter.openProfile(v.context, userId)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        if (v.tag != null && v.tag is String) {
            val userId = v.tag as String
            LinkRouter.openProfileTab(v.context, userId, 2)
        }
    }

    override fun bindHolder(holder: MessageEmptyHolder, item: EnterGiftRankingModel) {
        // This calls the base bindHolder, unlike the image-row delegates, which call bindMessage.
        super.bindHolder(holder, item)
        // Both views carry the same id, so a null first user disables both tap paths.
        holder.itemView.tag = item.userModels.getOrNull(0)?.userId
        holder.avatarImg.tag = item.userModels.getOrNull(0)?.userId
    }

    override fun createViewHolder2(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_nothing, parent, false))
    }

}
