/*
 * Binds received-gift rows through the image-message base. The avatar tag holds the first sender's
 * user ID and the row tag holds the recording ID. onItemClick opens a profile from a String tag,
 * and onItemAction hands the String tag to the listener's onUserClick.
 */
package app.message.binder2

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.router.LinkRouter

class MessageGiftBinder(private val listener: MessageListAdapter.Listener?) : MessageImageAdapter<MessageImageHolder, ReceiveGiftModel>() {
    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        if (view.tag is String) {
            listener?.onUserClick(view.tag as String)
        }
    }

    override fun bind(holder: MessageImageHolder, model: ReceiveGiftModel) {
        super.bindMessage(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // A null recording ID leaves the tag null, so a handler that reads it skips its call.
        holder.itemView.tag = model.recordingId
    }
}
