/*
 * Binds an AskVoterStartModel row: the shared message binding runs first, then actionUrl and
 * userAvatar go into view tags that onItemClick and onItemAction read back.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.AskVoterStartModel
import router.LinkRouter

class AskVoterStartBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, AskVoterStartModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    /**
     * Forwards a String tag to onAvatarClick; the listener is nullable, so without one the action
     * stops after the base call.
     */
    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onAvatarClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: AskVoterStartModel) {
        super.bindMessage(holder, model)

        holder.itemView.tag = model.actionUrl
        holder.avatarImg.tag = model.userAvatar
    }
}
