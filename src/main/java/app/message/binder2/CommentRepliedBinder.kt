/*
 * Binds a CommentRepliedModel row: bindMessage fills the shared parts, then the first user's
 * userId and the recordingId are stored as tags for the click handlers to read back.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.CommentRepliedModel
import router.LinkRouter

/**
 * 评论被回复提醒
 */
class CommentRepliedBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, CommentRepliedModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    /**
     * Only a String tag reaches onUserClick, and nothing is forwarded when the listener is null.
     */
    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: CommentRepliedModel) {
        super.bindMessage(holder, model)

        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // onItemClick routes this recordingId via LinkRouter as a url.
        holder.itemView.tag = model.recordingId
    }
}
