/*
 * Binds a comment-on-recording message as an image row with a comment icon. The recording id goes
 * into the row's tag and the first user's id into the avatar's tag. The click handlers take the
 * tag back from their view, opening a profile on long press or passing it to the optional listener
 * on tap.
 */
package app.message.binder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PostRecordCommentModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter

class PostRecordCommentItem(private val listener: MessageListAdapter.Listener?,
                            private val source: String,
                            private val currentName: String) : MessageImageAdapter<MessageImageHolder, PostRecordCommentModel>() {

    override fun getSource(): String {
        return source
    }

    override fun getCurrentName(): String {
        return currentName
    }

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        // The tag is Any?, so the type check both casts it and skips views whose tag is null.
        val userId = v.tag
        if (userId is String) {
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

    override fun bindData(holder: MessageImageHolder, model: PostRecordCommentModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
        holder.itemMessageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chat_ic_comment_following))
    }
}
