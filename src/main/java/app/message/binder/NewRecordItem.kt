/*
 * Binds a new-recording message with an image and a recording icon. The row's tag holds the
 * recording id and the avatar's tag holds the first user's id. A long press opens a profile from
 * the tag it finds, and a tap passes that tag to the optional listener. source and currentName are
 * handed to the base adapter through its getters.
 */
package app.message.binder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.NewRecordModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.router.LinkRouter

class NewRecordItem(private val listener: MessageListAdapter.Listener?,
                    private val source: String,
                    private val currentName: String ): MessageImageAdapter<MessageImageHolder, NewRecordModel>() {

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

    override fun bindData(holder: MessageImageHolder, model: NewRecordModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
        // This is set on every bind, so a recycled holder always shows this type's recording icon.
        holder.itemMessageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chat_ic_recording))
    }
}
