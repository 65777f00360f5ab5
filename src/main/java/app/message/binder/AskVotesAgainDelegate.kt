/*
 * Binds an ask-votes-again message row and routes taps on it. bindHolder tags the avatar with the
 * first user's id and the row view with the recording id. A tapped view with a String tag either
 * opens a profile through onItemClick or is reported to the optional listener through
 * onItemAction.
 */
package app.message.binder

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.AskVotesAgainModel
import router.LinkRouter

class AskVotesAgainDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, AskVotesAgainModel>() {
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        if (v.tag != null && v.tag is String) {
            LinkRouter.openProfile(v.context, v.tag as String)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        if (v.tag == null || v.tag !is String) {
            return
        }
        listener?.onUserClick(v.tag as String)
    }

    override fun bindHolder(holder: MessageImageHolder, item: AskVotesAgainModel) {
        super.bindMessage(holder, item)
        // A null result leaves the avatar untagged, so the action handler ignores taps on it.
        holder.avatarImg.tag = item.userModels.getOrNull(0)?.userId
        holder.itemView.tag = item.recordingId
    }

}
