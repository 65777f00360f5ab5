/*
 * Binds a reply-to-recording comment model into a MessageImageHolder. onBindViewHolder writes the
 * recording id and the first user's id into view tags. onItemClick and onItemAction read those
 * tags back at tap time to open the recording or notify the listener, so a tap acts on whatever
 * model was bound last.
 */
package app.message.binder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.ReplyRecordCommentModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.util.LinkRouter

class ReplyRecordCommentItem(
    private val listener: MessageListAdapter.Listener?,
) : MessageImageAdapter<MessageImageHolder, ReplyRecordCommentModel>() {

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        (view.tag as? String)?.let {
            LinkRouter.openRecording(view.context, it)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        (view.tag as? String)?.let {
            listener?.onUserClick(it)
        }
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: ReplyRecordCommentModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        // If there is no first user the tag becomes null, and onItemAction then skips the
        // callback.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
