/*
 * Binds a repost model into a MessageImageHolder and routes its taps. The recording id is stored
 * as the row view's tag and opened through LinkRouter on item click. The first user's id is stored
 * as the avatar's tag and passed to the listener's onUserClick on the action tap.
 */
package app.message.binder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.RepostRecordModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.util.LinkRouter

class RepostRecordItem(
    private val listener: MessageListAdapter.Listener?,
) : MessageImageAdapter<MessageImageHolder, RepostRecordModel>() {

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

    override fun onBindViewHolder(holder: MessageImageHolder, model: RepostRecordModel) {
        super.bindMessage(holder, model)
        // The tags are rewritten on each bind, so handlers never see an earlier model's ids.
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
