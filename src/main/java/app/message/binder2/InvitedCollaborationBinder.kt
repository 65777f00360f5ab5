/*
 * Binds a collaboration-invite row whose button always shows JOIN, and forwards a button tap with
 * the message type and recording id. The listener is kept here as actionListener for avatar taps
 * and is also passed to the base class, whose listener onButtonClick uses.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageButtonAdapter
import app.message.router.LinkRouter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.InvitedCollaborationModel

class InvitedCollaborationBinder(private val actionListener: MessageListAdapter.Listener?) : MessageButtonAdapter<MessageButtonHolder, InvitedCollaborationModel>(actionListener) {
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val url = v.tag as? String
        if (url != null) {
            LinkRouter.openUserProfile(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val userId = v.tag as? String
        if (userId != null) {
            actionListener?.onUserClick(userId)
        }
    }

    override fun onButtonClick(holder: MessageButtonHolder) {
        // Reads back the model stored on the button during bind. Any other tag makes the click a
        // no-op.
        val model = holder.tvButton.tag as? InvitedCollaborationModel
        if (model != null) {
            listener?.onTabSelected(model.type, model.recordingId)
        }
    }

    override fun onBindViewHolder(holder: MessageButtonHolder, model: InvitedCollaborationModel) {
        super.onBindViewHolder(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // Unlike FollowBinder, no follow state gates the button: the tag and the JOIN state are
        // set unconditionally on each bind.
        holder.tvButton.tag = model
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
    }
}
