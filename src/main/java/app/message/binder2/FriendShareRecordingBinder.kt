/*
 * Binds a friend-shared-recording image row. Binding puts the recording id on the row and the
 * first user's id on the avatar, and the click handlers read those tags back.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.FriendShareRecordingModel

class FriendShareRecordingBinder(private val listener: MessageListAdapter.Listener?) : MessageImageAdapter<MessageImageHolder, FriendShareRecordingModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val url = v.tag as? String
        if (url != null) {
            LinkRouter.openUserProfile(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        // The tap is forwarded only when the tag is a String and a listener was supplied.
        // Otherwise it is ignored.
        val userId = v.tag as? String
        if (userId != null) {
            listener?.onUserClick(userId)
        }
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: FriendShareRecordingModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }

}
