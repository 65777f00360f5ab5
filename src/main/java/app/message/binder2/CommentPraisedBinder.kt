/*
 * Binds a CommentPraisedModel row and wires its two click paths through view tags: the item click
 * routes the itemView string with LinkRouter, and the action passes the avatar string to
 * onUserClick.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.CommentPraisedModel
import router.LinkRouter

class CommentPraisedBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, CommentPraisedModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        // With a null listener the userId is dropped after the base handling.
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: CommentPraisedModel) {
        super.bindMessage(holder, model)

        // This recordingId is the string onItemClick passes to LinkRouter.route as its url.
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
