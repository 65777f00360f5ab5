/*
 * Binds a liked-comment message as an image row, with no extra icon set here. The row's tag
 * carries the recording id and the avatar's tag the first user's id. A long press opens a profile
 * from the tag, and a tap forwards it to the optional listener.
 */
package app.message.binder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PraiseRecordCommentModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter

class PraiseRecordCommentItem(private val listener: MessageListAdapter.Listener?) : MessageImageAdapter<MessageImageHolder, PraiseRecordCommentModel>() {

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        val userId = v.tag
        if(userId is String){
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val userId = v.tag
        if (userId is String) {
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: PraiseRecordCommentModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        // Both tags are rewritten on each bind, including with null, so recycled rows drop stale
        // ids.
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
    }
}
