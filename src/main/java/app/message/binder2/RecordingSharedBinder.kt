/*
 * Binds a RecordingSharedModel row by storing strings in view tags after the shared bindMessage
 * call; onItemClick routes one with LinkRouter and onItemAction hands the other to the listener's
 * onUserClick.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.RecordingSharedModel
import router.LinkRouter

class RecordingSharedBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, RecordingSharedModel>() {

    /**
     * The safe cast skips routing for a null or non-String tag, so such a view only gets the base
     * click.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: RecordingSharedModel) {
        super.bindMessage(holder, model)

        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
