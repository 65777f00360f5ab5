/*
 * Binds an AskVoterProgressModel row and handles its clicks by passing strings through view tags:
 * bindData stores them, and the click handlers read them back.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.AskVoterProgressModel
import router.LinkRouter

class AskVoterProgressBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, AskVoterProgressModel>() {

    /**
     * A null or non-String tag fails the safe cast, so only the base click handling runs.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onAvatarClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: AskVoterProgressModel) {
        super.bindMessage(holder, model)

        holder.itemView.tag = model.actionUrl
        // onItemAction hands this userAvatar string to onAvatarClick as its userId.
        holder.avatarImg.tag = model.userAvatar
    }
}
