/*
 * Binds a RelivePushModel row: the recordingId goes on itemView and the first user's userId on
 * avatarImg, and the click handlers read those tags back for LinkRouter and onUserClick.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.RelivePushModel
import router.LinkRouter

class RelivePushBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, RelivePushModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    /**
     * The listener is optional; when it is null the user id is read but not delivered.
     */
    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: RelivePushModel) {
        super.bindMessage(holder, model)

        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
