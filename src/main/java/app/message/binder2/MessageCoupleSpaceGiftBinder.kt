/*
 * Binds couple-space gift rows: the row tag carries the model's action URL, the avatar tag carries
 * the user's ID, and the gift list goes to the grid. A tap on a String tag either opens a user
 * profile in onItemClick or is passed as a deep link in onItemAction.
 */
package app.message.binder2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageCoupleSpaceGiftHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftCoupleSpaceModel
import app.deeplink.DeeplinkRouter
import app.message.base.MessageAdapter
import app.router.LinkRouter

class MessageCoupleSpaceGiftBinder : MessageAdapter<MessageCoupleSpaceGiftHolder, ReceiveGiftCoupleSpaceModel>() {

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        if (view.tag is String) {
            DeeplinkRouter.openLink(view.context, view.tag as String)
        }
    }

    override fun bind(holder: MessageCoupleSpaceGiftHolder, model: ReceiveGiftCoupleSpaceModel) {
        super.bind(holder, model)
        // A null actionUrl leaves the tag null, so the deep link is skipped for this row.
        holder.itemView.tag = model.actionUrl
        holder.avatarImg.tag = model.user?.userID
        holder.messageGiftGridLayout.setGifts(model.giftModels)
    }

    override fun createViewHolder2(parent: ViewGroup): MessageCoupleSpaceGiftHolder {
        return MessageCoupleSpaceGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_couple_space_gifts, null, false))
    }
}
