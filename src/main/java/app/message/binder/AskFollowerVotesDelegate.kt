/*
 * Binds an ask-follower-votes message row and routes taps on it. bindHolder stores the recording
 * id as the row view's tag and the first user's id as the avatar's tag. The two click handlers
 * read a String tag back from the tapped view: onItemClick opens a profile with it, and
 * onItemAction passes it to the optional listener.
 */
package app.message.binder

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.AskFollowerVotesModel
import router.LinkRouter

class AskFollowerVotesDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, AskFollowerVotesModel>() {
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

    override fun bindHolder(holder: MessageImageHolder, item: AskFollowerVotesModel) {
        super.bindMessage(holder, item)
        holder.itemView.tag = item.recordingId
        // When getOrNull gives null, the avatar has no tag and onItemAction returns early for it.
        holder.avatarImg.tag = item.userModels.getOrNull(0)?.userId
    }

}
