/*
 * Binds a liked-recording image message. The avatar is tagged with the first user's id and the row
 * with the recording id. A long press opens a profile from the tag, and a tap passes the tag to
 * the optional list listener.
 */
package app.message.binder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.LikeRecordImageModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter

class LikeRecordImageItem(private val listener: MessageListAdapter.Listener?) : MessageImageAdapter<MessageImageHolder, LikeRecordImageModel>() {

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        val userId = v.tag
        if (userId is String) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val userId = v.tag
        if (userId is String) {
            // This does nothing when no listener was supplied.
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: LikeRecordImageModel) {
        // Common message fields are bound by the base class before the tags are set.
        super.bindMessage(holder, model)
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
        holder.itemView.tag = model.recordingId
    }
}
