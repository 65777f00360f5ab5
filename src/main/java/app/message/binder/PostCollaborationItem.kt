/*
 * Binds a post-collaboration message as an image row with a collaboration icon. bindData tags the
 * row with the recording id and the avatar with the first user's id. The handlers then read the
 * tag of the view they receive: a long press opens a profile and a tap forwards the tag to the
 * optional listener.
 */
package app.message.binder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PostCollaborationModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter

class PostCollaborationItem(private val listener: MessageListAdapter.Listener?,
                            private val source: String,
                            private val currentName: String ) : MessageImageAdapter<MessageImageHolder, PostCollaborationModel>() {

    /**
     * Constructor values are exposed through overrides so the base adapter can read them.
     */
    override fun getSource(): String {
        return source
    }

    override fun getCurrentName(): String {
        return currentName
    }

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
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: PostCollaborationModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        // This is null when userModels is null; the String checks in the handlers then skip the
        // action.
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
        holder.itemMessageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chat_ic_post_collaboration))
    }
}
